/*
 * Stand-in for the MiMo splash ad: a loaded ad shows a placeholder view in the container and is
 * dismissed after three seconds.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    private static final String TAG = "SplashAd";
    static final long SHOW_MILLIS = 3000;
    private final Context mContext;
    private boolean mDestroyed;

    public interface SplashAdListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String message);

        void onAdRenderFailed();

        void onAdShow();

        void onAdClick();

        void onAdDismissed();
    }

    public SplashAd(Context context) {
        mContext = context;
    }

    public void loadAndShow(final ViewGroup container, String positionId, final SplashAdListener listener) {
        final int failure = MimoStandIn.takeLoadFailure();
        Log.i(TAG, "loadAndShow " + positionId + (failure == 0 ? "" : " -> " + failure));
        MimoStandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (failure != 0) {
                    listener.onAdLoadFailed(failure, "load failed");
                    return;
                }
                listener.onAdLoaded();
                View ad = new View(mContext);
                ad.setBackgroundColor(0xFFFF6700);
                container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdShow();
                // The dismissal comes after a fixed three seconds on the main looper. The MiMo SDK
                // dismisses according to the ad it shows.
                MimoStandIn.MAIN.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!mDestroyed) {
                            listener.onAdDismissed();
                        }
                    }
                }, SHOW_MILLIS);
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
    }
}
