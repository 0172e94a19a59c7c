/* Stand-in for the Aliyun OSS log switch. */
package com.alibaba.sdk.android.oss.util;

public class OSSLog {
    private static boolean sEnabled;

    public static void enableLog() {
        sEnabled = true;
    }
}
