/* Stand-in for the Aliyun OSS client settings; the local replacement keeps them only. */
package com.alibaba.sdk.android.oss.model;

public class ClientConfiguration {
    private int mConnectTimeout;
    private int mSocketTimeout;
    private int mMaxConnections;

    public void setConnectTimeout(int millis) {
        mConnectTimeout = millis;
    }

    public void setSocketTimeout(int millis) {
        mSocketTimeout = millis;
    }

    public void setMaxConnections(int count) {
        mMaxConnections = count;
    }
}
