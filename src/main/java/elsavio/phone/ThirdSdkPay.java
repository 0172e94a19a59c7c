/*
 * Routes payment requests to WeChat or Alipay and reports progress to JavaScript. initpay must run
 * first: it stores the activity and initialises both provider singletons with it. xmpay records
 * the order and dispatches on the pay type. xmSelectPay opens the selection screen, whose pay
 * button calls payStart. payResult reports a code with the last recorded order on the GL thread.
 */
package elsavio.phone;

import android.annotation.SuppressLint;
import android.content.Intent;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import elsavio.phone.alipay.ThirdSdkAliPay;

/**
 * 支付
 * */
public class ThirdSdkPay {

	@SuppressLint("StaticFieldLeak")
	private static AppActivity mActivity = null;
	/**
	 * Holds the order from the latest xmpay call; payResult reports whatever is here, so a second
	 * xmpay before a result changes the reported order.
	 */
	private static String mOrder = ""; //订单

	public static void initpay(AppActivity activity) {
		mActivity = activity;
		ThirdSdkWeixinPay.me.initWeixin(mActivity);
		ThirdSdkAliPay.me.initActivity(mActivity);
	}
	
	public static void xmpay( String paytype, String order, String price) {
		mOrder = order;
		// A null paytype throws here, and a type matching neither constant starts no payment and
		// reports no result.
		if (paytype.equals(ThirdSdkSelectPayActivity.ZHIFUBAO_PAY)) {
			ThirdSdkAliPay.me.pay(order, price);
		} else if (paytype.equals(ThirdSdkSelectPayActivity.WEIXIN_PAY)) {
			ThirdSdkWeixinPay.me.wxPay(order, price);
		}
	}

	public static void payResult( final int code){
		mActivity.runOnGLThread(new Runnable() {
			public void run() {
				
				String data = "ThirdSdkPay.thirdPayResult('"
						+code+"','"
						+mOrder+"');";
				Cocos2dxJavascriptJavaBridge.evalString(data);
			}
		});
	}

	public static void xmSelectPay() {
		// The flag is set in the selection activity's onCreate and cleared in its closeMe, which
		// keeps a second copy from being opened.
		if (!ThirdSdkSelectPayActivity.bPayActivityIsShow) {
			AppActivity.instance.runOnUiThread(new Runnable() {
				public void run() {
					Intent it = new Intent();
					it.setClass(mActivity, ThirdSdkSelectPayActivity.class);
					mActivity.startActivity(it);
				}
			});
		} 
	}
	
	public static void payStart( final String paytype){
		mActivity.runOnGLThread(new Runnable() {
			public void run() {
				
				String data = "ThirdSdkPay.thirdPayStart('"
						+paytype+"');";
				Cocos2dxJavascriptJavaBridge.evalString(data);
			}
		});
	}
}
