/*
 * Bridges ad requests from the Cocos2d-x JavaScript side to ThirdSdkAd and sends ad events back to
 * JavaScript. Requests that drive the ad SDK are posted to the UI thread of the Activity stored by
 * initActivity, so initActivity must run before any of them or mActivity is still null. Results
 * travel the other way: loadAdCallback and adPlayComplete build a JavaScript call string and
 * evaluate it on the GL thread of AppActivity.instance. The static context and activity fields are
 * shared by every call and are replaced whenever the init methods run again.
 */
package elsavio.phone;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import elsavio.phone.ad.ThirdSdkAd;

public class ThirdAdUtil {
	/**
	 * Set only by initContext and passed straight on to ThirdSdkAd.initContext.
	 */
	private static Context mContext;
	/**
	 * Set by initActivity and read by every request method to reach the UI thread.
	 */
	private static Activity mActivity;
	
	public static void initApplication(Application app){
		ThirdSdkAd.initApplication(app);
	}
	
	public static void initActivity(Activity activity){
		mActivity = activity;
		ThirdSdkAd.initActivity(mActivity);
	}
	
	public static void initContext(Context context){
		mContext = context;
		ThirdSdkAd.initContext(mContext);
	}
	
	public static void setAdSlot(final int adType, final String callcode_reward, final int screencode_reward,
			final int callcode_interstr, final String callcode_nativeexpress, final int screencode_nativeexpress,
			final String callcode_fullvideo, final int screencode_fullvideo, final String callcode_sound, final int screencode_sound) {
		// runOnUiThread runs the task at once when already on the UI thread, and otherwise queues
		// it, so the caller returns before ThirdSdkAd is reached.
		mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	Log.d("aaaaaaa","************************setAdSlot*****************");
            	ThirdSdkAd.setAdSlot(adType, callcode_reward, screencode_reward, callcode_interstr);
            }
        });
	}

	public static void loadAd(final int adType, final int pos) {
		mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	Log.d("aaaaaaa","************************loadAd*****************");
            	ThirdSdkAd.loadAd(adType, pos);
            }
        });
	}
	
	public static void showAd(final int adType) {
		mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	ThirdSdkAd.showAd(adType);
            }
        });
	}
	
	public static void closeBannerAd() {
		mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	ThirdSdkAd.closeBannerAd();
            }
        });
	}
	
	public static void loadAdCallback(final int type, final int adType, final String msg) {
		// evalString is run through runOnGLThread because the JavaScript engine is driven from the
		// GL thread, not from the caller's thread.
		AppActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // escape the message so it stays inside the JS string literal
                String safeMsg = msg == null ? null : msg.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                // Each value is wrapped in single quotes, so JavaScript receives strings: type 1,
                // adType 2 and msg "it's" give ThirdAdUtil.loadAdCallback('1','2','it\'s'); and a
                // null msg is concatenated as the text 'null'.
                String code = "ThirdAdUtil.loadAdCallback('" + type + "','" + adType + "','" + safeMsg + "');";
                Cocos2dxJavascriptJavaBridge.evalString(code);
            }
        });
	}
	
	public static void adPlayComplete(final int adType){
		AppActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // For adType 3 this evaluates ThirdAdUtil.adPlayComplete('3'); with the number
                // passed as a string.
                String code = "ThirdAdUtil.adPlayComplete('" + adType + "');";
                Cocos2dxJavascriptJavaBridge.evalString(code);
            }
        });
	}
	
	public static void destroyAd(){
		mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	ThirdSdkAd.destroyAd();
            }
        });
	}
}
