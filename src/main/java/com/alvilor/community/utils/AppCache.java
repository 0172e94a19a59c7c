/*
 * Holds one shared Context in a public static field for app-wide use.
 */
package com.alvilor.community.utils;

import android.content.Context;

/**
 * 保存App相关的缓存数据
 */
public class AppCache {

    public static Context context;
}
