/*
 * Broadcast receiver that, on any broadcast it gets, creates a WeChat API instance with no app ID
 * and then registers the app ID from WXThirdSDKCode with WeChat.
 */
package com.calmedor.mj.mi.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import third.weixin.weixinsdk.WXThirdSDKCode;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);

        // 将应用的appId注册到微信
        api.registerApp(WXThirdSDKCode.wxAppid);
	}
}
