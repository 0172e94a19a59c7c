/* Stand-in for an Aliyun OSS bucket. */
package com.alibaba.sdk.android.oss.storage;

public class OSSBucket {
    private final String mBucketName;

    public OSSBucket(String bucketName) {
        mBucketName = bucketName;
    }

    public String getBucketName() {
        return mBucketName;
    }
}
