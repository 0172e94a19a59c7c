/* Stand-in for the Xiaomi game center SDK's order of a pay. */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Bundle;

public class MiBuyInfo {
    private String mCpOrderId;
    private String mCpUserInfo;
    private int mAmount;
    private String mProductCode;
    private int mCount;
    private Bundle mExtraInfo;

    public void setCpOrderId(String cpOrderId) {
        mCpOrderId = cpOrderId;
    }

    public void setCpUserInfo(String cpUserInfo) {
        mCpUserInfo = cpUserInfo;
    }

    public void setAmount(int amount) {
        mAmount = amount;
    }

    public void setProductCode(String productCode) {
        mProductCode = productCode;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setExtraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
    }

    @Override
    public String toString() {
        return "order=" + mCpOrderId + " user=" + mCpUserInfo + " amount=" + mAmount
                + " product=" + mProductCode + " count=" + mCount;
    }
}
