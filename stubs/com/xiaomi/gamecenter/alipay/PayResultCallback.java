/* Stand-in for the Xiaomi game center Alipay's pay callback. */
package com.xiaomi.gamecenter.alipay;

public interface PayResultCallback {
    void onSuccess(String cpOrderId, String uid);

    void onError(int errcode, String msg);
}
