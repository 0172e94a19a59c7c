package com.alvilor.community.utils;

import java.io.File;

public class AntiEmulator {
    /**
     * path may list several candidates separated by commas; true as soon as any one exists, false
     * only when none does.
     */
    public static boolean isFileExist(String path) {
        String[] steps = path.split(",");
        for (String _step : steps) {
            File file = new File(_step);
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
