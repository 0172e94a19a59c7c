/*
 * Starts a Xiaomi game-center Alipay payment for an order and passes the outcome to
 * ThirdSdkPay.payResult. The shared instance must get its activity through initActivity first, and
 * pay then moves the SDK call onto that activity's UI thread.
 */
package elsavio.phone.alipay;

import android.util.Log;

import com.calmedor.elsavio.payproviders.XiaoMiSDK;
import com.xiaomi.gamecenter.alipay.HyAlipay;
import com.xiaomi.gamecenter.alipay.PayResultCallback;
import com.xiaomi.gamecenter.alipay.model.AliBuyInfo;

import org.cocos2dx.javascript.AppActivity;

import elsavio.phone.ThirdSdkPay;

/**
 * 支付宝, through the Xiaomi game center's Alipay.
 */
public class ThirdSdkAliPay {
    private static final String TAG = "ThirdSdkAliPay";
    /**
     * One shared instance, so the activity set on it serves every later pay.
     */
    public static ThirdSdkAliPay me = new ThirdSdkAliPay();
    private AppActivity mActivity = null;

    public void initActivity(AppActivity activity) {
        mActivity = activity;
    }

    /**
     * Reports 0 when paid and -1 otherwise through ThirdSdkPay.payResult.
     */
    public void pay(final String order, final String price) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The order id fills two of the three fields, and price stays the text the caller
                // gave.
                AliBuyInfo buyInfo = new AliBuyInfo(order, price, order);
                // A new SDK object per payment, built with the app id and key from XiaoMiSDK.
                HyAlipay alipay = new HyAlipay(mActivity, XiaoMiSDK.APPID, XiaoMiSDK.APPKEY);
                alipay.pay(buyInfo, new PayResultCallback() {
                    @Override
                    public void onSuccess(String cpOrderId, String uid) {
                        Log.i(TAG, "cpOrderId " + cpOrderId + ", uid " + uid);
                        ThirdSdkPay.payResult(0);
                    }

                    @Override
                    public void onError(int errcode, String msg) {
                        Log.i(TAG, "code " + errcode + ", msg " + msg);
                        ThirdSdkPay.payResult(-1);
                    }
                });
            }
        });
    }
}
