/*
 * Stand-in for the MiMo reward video ad: a shown video reports present, start, complete, then
 * dismissed; one that the user closes early skips complete.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.Log;

public class RewardVideoAd {
    private static final String TAG = "RewardVideoAd";

    public interface RewardVideoLoadListener {
        void onAdLoadSuccess();

        void onAdLoadFailed(int code, String msg);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String message);

        void onVideoStart();

        void onVideoPause();

        void onVideoComplete();

        void onPicAdEnd();
    }

    public RewardVideoAd(Context context) {
    }

    public void loadAd(String positionId, final RewardVideoLoadListener listener) {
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

    public void showAd(final RewardVideoInteractionListener listener) {
        final boolean closedEarly = MimoStandIn.takeEarlyClose();
        Log.i(TAG, "showAd" + (closedEarly ? " -> closed early" : ""));
        MimoStandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Present, start, complete and dismissed all run in one posted task. The MiMo SDK
                // spreads them over the video's playback and the user's closing of it.
                listener.onAdPresent();
                listener.onVideoStart();
                if (!closedEarly) {
                    listener.onVideoComplete();
                }
                listener.onAdDismissed();
            }
        });
    }

    public void recycle() {
        Log.i(TAG, "recycle");
    }
}
