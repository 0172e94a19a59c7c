/*
 * Loads and plays a rewarded video ad and reports completion. loadRewardVideoAd creates one
 * RewardVideoAd the first time and requests an ad on every call, reporting success through
 * ThirdAdUtil.loadAdCallback. showRewardVideoAd plays the ad with a listener. The listener records
 * whether the video or picture ran to its end and, on dismissal, calls ThirdAdUtil.adPlayComplete
 * only in that case.
 */
package elsavio.phone.ad;

import android.app.Activity;
import android.util.Log;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import elsavio.phone.ThirdAdUtil;

public class RewardVideoAdImplement {
    static RewardVideoAdImplement mMiRewardVideoAd = new RewardVideoAdImplement();
    private static String TAG ="RewardVideoAdImplement";
    private RewardVideoAd mRewardVideoAd;
    /**
     * Static and never cleared here, so once set, every later load reuses the same RewardVideoAd.
     */
    private static boolean initRewardVideoAd = false;
    /**
     * Set by onVideoComplete or onPicAdEnd and cleared on dismissal, so each showing starts
     * unrewarded.
     */
    private boolean mPlayComplete = false;


    void loadRewardVideoAd(Activity activity,String codeId) {
        Log.i(TAG, "load reward id = " + codeId);

        if (initRewardVideoAd == false) {
            try {
                // If construction throws, the flag stays false and the next load tries again.
                mRewardVideoAd = new RewardVideoAd(activity);
                initRewardVideoAd = true;
            } catch (Exception e) {

            }
        }

        mRewardVideoAd.loadAd(codeId, new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                ThirdAdUtil.loadAdCallback(0, AdConstant.ADTYPE_REWARDVIDEO_AD,"");
            }

            // A failed load is dropped silently, and no callback reaches the caller.
            @Override
            public void onAdLoadFailed(int code, String msg) {
            }
        });
    }

    void showRewardVideoAd() {
        try {
            Log.i(TAG, "devuser showRewardVideoAd ");
            // Errors while showing are swallowed, so the caller gets neither a failure nor a
            // completion.
            mRewardVideoAd.showAd(mRewardVideoInteractionListener);
        } catch (Exception e) {

        }
    }

    private RewardVideoAd.RewardVideoInteractionListener mRewardVideoInteractionListener = new RewardVideoAd.RewardVideoInteractionListener() {
        @Override
        public void onAdPresent() {
            Log.i(TAG, "onAdPresent");
        }

        @Override
        public void onAdClick() {
            Log.i(TAG, "onAdClick");
        }

        @Override
        public void onAdDismissed() {
            Log.i(TAG, "onAdDismissed");
            // Completion is reported when the ad is dismissed, and only after the video or picture
            // ran to its end. The code is always 0.
            if (mPlayComplete) {
                ThirdAdUtil.adPlayComplete(0);
            }
            mPlayComplete = false;
        }

        @Override
        public void onAdFailed(String message) {
            Log.i(TAG, "onAdFailed");
            // Playback failures are reported through the load callback with code -1 and the SDK
            // message.
            ThirdAdUtil.loadAdCallback(-1, AdConstant.ADTYPE_REWARDVIDEO_AD,message);
        }

        @Override
        public void onVideoStart() {
            Log.i(TAG, "onVideoStart");
        }

        @Override
        public void onVideoPause() {
            Log.i(TAG, "onVideoPause");
        }

        @Override
        public void onVideoComplete() {
            Log.i(TAG, "onVideoComplete");
            mPlayComplete = true;
        }

        @Override
        public void onPicAdEnd() {
            Log.i(TAG, "onPicAdEnd");
            mPlayComplete = true;
        }
    };

    public void destroy() {
        try {
            // Releases the ad through recycle; any exception, including one from a null ad, is
            // ignored.
            mRewardVideoAd.recycle();
        } catch (Exception e) {
        }
    }
}
