/*
 * Callbacks through which an asynchronous upload reports its URL, byte progress or failure.
 */
package com.calmedor.mj.photo;

import com.alibaba.sdk.android.oss.model.OSSException;

public interface OnOssAsyncListner
{
	 void onSuccess(String objectKey, String url);
	 void onProgress(String objectKey, int byteCount, int totalSize);
	 void onFailure(String objectKey, OSSException ossException);
}
