/*
 * Connects the game to the Xiaomi game platform for account login and purchases, and reports each
 * outcome back to the game side through Android2UnityMessageFunctions. AppInitSDK configures the
 * platform with APPID and APPKEY. XiaoMiAccountLogin signs the player in and is the only code here
 * that marks the SDK as ready. StartSDKPay checks that flag and either pays straight away or logs
 * in first and then pays through SDKPay. SDKPayZhiFuBao is a separate purchase path that uses the
 * Alipay client on the UI thread.
 */
package com.calmedor.elsavio.payproviders;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.gamecenter.alipay.HyAlipay;
import com.xiaomi.gamecenter.alipay.PayResultCallback;
import com.xiaomi.gamecenter.alipay.model.AliBuyInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.calmedor.mj.mi.Android2UnityMessageFunctions;
import com.calmedor.mj.mi.MJActivity;
import com.calmedor.elsavio.ThirdPayToast;

import org.json.JSONObject;

public class XiaoMiSDK extends AbstractSDK{
    /**
     * Becomes true only after a successful XiaoMiAccountLogin. The login done inside StartSDKPay
     * does not set it, and nothing here sets it back to false.
     */
    private boolean isSDKInit = false; // 是否初始化SDK

    // app初始化SDK
    public static void AppInitSDK(Application context){
        // Static and takes the Application, so it can run at app start before any activity exists,
        // using the same APPID and APPKEY as the Alipay path.
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(APPID);
        appInfo.setAppKey(APPKEY);

        MiCommplatform.Init(context, appInfo);
    }

    @Override
    public void ActivityInitSDK(Activity context) {

    }

    @Override
    public void FreeSDK() {

    }

    @Override
    public boolean IsSDKReady() {
        return isSDKInit;
    }

