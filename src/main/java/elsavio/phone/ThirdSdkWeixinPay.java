/*
 * Wraps the WeChat OpenSDK for login and payment through the shared singleton me. initWeixin must
 * run first: it creates and registers the IWXAPI with the appid from manifest meta-data and keeps
 * the activity. wxPay checks that WeChat is installed and parses the order JSON into fields. It
 * then builds a PayReq on the UI thread, registers the order's appid and sends the request. A
 * failure before sending reports -1 through ThirdSdkPay.payResult. wxlogin sends an OAuth request
 * for the snsapi_userinfo scope.
 */
package elsavio.phone;

import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alvilor.community.utils.Utils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * 微信
 * */
public class ThirdSdkWeixinPay {
    public static ThirdSdkWeixinPay me = new ThirdSdkWeixinPay();
    public String appid = "";
    private String partnerId = "";
    private String prepayId = "";
    private String packageValue = "";
    private String nonceStr = "";
    private String timeStamp = "";
    private String sign = "";
    /**
     * Used for toasts and for reaching the UI thread in wxPay.
     */
    private Cocos2dxActivity mActivity = null;

    /**
     * Null until initWeixin runs; wxlogin or wxPay called earlier throws at the isWXAppInstalled
     * check.
     */
    IWXAPI msgApi;
    PayReq req;

    public void initWeixin(Cocos2dxActivity activity){
        // The app id first comes from the manifest meta-data key com.calmedor.wechat.appid. wxPay
        // later replaces it with the appid from the order JSON.
        appid = Utils.getApplicationMetaData("com.calmedor.wechat.appid");
        mActivity = activity;
        msgApi = WXAPIFactory.createWXAPI(mActivity, appid);
        msgApi.registerApp(appid);
        req = new PayReq();
    }

    public void wxlogin(){
        if (!msgApi.isWXAppInstalled()) {
            Toast.makeText(mActivity, "登录失败，您还没有安装微信。", Toast.LENGTH_LONG).show();
            return;
        }

        // send oauth request
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state value is sent with the request and returned by WeChat in the login response,
        // which lets that response be matched to this request.
        req.state = "nqmddz";
        msgApi.sendReq(req);
    }

    public void wxPay( String order, String orderInfo){
        if (!msgApi.isWXAppInstalled()) {
            Toast.makeText(mActivity, "支付失败，您还没有安装微信。", Toast.LENGTH_LONG).show();
            // A missing WeChat app is reported to JavaScript as code -1, the same as a parse
            // failure.
            ThirdSdkPay.payResult(-1);
            return;
        }

        try {
            // orderInfo must be JSON holding string values for appid, partnerid, prepayid,
            // package, noncestr, timestamp and paySign; getString throws when any key is missing.
            JSONObject orderJson = new JSONObject(orderInfo);
            appid = orderJson.getString("appid");
            partnerId = orderJson.getString("partnerid");
            prepayId = orderJson.getString("prepayid");
            packageValue = orderJson.getString("package");
            nonceStr = orderJson.getString("noncestr");
            timeStamp = orderJson.getString("timestamp");
            sign = orderJson.getString("paySign");
        } catch (Exception e) {
            e.printStackTrace();
            ThirdSdkPay.payResult(-1);
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // A new PayReq for each payment keeps values from an earlier request from carrying
                // over.
                req = new PayReq();
                req.appId = appid;
                req.partnerId = partnerId;
                req.prepayId = prepayId;
                req.packageValue = packageValue;
                req.nonceStr = nonceStr;
                req.timeStamp = timeStamp;
                req.sign = sign;
                // Registering again uses the appid from the order JSON, which may differ from the
                // manifest value used in initWeixin.
                msgApi.registerApp(appid);
                msgApi.sendReq(req);
            }
        });
    }
}
