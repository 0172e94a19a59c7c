/*
 * Wraps EgamePay as a payment provider. ActivityInitSDK initializes it with the given activity.
 * SDKPay builds the price, description and order parameters on the calling thread, then starts the
 * payment on the MJActivity UI thread. Each listener outcome records an EgameAgent event, shows a
 * toast and sends "true", "false" or "cancel" to Lua under "pay.telecom".
 */
package com.calmedor.elsavio.payproviders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.calmedor.mj.mi.Android2UnityMessageFunctions;
import com.calmedor.mj.mi.MJActivity;
import com.calmedor.elsavio.ThirdPayToast;

import java.util.HashMap;
import java.util.Map;

public class ChinaTelecomSDK extends AbstractSDK {
	/**
	 * Nothing is needed at application start for this provider; its setup happens in
	 * ActivityInitSDK.
	 */
	public static void AppInitSDK(Application context) {
	}

	@Override
	public boolean IsSDKReady() {
		return true;
	}

	@Override
	public void ActivityInitSDK(Activity context) {
		Log.i("3pay", "init telecom");
		EgamePay.init(context);
	}

	@Override
	public void StartSDKPay(String orderid, float price) {
		SDKPay(orderid, price);
	}

	@SuppressLint("NewApi")
	@Override
	public void SDKPay(String orderid, float price) {
		// The price is truncated to whole units, so 6.9 becomes 6, giving toolsPrice "6" and a
		// description that begins with "6".
		final int nprice = (int) price;
		final String payPrice = String.valueOf(nprice);// 支付的金额，单位为元
		final String payDescription = nprice + "元商品";// 计费点名称(描述)
		final String paySerialNo = orderid;// 商家自己的订单流水
		// Final so the posted runnable can read it; the map is filled once before posting and not
		// changed afterwards.
		final HashMap<String, String> payParams = new HashMap<String, String>();
		payParams.put("toolsPrice", payPrice);
		payParams.put("toolsName", payDescription);
		payParams.put("cpParams", paySerialNo);
		MJActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EgamePay.pay(MJActivity.getInstance(), payParams, new EgamePayListener() {
					@Override
					public void paySuccess(Map<String, String> params) {
						EgameAgent.onEvent(MJActivity.getInstance(), "payment success");
						Log.i("3pay", "telecom pay sec");
						ThirdPayToast.show("发送电信购买请求成功");
						Android2UnityMessageFunctions.CallLuaCallBack("pay.telecom", "true");
					}

					@Override
					public void payFailed(Map<String, String> params, int errorInt) {
						// The error code is stored as a string under "errorInt" so the recorded
						// event carries it.
						HashMap<String, String> values = new HashMap<String, String>();
						values.put("errorInt", errorInt + "");
						EgameAgent.onEvent(MJActivity.getInstance(), "errorInt", values);
						Log.i("3pay", "telecom pay error");
						ThirdPayToast.show("使用电信购买失败   " + errorInt);
						Android2UnityMessageFunctions.CallLuaCallBack("pay.telecom", "false");
					}

					@Override
					public void payCancel(Map<String, String> params) {
						EgameAgent.onEvent(MJActivity.getInstance(), "payment cancelled");
						Log.i("3pay", "telecom pay cancel");
						ThirdPayToast.show("取消电信购买 ");
						Android2UnityMessageFunctions.CallLuaCallBack("pay.telecom", "cancel");
					}
				});
			}
		});
	}

	@Override
	public void FreeSDK() {
	}
}
