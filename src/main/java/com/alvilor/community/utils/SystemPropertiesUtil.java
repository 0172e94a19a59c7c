/*
 * Reads system properties as text or as an int, and turns any failure in the lookup or the call
 * into a fallback instead of an exception.
 */
package com.alvilor.community.utils;

import java.lang.reflect.Method;

/**
 * Reads android.os.SystemProperties, which is hidden from apps, by reflection.
 */
public class SystemPropertiesUtil {
    public static String get(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            // Any exception, such as a missing class or method, comes back as "".
            return "";
        }
    }

    public static int getInt(String key, int def) {
        try {
            Method getInt = Class.forName("android.os.SystemProperties").getMethod("getInt", String.class, int.class);
            return (Integer) getInt.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
