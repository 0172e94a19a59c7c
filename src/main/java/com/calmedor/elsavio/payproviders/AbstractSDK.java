/*
 * Contract for payment providers: a readiness check, activity setup, paying an order id and price,
 * and release.
 */
package com.calmedor.elsavio.payproviders;

import android.app.Activity;

public abstract class AbstractSDK {
	public abstract boolean IsSDKReady();

	public abstract void ActivityInitSDK(Activity context);

	public abstract void StartSDKPay(String mOrderId, float fPrice);

	public abstract void SDKPay(String mOrderId, float fPrice);

	public abstract void FreeSDK();
}
