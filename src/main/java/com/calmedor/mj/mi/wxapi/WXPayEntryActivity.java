/*
 * Receives WeChat's payment callback intent, hands WeChat's raw error code to
 * ThirdSdkPay.payResult and closes; the Alipay path reports through the same method with 0 or -1.
 */
package com.calmedor.mj.mi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import elsavio.phone.ThirdSdkPay;
import third.weixin.weixinsdk.WXThirdSDKCode;

/**
 * 微信支付结果的入口：微信按类名启动它，结果码交给ThirdSdkPay
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, WXThirdSDKCode.wxAppid).handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // When the activity is reused, the new intent is stored and parsed the same way as in
        // onCreate.
        WXAPIFactory.createWXAPI(this, WXThirdSDKCode.wxAppid).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        ThirdSdkPay.payResult(resp.errCode);
        // Finishing right after the report means each callback leaves no screen behind.
        finish();
    }
}
