/* Stand-in for an Aliyun OSS server error; the local replacement has no server to answer one. */
package com.alibaba.sdk.android.oss.model;

public class OSSResponseInfo {
    private int mStatusCode;
    private String mCode;
    private String mRequestId;
    private String mHostId;
    private String mMessage;

    public int getStatusCode() {
        return mStatusCode;
    }

    public Object getResponseInfoDom() {
        return null;
    }

    public String getCode() {
        return mCode;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public String getHostId() {
        return mHostId;
    }

    public String getMessage() {
        return mMessage;
    }
}
