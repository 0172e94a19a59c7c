/*
 * Stand-in for the Cocos2d-x local storage: keeps the items in memory and logs each one set.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Cocos2dxLocalStorage {
    private static final String TAG = "Cocos2dxLocalStorage";
    private static final Map<String, String> items = new HashMap<String, String>();

    public static void setItem(String key, String value) {
        items.put(key, value);
        Log.i(TAG, "setItem " + key + "=" + value);
    }

    public static String getItem(String key) {
        return items.get(key);
    }
}
