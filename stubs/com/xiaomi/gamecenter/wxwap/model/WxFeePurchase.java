/* Stand-in for the Xiaomi game center WeChat pay's order. */
package com.xiaomi.gamecenter.wxwap.model;

public class WxFeePurchase {
    private String mCpOrderId;
    private String mCpUserInfo;
    private String mFeeValue;

    public void setCpOrderId(String cpOrderId) {
        mCpOrderId = cpOrderId;
    }

    public String getCpOrderId() {
        return mCpOrderId;
    }

    public void setCpUserInfo(String cpUserInfo) {
        mCpUserInfo = cpUserInfo;
    }

    public void setFeeValue(String feeValue) {
        mFeeValue = feeValue;
    }

    @Override
    public String toString() {
        return "order=" + mCpOrderId + " fee=" + mFeeValue + " user=" + mCpUserInfo;
    }
}
