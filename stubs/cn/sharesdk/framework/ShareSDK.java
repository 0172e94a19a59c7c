/* Stand-in for ShareSDK's setup: nothing to set up here, the call is logged. */
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {
    public static void initSDK(Context context) {
        Log.i("ShareSDK", "initSDK");
    }
}
