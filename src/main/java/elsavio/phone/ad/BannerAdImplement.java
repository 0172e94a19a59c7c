/*
 * Shows one banner ad in a FrameLayout holder added over the activity's content. loadBanerAd sizes
 * and places the holder from layout numbers, creates a BannerAd and loads it, then reports a
 * successful load through ThirdAdUtil.loadAdCallback. showBannerAd renders the ad into the holder.
 * closeBannerAd hides the holder, destroys the ad and clears the static loaded flag. It runs on a
 * failed load, on dismissal and on an exception, so the next load starts over.
 */
package elsavio.phone.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;

import elsavio.phone.ThirdAdUtil;

public class BannerAdImplement {
    @SuppressLint("StaticFieldLeak")
    static BannerAdImplement mMiBannerAdImplement = new BannerAdImplement();
    private static String TAG ="BannerAdImplement";
    private BannerAd mBannerAd;
    private static boolean loadSuccess = false;
    private FrameLayout mFrameLayout;

    void loadBanerAd( Activity activity, int width, int height, int gravity,String codeId) {
        // The holder is made visible right after loadAd is called, so a visible holder means a
        // banner is loading or shown, and repeated calls return here.
        if (mFrameLayout!=null) {
            if( mFrameLayout.getVisibility() == View.VISIBLE) {
                return;
            }
        }

        // Sizes are given for a 1280-wide layout, and both are scaled by screen width. On a
        // 1920-pixel screen, 640×100 becomes 960×150.
        float scaleX = (float) activity.getWindowManager().getDefaultDisplay().getWidth() / 1280;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( (int) (width*scaleX),(int)(height*scaleX));
        // Gravity 1 places the banner top centre, 2 bottom centre, and any other value in the
        // middle.
        if (gravity == 1) {
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else if(gravity == 2){
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else{
            params.gravity = Gravity.CENTER;
        }
        // loadSuccess is static and is reset when the banner is closed. While a loaded banner is
        // kept, later calls only move the existing holder and load no new ad.
        if(!loadSuccess) {
            mFrameLayout = new FrameLayout(activity);
            activity.addContentView(mFrameLayout, params);
            try {
                mBannerAd = new BannerAd(activity);
                mBannerAd.loadAd(codeId, new BannerAd.BannerLoadListener() {
                    @Override
                    public void onBannerAdLoadSuccess() {
                        loadSuccess = true;
                        ThirdAdUtil.loadAdCallback(0, AdConstant.ADTYPE_BANNER_AD,"");
                    }

                    @Override
                    public void onAdLoadFailed(int errorCode, String errorMsg) {
                        // A failed load hides the holder, so the next load tries again; the caller gets no callback.
                        Log.e(TAG, "errorCode " + errorCode + " errorMsg " + errorMsg);
                        closeBannerAd();
                    }
                });
                if (mFrameLayout != null) {
                    mFrameLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Log.i(TAG, "error = " + e.toString());
                closeBannerAd();
            }
        }else {
                mFrameLayout.setVisibility(View.VISIBLE);
                ((ViewGroup)mFrameLayout.getParent()).removeView(mFrameLayout);
                // The holder is detached first because a view that has a parent can't be added
                // again. Re-adding it applies the new size and gravity.
                activity.addContentView(mFrameLayout, params);
            }
        Log.i(TAG, "load banner adType = ");
    }

    void showBannerAd() {
        // Needs a prior loadBanerAd, since mBannerAd and mFrameLayout are set there.
        mBannerAd.showAd(mFrameLayout, mBannerInteractionListener);
    }
    void closeBannerAd() {
        if (mFrameLayout != null) {
            mFrameLayout.setVisibility(View.GONE);
        }
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
        loadSuccess = false;
    }

    private BannerAd.BannerInteractionListener mBannerInteractionListener = new BannerAd.BannerInteractionListener() {
        @Override
        public void onAdClick() {
            Log.d(TAG, "onAdClick");
        }

        @Override
        public void onAdShow() {
            Log.d(TAG, "onAdShow");
        }

        @Override
        public void onAdDismiss() {
            Log.d(TAG, "onAdDismiss");
            closeBannerAd();
        }

        @Override
        public void onRenderSuccess() {
            Log.d(TAG, "onRenderSuccess");
        }

        @Override
        public void onRenderFail(int errorCode, String errorMsg) {
            Log.e(TAG, "onRenderFail errorCode " + errorCode + " errorMsg " + errorMsg);
            // Render failures reach the caller through the load callback, carrying the SDK's error
            // code.
            ThirdAdUtil.loadAdCallback(errorCode, AdConstant.ADTYPE_BANNER_AD, errorMsg);
        }
    };

    public void destroy() {
        try {
            // A null mBannerAd throws NullPointerException here, which is caught and ignored like
            // any other exception.
            mBannerAd.destroy();
        } catch (Exception e) {
        }
    }
}
