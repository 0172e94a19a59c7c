/* Stand-in for the Aliyun OSS access control. */
package com.alibaba.sdk.android.oss.model;

public enum AccessControlList {
    PRIVATE
}
