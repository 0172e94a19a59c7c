/*
 * Answers checks about the device environment: whether any of several comma-separated file paths
 * exists, and system property reads handed to SystemPropertiesUtil.
 */
package com.alvilor.community.utils;

import java.io.File;

public class AntiEmulator {
    public static boolean isFileExist(String path) {
        // Parts are not trimmed, so "/a, /b" tests " /b" with its leading space.
        String[] candidates = path.split(",");
        for (String candidate : candidates) {
            File file = new File(candidate);
            if (file.exists())
                return true;
        }
        return false;
    }
    public static String propertiesGet(String key) {
        return SystemPropertiesUtil.get(key);

    }
    public static int propertiesGetInt(String key, int def) { return SystemPropertiesUtil.getInt(key, def); }

}
