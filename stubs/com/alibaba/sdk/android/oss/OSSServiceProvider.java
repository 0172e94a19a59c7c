/* Stand-in for the Aliyun OSS service provider: one service per process. */
package com.alibaba.sdk.android.oss;

public class OSSServiceProvider {
    private static final OSSService sService = new OSSService();

    public static OSSService getService() {
        return sService;
    }
}
