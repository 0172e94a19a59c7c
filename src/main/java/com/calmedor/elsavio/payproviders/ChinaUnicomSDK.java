/*
 * Wraps the Utils payment library as a provider. AppInitSDK initializes it with the Application
 * and a listener that ignores results. Each payment then runs on the MJActivity UI thread with the
 * pay point from ThirdPayConfig and a zero-padded order id. Outcomes arrive in PayResultListener,
 * which maps the flag to "true", "false" or "cancel" for Lua under "pay.unicom".
 */
package com.calmedor.elsavio.payproviders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.Log;

import com.unicom.dcLoader.Utils;
import com.calmedor.mj.mi.Android2UnityMessageFunctions;
import com.calmedor.mj.mi.MJActivity;
import com.calmedor.elsavio.ThirdPayConfig;
import com.calmedor.elsavio.ThirdPayToast;

@SuppressLint("NewApi")
public class ChinaUnicomSDK extends AbstractSDK {
	public static String CP_ID = "YOUR_CP_ID";
	public static String CP_CODE = "YOUR_CP_CODE";
	public static String APP_ID = "YOUR_UNICOM_APP_ID";
	public static String channel_ID = "YOUR_CHANNEL_ID";

	public static void AppInitSDK(Application context) {
		Utils.getInstances().initSDK(context, new Utils.UnipayPayResultListener() {
			@Override
			public void PayResult(String state, int cmd, int type, String arg3) {
			}
		});
		Log.i("3pay", "unicom init");
	}

	@Override
	public boolean IsSDKReady() {
		return true;
	}

	@Override
	public void ActivityInitSDK(Activity context) {
	}

	@Override
	public void StartSDKPay(String orderid, float price) {
		SDKPay(orderid, price);
	}

	@Override
	public void SDKPay(final String orderid, final float price) {
		MJActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// left-pad the order id with zeros to 24 characters
				String paddedOrderid = orderid;
				// Worked example: "12345" has 5 characters, so 19 zeros are prepended to reach 24;
				// an id of 24 or more characters is left unchanged.
				for (int i = orderid.length(); i < 24; ++i) {
					paddedOrderid = "0" + paddedOrderid;
				}

				// Used only in the log line below, to record whether this runnable is on the main
				// looper.
				final boolean mainloop = Looper.myLooper() == Looper.getMainLooper();
				
				Log.i("3pay", "unicom " + ThirdPayConfig.mPayPoint_unicom + " orderid " + paddedOrderid + " mainloop " + mainloop);
				Utils.getInstances().payOnline(MJActivity.getInstance(), ThirdPayConfig.mPayPoint_unicom, "0", paddedOrderid, new PayResultListener());
			}
		});
	}

	@Override
	public void FreeSDK() {
	}

	/**
	 * Static, so it holds no reference to the enclosing provider; only flag decides the outcome,
	 * and the other arguments are only logged.
	 */
	public static class PayResultListener implements Utils.UnipayPayResultListener {
		@Override
		public void PayResult(String paycode, int flag, int flag2, String error) {

			Log.i("3pay", "unicom paycode=" + paycode + "  flag=" + flag + " flag2=" + flag2 + " error=" + error);
			if (flag == 1) {
				ThirdPayToast.show("发送联通购买请求成功");
				Android2UnityMessageFunctions.CallLuaCallBack("pay.unicom", "true");
			} else if (flag == 2) {
				Android2UnityMessageFunctions.CallLuaCallBack("pay.unicom", "false");
			} else {
				Android2UnityMessageFunctions.CallLuaCallBack("pay.unicom", "cancel");
			}
		}
	}
}
