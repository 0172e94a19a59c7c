/* Stand-in for the Aliyun OSS exception: the local replacement throws only local ones. */
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {
    public enum ExceptionType {
        LOCAL_EXCEPTION, OSS_EXCEPTION
    }

    private final ExceptionType mType;
    private final String mObjectKey;
    private final Exception mException;
    private final OSSResponseInfo mRespInfo;

    public OSSException(String objectKey, Exception exception) {
        super(exception.toString(), exception);
        mType = ExceptionType.LOCAL_EXCEPTION;
        mObjectKey = objectKey;
        mException = exception;
        mRespInfo = null;
    }

    public ExceptionType getExceptionType() {
        return mType;
    }

    public String getObjectKey() {
        return mObjectKey;
    }

    public Exception getException() {
        return mException;
    }

    /**
     * Always null in this stub, because its one constructor sets no response. The real SDK fills
     * this with the server's answer for OSS_EXCEPTION failures.
     */
    public OSSResponseInfo getOssRespInfo() {
        return mRespInfo;
    }
}
