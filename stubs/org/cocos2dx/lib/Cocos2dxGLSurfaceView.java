/*
 * Stand-in for the Cocos2d-x GL view: there is no renderer here, the render mode is only kept.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.Log;

public class Cocos2dxGLSurfaceView {
    private static final String TAG = "Cocos2dxGLSurfaceView";
    private static Cocos2dxGLSurfaceView sInstance;
    private int mRenderMode;

    public Cocos2dxGLSurfaceView(Context context) {
        sInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return sInstance;
    }

    public void setRenderMode(int renderMode) {
        mRenderMode = renderMode;
        Log.i(TAG, "setRenderMode " + renderMode);
    }
}