    /**
     * Request types for XiaoMiAccountLogin that choose which game-side result function gets the
     * login JSON.
     */
    private static final int LOGIN_DEFAULT = 0;
    private static final int LOGIN_ACTIVITY = 1;
    private static final int BINDPHONE = 2;
    /**
     * Runs the platform login against the current MJActivity and sends the result as JSON to the
     * handler chosen by type.
     */
    public void XiaoMiAccountLogin(final int type) {
        ThirdPayToast.LogInfo("XiaoMiAccountLogin");
        MiCommplatform.getInstance().miLogin(MJActivity.getInstance(), new OnLoginProcessListener() {
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                JSONObject data = new JSONObject();
                // Code 0 means success, and only then is accountInfo read.
                if (code == 0){
                    isSDKInit = true;
                    // accountInfo is read only when code is 0.
                    long uid = accountInfo.getUid();
                    String session = accountInfo.getSessionId();
                    try {
                        data.put("result", code);
                        data.put("uid", uid);
                        data.put("session", session);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    // On any nonzero code the JSON keeps the real result code and uses uid -1, so
                    // the game side always receives the same three keys.
                    try {
                        data.put("result", code);
                        data.put("uid", -1);
                        data.put("session", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A type other than 0, 1 or 2 builds the JSON but sends it nowhere.
                switch (type){
                case LOGIN_DEFAULT:
                    Android2UnityMessageFunctions.XiaoMiLoginResultDefault(data.toString());
                    break;
                case LOGIN_ACTIVITY:
                    Android2UnityMessageFunctions.XiaoMiLoginResultActive(data.toString());
                    break;
                case BINDPHONE:
                    Android2UnityMessageFunctions.XiaoMiBindingResult(data.toString());
                    break;
                }
            }
        });
    }


    @Override
    public void StartSDKPay(final String productKey, final float money) {
        // If the flag is not set, the player is logged in first and the purchase only starts on a
        // login code of 0.
        if (IsSDKReady()){
            SDKPay(productKey,money);
        }else{
            MiCommplatform.getInstance().miLogin(MJActivity.getInstance(), new OnLoginProcessListener() {
                public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                    try {
                        switch (code) {
                            case 0:  // 登录成功
                                SDKPay(productKey,money);
                                break;
                            case -102:  // 登录失败
                                ThirdPayToast.LogInfo("登陆失败");
                                break;
                            case -12:   // 取消登录
                                ThirdPayToast.LogInfo("取消登录");
                                break;
                            case -18006:   // 操作正在进行中
                                ThirdPayToast.LogInfo("登录操作正在进行中");
                                break;
                            default:
                                break;
                        }
						// Runs after the switch for every code, success included. For example, a
						// cancelled login (-12) logs the cancel message and then sends "-12" under
						// "xiaomiLogin.pay".
						Android2UnityMessageFunctions.CallLuaCallBack("xiaomiLogin.pay",code+"");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void SDKPay(final String productKey, final float money) {

        // productKey serves as the order id and as the pass-through data, so both identify the
        // same purchase.
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(productKey);
        miBuyInfo.setCpUserInfo(productKey); // 透传信息, 和订单号一样
        // The cast drops the fraction, so money 6.9 becomes an amount of 6.
        miBuyInfo.setAmount((int) money); // 此处为每件道具的花费米币

        // An empty Bundle is attached, so no extra order fields are sent.
        Bundle extraInfo = new Bundle();
        miBuyInfo.setExtraInfo(extraInfo);

        MiCommplatform.getInstance().miUniPay(MJActivity.getInstance(), miBuyInfo, new OnPayProcessListener() {
            public void finishPayProcess(int code) {
                Log.i("3pay", "xiaomi "+code);
                // Each known code shows a toast and sends "true", "cancel", "false" or "running"
                // under "pay.xiaomi".
                switch (code) {
                    case 0:
                        ThirdPayToast.show("发送小米购买请求成功");
                        Android2UnityMessageFunctions.CallLuaCallBack("pay.xiaomi", "true");
                        break;
                    case -18004:
                        ThirdPayToast.show("取消小米购买");
                        Android2UnityMessageFunctions.CallLuaCallBack("pay.xiaomi", "cancel");
                        break;
                    case -18003:
                        ThirdPayToast.show("使用小米购买失败");
                        Android2UnityMessageFunctions.CallLuaCallBack("pay.xiaomi", "false");
                        break;
                    case -18006:
                        ThirdPayToast.show("操作正在进行中");
                        Android2UnityMessageFunctions.CallLuaCallBack("pay.xiaomi", "running");
                        break;
                    // Any other code is only written to the log, and the game side gets no
                    // callback.
                    default:
                        break;    
                }
            }
        });
    }

    // 小米SDK客户端支付宝支付接口
    public void SDKPayZhiFuBao(final String productKey, final float money)
    {
        // The order is built and paid on the UI thread, so this method can be called from any
        // thread.
        MJActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The price is money × 100 turned into text from a float, so money 6 gives
                // "600.0". productKey fills both the order id and the user info.
                AliBuyInfo order = new AliBuyInfo(productKey, money * 100 + "", productKey);
                Log.i("ZhiFuBao", "order "+order.toString());

                // Uses the same app id and key that AppInitSDK passes to the platform.
                HyAlipay alipay = new HyAlipay(MJActivity.getInstance(), APPID, APPKEY);
                alipay.pay(order, new PayResultCallback() {
                    @Override
                    public void onSuccess(String cpOrderId, String uid) {
                        Log.i("ZhiFuBao", "cpOrderId "+cpOrderId+", uid "+uid);
                        Android2UnityMessageFunctions.CallLuaCallBack("pay.zfb", "true");
                    }
                    @Override
                    public void onError(int errcode, String msg) {
                        Log.i("ZhiFuBao", "code "+errcode+", msg "+msg);
                        Android2UnityMessageFunctions.CallLuaCallBack("pay.zfb", "false");
                    }
                });
            }
        });

    }


    /**
     * Read by AppInitSDK and SDKPayZhiFuBao.
     */
    public static final String APPID = "YOUR_XIAOMI_APP_ID";
    public static final String APPKEY = "YOUR_XIAOMI_APP_KEY";
}
