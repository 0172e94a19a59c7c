/*
 * Wraps the GameInterface billing library as a payment provider. AppInitSDK loads its native
 * library at application start. ActivityInitSDK then initializes the library on the MJActivity UI
 * thread. Each payment is posted to that same thread and charged by the pay point in
 * ThirdPayConfig. The billing callback's result code becomes "true", "false" or "cancel", which is
 * sent to Lua under "pay.mobile".
 */
package com.calmedor.elsavio.payproviders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.calmedor.mj.mi.Android2UnityMessageFunctions;
import com.calmedor.mj.mi.MJActivity;
import com.calmedor.elsavio.ThirdPayConfig;
import com.calmedor.elsavio.ThirdPayToast;

@SuppressLint("NewApi")
public class ChinaMobileSDK extends AbstractSDK {
	/**
	 * Runs with the Application, before any activity exists; a thrown Exception from the load is
	 * only printed, and the method still logs afterwards.
	 */
	public static void AppInitSDK(Application context) {
		try {
			System.loadLibrary("megjb");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("3pay", "mobile AppInitSDK ");
	}

	@Override
	public boolean IsSDKReady() {
		return true;
	}

	@Override
	public void ActivityInitSDK(Activity context) {
		MJActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Runs on the UI thread because it is posted there, and passes the MJActivity
					// singleton to the library rather than the context argument.
					GameInterface.initializeApp(MJActivity.getInstance(), null, null, "010-55550123", null, new GameInterface.ILoginCallback() {
						public void onResult(int resultCode, String userId, Object arg2) {
							// Result codes 1 and 2 are both logged as a successful init; any other
							// code is logged together with the user id.
							if (resultCode == 2 || resultCode == 1)
							{
							    Log.i("3pay", "mobile init ok ");
							} else {
								Log.i("3pay", "mobile init error " + resultCode + " userid " + userId);
							}
						}
					});
				} catch (Exception e) {
					Log.i("3pay", "mobile error " + e);
				}
			}
		});
		Log.i("3pay", "mobile ActivityInitSDK ");
	}

	public static void InitSDK() {
		Log.i("3pay", "mobile InitSDK ");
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
				String paypoint = ThirdPayConfig.mPayPoint_mobile;
				Log.i("3pay", "mobile paypoint " + paypoint + " orderid " + orderid);

				// The pay point from ThirdPayConfig selects the item to charge, and the order id
				// is handed through to the library.
				GameInterface.doBilling(MJActivity.getInstance(), true, true, paypoint, orderid, new GameInterface.IPayCallback() {
					@Override
					public void onResult(int resultCode, String bi, Object obj) {
						Log.i("3pay", "mobile " + resultCode + " bi " + bi + " obj " + obj.toString());
						// Code 1 reports "true" even when obj is "10", which only changes the
						// message shown; 2 reports "false"; every other code reports "cancel".
						switch (resultCode) {
						case 1:
							if ("10".equals(obj.toString())) {
								ThirdPayToast.LogInfo("短信发送超时");
							} else {
								ThirdPayToast.show("发送移动购买请求成功");
							}
							Android2UnityMessageFunctions.CallLuaCallBack("pay.mobile", "true");
							break;
						case 2:
							ThirdPayToast.LogInfo("使用移动购买失败 ");
							Android2UnityMessageFunctions.CallLuaCallBack("pay.mobile", "false");
							break;
						default:
							Android2UnityMessageFunctions.CallLuaCallBack("pay.mobile", "cancel");
							ThirdPayToast.LogInfo("取消移动购买 ");
							break;
						}
					}
				});
			}
		});
	}

	@Override
	public void FreeSDK() {
		Log.i("3pay", "mobile free sdk");
	}
}
