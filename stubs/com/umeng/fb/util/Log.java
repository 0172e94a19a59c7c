/* Stand-in for Umeng feedback's log switch. */
package com.umeng.fb.util;

public class Log {
    public static boolean LOG = true;
}
