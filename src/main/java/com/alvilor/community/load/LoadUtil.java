package com.alvilor.community.load;

public class LoadUtil {
    /**
     * Empty, so SplashActivity takes the position id from the resources.
     */
    public static String splashAdCodeId = "";
}
