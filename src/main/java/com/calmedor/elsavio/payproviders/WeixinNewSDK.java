/*
 * Pays through HyWxWapPay. ActivityInitSDK only sets a once-only flag and logs. Each SDKPay call
 * posts to the MJActivity UI thread, creates a new HyWxWapPay with the app id and key, and pays a
 * purchase keyed by the order id. The callback sends "true" or "false" to Lua under "pay.weixin".
 */
package com.calmedor.elsavio.payproviders;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.wxwap.HyWxWapPay;
import com.xiaomi.gamecenter.wxwap.PayResultCallback;
import com.xiaomi.gamecenter.wxwap.model.WxFeePurchase;
import com.calmedor.mj.mi.Android2UnityMessageFunctions;
import com.calmedor.mj.mi.MJActivity;
import com.calmedor.elsavio.ThirdPayToast;

public class WeixinNewSDK extends AbstractSDK {
	@Override
	public boolean IsSDKReady() {
		return false;
	}

	HyWxWapPay wxPay;
	boolean mBinitsdk = false;

	@Override
	public void ActivityInitSDK(Activity context) {
		if (!mBinitsdk) {

			mBinitsdk = true;
			Log.i("3pay", "weixinnew initYOUR_MI_APP_ID");
		}
	}

	@Override
	public void StartSDKPay(String orderid, float price) {
		SDKPay(orderid, price);
	}

	@Override
	public void SDKPay(final String orderid, final float price) {
		// The try covers only posting the runnable; exceptions thrown later inside run() on the UI
		// thread are not caught here.
		try {
			MJActivity.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					wxPay = new HyWxWapPay(MJActivity.getInstance(), "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
					Log.i("3pay", "weixinnew initYOUR_MI_APP_ID");
					WxFeePurchase purchase = new WxFeePurchase();

					purchase.setCpOrderId(orderid);
					purchase.setCpUserInfo(orderid);
					// The cast applies before the multiply, so 9.99 becomes 9 and the fee is sent
					// as "900".
					int np = (int) price * 100;
					purchase.setFeeValue("" + np);
					// Only the error and success callbacks are handled, so this provider sends no
					// "cancel" result.
					wxPay.pay(purchase, new PayResultCallback() {
						@Override
						public void onError(int code, String msg) {
							ThirdPayToast.show("使用微信购买失败" + msg);
							Log.i("3pay", "weixinnew payerror " + msg);
							Android2UnityMessageFunctions.CallLuaCallBack("pay.weixin", "false");
						}

						@Override
						public void onSuccess(String cpOrderId) {
							ThirdPayToast.show("使用微信购买成功");
							Log.i("3pay", "weixinnew paysuc " + cpOrderId);
							Android2UnityMessageFunctions.CallLuaCallBack("pay.weixin", "true");
						}
					});
				}
			});
		} catch (Exception e) {
			Log.i("3pay", "weixinnew init" + e.toString());
		}
	}

	@Override
	public void FreeSDK() {
	}
}
