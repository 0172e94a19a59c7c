/* Stand-in for the Aliyun OSS token generator that signs requests. */
package com.alibaba.sdk.android.oss.model;

public interface TokenGenerator {
    String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders,
                         String resource);
}
