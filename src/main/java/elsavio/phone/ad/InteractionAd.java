/*
 * Loads and shows an interstitial ad through one reused InterstitialAd. loadInteractionAd creates
 * the ad the first time, or after it was destroyed, then requests an ad and reports success
 * through ThirdAdUtil.loadAdCallback. showInteractionAd displays the ad with a listener. Closing
 * the ad or a failed show destroys it and clears the static flag, so the next load builds a new
 * one.
 */
package elsavio.phone.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import com.miui.zeus.mimo.sdk.InterstitialAd;

import elsavio.phone.ThirdAdUtil;

public class InteractionAd {
    @SuppressLint("StaticFieldLeak")
    static InteractionAd mInteractionAd = new InteractionAd();
    private static String TAG ="InteractionAd";
    private InterstitialAd mInterstitialAd;
    private static boolean initInteractionAd = false;

    void loadInteractionAd(Activity activity,String codeId){

        // The flag is static, so one instance is reused for every later load until it is closed.
        if (initInteractionAd == false) {
            try {
                mInterstitialAd = new InterstitialAd(activity);
                initInteractionAd = true;
            } catch (Exception e) {
                Log.i(TAG, "error = " + e.toString());
                closeInteractionAd();
            }
        }
        // Runs on every call, reusing the existing instance. A load failure is only logged and
        // sends no callback.
        mInterstitialAd.loadAd(codeId, new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                ThirdAdUtil.loadAdCallback(0 ,AdConstant.ADTYPE_INTERACTION_AD, "");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                Log.e(TAG, "onAdLoadFailed errorMsg=" + errorMsg);
            }
        });
    }

    void showInteractionAd(){
        try {
            // Should follow a successful load. An exception destroys the ad, so the next load
            // starts fresh.
            mInterstitialAd.show(mInterstitialAdInteractionListener);
        } catch (Exception e) {
            Log.i(TAG, "error = " + e.toString());
            closeInteractionAd();
        }
    }
    private void closeInteractionAd() {
        try {
            mInterstitialAd.destroy();
        } catch (Exception e) {
        }
        initInteractionAd = false;
    }

    private InterstitialAd.InterstitialAdInteractionListener mInterstitialAdInteractionListener =  new InterstitialAd.InterstitialAdInteractionListener() {
        @Override
        public void onAdClick() {
            Log.e(TAG, "onAdClick");
        }

        @Override
        public void onAdShow() {
            Log.e(TAG, "onAdShow");
        }

        @Override
        public void onAdClosed() {
            Log.e(TAG, "onAdClosed");
            // Closing destroys the ad, so the next load makes a new one.
            closeInteractionAd();
        }

        @Override
        public void onRenderFail(int errorCode, String errorMsg) {
            Log.e(TAG, "onRenderFail");
            // Render failures use the load callback, carrying the SDK code and message.
            ThirdAdUtil.loadAdCallback(errorCode , AdConstant.ADTYPE_INTERACTION_AD, errorMsg);
        }
    };

    public void destroy(){
        try {
            // Any exception, including one from a null ad, is caught and ignored.
            mInterstitialAd.destroy();
        } catch (Exception e) {
        }
    }
}
