/*
 * Holds the Android objects and ad code ids in static fields and switches each load or show call
 * on the ad type to the matching SDK object: reward video, banner or interstitial. initActivity
 * must run before loadAd, since every load uses the stored activity, and the banner also needs
 * initApplication for its resource lookup. Unknown types are only logged. Both code ids stay ""
 * until setAdSlot fills them.
 */
package elsavio.phone.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alvilor.community.utils.PackageNameChange;

/**
 * Hands ThirdAdUtil's calls to the ad of the given AdConstant type: reward video, banner or
 * interstitial. The code ids come from setAdSlot; the banner's from the resources.
 */
public class ThirdSdkAd {
    private static final String TAG = "ThirdSdkAd";
    /**
     * The banner's size on a 1280-wide layout.
     */
    private static final int BANNER_WIDTH = 640;
    private static final int BANNER_HEIGHT = 100;
    /**
     * Static, so one caller's values serve every later call until they are replaced; nothing here
     * clears them.
     */
    private static Application mApplication;
    private static Activity mActivity;
    private static Context mContext;
    private static String mRewardCodeId = "";
    private static String mInteractionCodeId = "";

    public static void initApplication(Application app) {
        mApplication = app;
    }

    public static void initActivity(Activity activity) {
        mActivity = activity;
    }

    public static void initContext(Context context) {
        mContext = context;
    }

    /**
     * The interstitial id arrives as an int and is kept as its decimal text, so 12 becomes "12";
     * the reward id is kept as given.
     */
    public static void setAdSlot(int adType, String callcode_reward, int screencode_reward, int callcode_interstr) {
        mRewardCodeId = callcode_reward;
        mInteractionCodeId = String.valueOf(callcode_interstr);
        Log.i(TAG, "setAdSlot reward=" + mRewardCodeId + " interaction=" + mInteractionCodeId);
    }

    /**
     * For the banner, pos is its gravity: 1 top, 2 bottom, else centred.
     */
    public static void loadAd(int adType, int pos) {
        switch (adType) {
            case AdConstant.ADTYPE_REWARDVIDEO_AD:
                RewardVideoAdImplement.mMiRewardVideoAd.loadRewardVideoAd(mActivity, mRewardCodeId);
                break;
            case AdConstant.ADTYPE_BANNER_AD:
                // The banner id is read from the resources on each load, not taken from setAdSlot.
                String bannerId = mApplication.getResources().getString(PackageNameChange.getString("miad_banner_position_id"));
                // The banner is always asked for 640 by 100, and pos is passed on unchanged.
                BannerAdImplement.mMiBannerAdImplement.loadBanerAd(mActivity, BANNER_WIDTH, BANNER_HEIGHT, pos, bannerId);
                break;
            case AdConstant.ADTYPE_INTERACTION_AD:
                InteractionAd.mInteractionAd.loadInteractionAd(mActivity, mInteractionCodeId);
                break;
            default:
                Log.i(TAG, "loadAd: no ad of type " + adType);
                break;
        }
    }

    public static void showAd(int adType) {
        switch (adType) {
            case AdConstant.ADTYPE_REWARDVIDEO_AD:
                RewardVideoAdImplement.mMiRewardVideoAd.showRewardVideoAd();
                break;
            case AdConstant.ADTYPE_BANNER_AD:
                BannerAdImplement.mMiBannerAdImplement.showBannerAd();
                break;
            case AdConstant.ADTYPE_INTERACTION_AD:
                InteractionAd.mInteractionAd.showInteractionAd();
                break;
            default:
                Log.i(TAG, "showAd: no ad of type " + adType);
                break;
        }
    }

    public static void closeBannerAd() {
        BannerAdImplement.mMiBannerAdImplement.closeBannerAd();
    }

    /**
     * Destroys all three ad objects in one call, whichever of them were loaded.
     */
    public static void destroyAd() {
        RewardVideoAdImplement.mMiRewardVideoAd.destroy();
        BannerAdImplement.mMiBannerAdImplement.destroy();
        InteractionAd.mInteractionAd.destroy();
    }
}
