/*
 * Stand-in for the Aliyun OSS service (no Aliyun storage here): a small working replacement that
 * stores each uploaded object under the application's files dir, oss/<bucket>/<key>, and signs
 * each upload with the token generator that it was given.
 */
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSData;

import java.io.File;

public class OSSService {
    private Context mContext;
    private String mHostId;
    private AccessControlList mAcl;
    private AuthenticationType mAuthenticationType;
    private TokenGenerator mTokenGenerator;
    private long mTimeOffsetSec;
    private ClientConfiguration mConfiguration;

    public void setApplicationContext(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setGlobalDefaultHostId(String hostId) {
        mHostId = hostId;
    }

    public void setGlobalDefaultACL(AccessControlList acl) {
        mAcl = acl;
    }

    public void setAuthenticationType(AuthenticationType type) {
        mAuthenticationType = type;
    }

    public void setGlobalDefaultTokenGenerator(TokenGenerator generator) {
        mTokenGenerator = generator;
    }

    public void setCustomStandardTimeWithEpochSec(long epochSec) {
        mTimeOffsetSec = epochSec - System.currentTimeMillis() / 1000;
    }

    public void setClientConfiguration(ClientConfiguration configuration) {
        mConfiguration = configuration;
    }

    public OSSData getOssData(OSSBucket bucket, String objectKey) {
        File file = new File(mContext.getFilesDir(), "oss/" + bucket.getBucketName() + "/" + objectKey);
        return new OSSData(bucket, objectKey, file, mTokenGenerator, mTimeOffsetSec);
    }
}
