/*
 * Routes Alipay payments through the Xiaomi SDK object held by ThirdPay; readiness is only a flag
 * set at the activity start, and the application start only logs.
 */
package com.calmedor.elsavio.payproviders;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.calmedor.elsavio.ThirdPay;

/**
 * 支付宝, 通过小米SDK的支付宝支付
 */
public class ZhiFuBaoSDK extends AbstractSDK {
	public static String Notify_URL = "";
	private boolean mBinitsdk = false;

	public static void AppInitSDK(Application context) {
		Log.i("3pay", "zhifubao AppInitSDK");
	}

	@Override
	public boolean IsSDKReady() {
		return mBinitsdk;
	}

	@Override
	public void ActivityInitSDK(Activity context) {
		mBinitsdk = true;
		Log.i("3pay", "zhifubao init");
	}

	@Override
	public void StartSDKPay(String orderid, float price) {
		SDKPay(orderid, price);
	}

	@Override
	public void SDKPay(String orderid, float price) {
		// Both pay entry points end here, so ThirdPay.mXiaoMiSdk must be set before any payment.
		ThirdPay.mXiaoMiSdk.SDKPayZhiFuBao(orderid, price);
	}

	@Override
	public void FreeSDK() {
	}
}
