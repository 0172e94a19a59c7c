/*
 * Prints an object-storage exception's stack trace, then reads the details that fit its type: a
 * local client failure or a server error response.
 */
package com.calmedor.mj.photo;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.OSSResponseInfo;

public class HandleException 
{
	 public static void handleException(OSSException e)
	 {
	        e.printStackTrace();
	        // A local failure has no server reply, so only the object key, the message and the
	        // cause are available.
	        if (e.getExceptionType() == OSSException.ExceptionType.LOCAL_EXCEPTION)
	        {
	            String objectKey = e.getObjectKey();  // 可为null
	            String str = e.getMessage();
	            Throwable exception = e.getException();
	        }
	        else if (e.getExceptionType() == OSSException.ExceptionType.OSS_EXCEPTION)
	        {
	            // A server error carries the response, from which the status, error code, request
	            // id and host id are read.
	            String objectKey = e.getObjectKey();  // 可为null
	            OSSResponseInfo respInfo = e.getOssRespInfo();
	            int statusCode = respInfo.getStatusCode();
	            respInfo.getResponseInfoDom();
	            // get parsed error code or null if not exists.
	            String errorCode = respInfo.getCode();
	            String requestId = respInfo.getRequestId();
	            String hostId = respInfo.getHostId();
	            String message = respInfo.getMessage();
	        }
	 }

}
