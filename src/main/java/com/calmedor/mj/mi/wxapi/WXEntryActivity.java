/*
 * Receives WeChat's callback intents, lets the WeChat API turn each one into an onResp call,
 * stores the outcome in ThirdSdkResult's static fields, publishes it and closes.
 */
package com.calmedor.mj.mi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alvilor.community.utils.ThirdSdkResult;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import third.weixin.weixinsdk.WXThirdSDKCode;

/**
 * 微信登录和分享结果的入口：微信按类名启动它，结果放进ThirdSdkResult供脚本读取
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new API object per intent, keyed by the app id from the manifest; handleIntent calls
        // back onReq or onResp on this activity.
        WXAPIFactory.createWXAPI(this, WXThirdSDKCode.wxAppid).handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback when the activity is reused.
        setIntent(intent);
        WXAPIFactory.createWXAPI(this, WXThirdSDKCode.wxAppid).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only login answers are SendAuth responses; every other response is recorded as a share,
        // and usercode and extra are not touched.
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            ThirdSdkResult.functype = ThirdSdkResult.WXLoginFunc;
            ThirdSdkResult.funcname = "wxlogin";
            ThirdSdkResult.usercode = auth.code;
            ThirdSdkResult.extra = auth.state;
        } else {
            ThirdSdkResult.functype = ThirdSdkResult.WXShareFunc;
            ThirdSdkResult.funcname = "wxshare";
        }
        // errCode is stored as text, so 0 becomes "0".
        ThirdSdkResult.resultcode = String.valueOf(resp.errCode);
        ThirdSdkResult.setThirdSdkResult();
        finish();
    }
}
