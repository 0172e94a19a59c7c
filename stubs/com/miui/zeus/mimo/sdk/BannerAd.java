/*
 * Stand-in for the MiMo banner ad: a loaded banner shows as a placeholder view in the holder; a
 * destroyed one loads and shows nothing.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class BannerAd {
    private static final String TAG = "BannerAd";
    private final Context mContext;
    private boolean mDestroyed;

    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface BannerInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdDismiss();

        void onRenderSuccess();

        void onRenderFail(int errorCode, String errorMsg);
    }

    public BannerAd(Context context) {
        mContext = context;
    }

    public void loadAd(String positionId, final BannerLoadListener listener) {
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
                    listener.onBannerAdLoadSuccess();
                }
            }
        });
    }

    public void showAd(final ViewGroup holder, final BannerInteractionListener listener) {
        if (mDestroyed) {
            Log.i(TAG, "showAd on a destroyed ad");
            return;
        }
        Log.i(TAG, "showAd");
        MimoStandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                // The banner is a flat orange placeholder view made here, not an ad creative; the
                // MiMo SDK renders the ad it fetched into the holder.
                View ad = new View(mContext);
                ad.setBackgroundColor(0xFFFF6700);
                holder.removeAllViews();
                holder.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onRenderSuccess();
                listener.onAdShow();
            }
        });
    }

    public void destroy() {
        Log.i(TAG, "destroy");
        mDestroyed = true;
    }
}
