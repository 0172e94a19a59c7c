/*
 * Stand-in for the MiMo interstitial ad: a shown ad reports show, then closed; a destroyed one
 * loads and shows nothing.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "InterstitialAd";
    private boolean mDestroyed;

    public interface InterstitialAdLoadListener {
        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface InterstitialAdInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdClosed();

        void onRenderFail(int errorCode, String errorMsg);
    }

    public InterstitialAd(Context context) {
    }

    public void loadAd(String positionId, final InterstitialAdLoadListener listener) {
        if (mDestroyed) {
            Log.i(TAG, "loadAd on a destroyed ad");
            return;
        }
        final int failure = MimoStandIn.takeLoadFailure();
        Log.i(TAG, "loadAd " + positionId + (failure == 0 ? "" : " -> " + failure));
        MimoStandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (failure != 0) {
                    listener.onAdLoadFailed(failure, "load failed");
                } else {
                    listener.onAdLoadSuccess();
                }
            }
        });
    }

    public void show(final InterstitialAdInteractionListener listener) {
        if (mDestroyed) {
            Log.i(TAG, "show on a destroyed ad");
            return;
        }
        Log.i(TAG, "show");
        MimoStandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Show and close fire back to back, with no user in between; the MiMo SDK reports
                // closed only once the user closes the interstitial.
                listener.onAdShow();
                listener.onAdClosed();
            }
        });
    }

    public void destroy() {
        Log.i(TAG, "destroy");
        mDestroyed = true;
    }
}
