/* Stand-in for the Aliyun OSS authentication type. */
package com.alibaba.sdk.android.oss.model;

public enum AuthenticationType {
    ORIGIN_AKSK
}
