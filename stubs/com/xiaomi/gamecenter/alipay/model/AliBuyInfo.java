/* Stand-in for the Xiaomi game center Alipay's order. */
package com.xiaomi.gamecenter.alipay.model;

public class AliBuyInfo {
    private final String mCpOrderId;
    private final String mFee;
    private final String mCpUserInfo;

    public AliBuyInfo(String cpOrderId, String fee, String cpUserInfo) {
        mCpOrderId = cpOrderId;
        mFee = fee;
        mCpUserInfo = cpUserInfo;
    }

    public String getCpOrderId() {
        return mCpOrderId;
    }

    @Override
    public String toString() {
        return "order=" + mCpOrderId + " fee=" + mFee + " user=" + mCpUserInfo;
    }
}
