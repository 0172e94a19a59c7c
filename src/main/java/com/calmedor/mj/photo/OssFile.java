/*
 * Wraps the object-storage client for image uploads to one fixed bucket. GetInstance returns a
 * lazily created shared instance. Init must run first: it configures the static ossService
 * (endpoint, private ACL, request signing, clock, timeouts) and creates the bucket that both
 * upload methods use. UploadImage blocks and returns the object's URL, or an empty string on
 * failure. AsyncUploadImage starts a background upload and passes each SDK callback on to an
 * OnOssAsyncListner.
 */
package com.calmedor.mj.photo;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSData;
import com.alibaba.sdk.android.oss.util.OSSLog;
import com.alibaba.sdk.android.oss.util.OSSToolKit;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class OssFile 
{
	  private static OssFile _instance = null;

	  /**
	   * Creates the instance on the first call; later calls return the same object.
	   */
	  public  static OssFile GetInstance()
	  {
		  if(_instance == null)
			  _instance = new OssFile();
		  return _instance;
	  }
	  
		static final  String accessKey = "YOUR_OSS_ACCESS_KEY";
		static final  String secretKey = "YOUR_OSS_SECRET_KEY";
		public static final String bucketName = "sjmj";
		public  static String endPoint = "oss-cn-hangzhou.aliyuncs.com";
	    /**
	     * Static, so the settings made in Init apply to every caller in the process.
	     */
	    public  static OSSService ossService = OSSServiceProvider.getService();	    
	    /**
	     * Null until Init runs; both upload methods pass it to getOssData.
	     */
	    private OSSBucket bucket = null;        
        	       
	    public void Init(Context context)
	    {
	        OSSLog.enableLog();

	        ossService.setApplicationContext(context);
	        ossService.setGlobalDefaultHostId(endPoint); // 设置endpoint，如"oss-cn-hangzhou.aliyuncs.com"
	        ossService.setGlobalDefaultACL(AccessControlList.PRIVATE); // 设置此次上传、下载、创建Bucket的ACL权限，这里是私有权限
	        ossService.setAuthenticationType(AuthenticationType.ORIGIN_AKSK);
	        ossService.setGlobalDefaultTokenGenerator(new TokenGenerator() {
	            @Override
	            public String generateToken(String httpMethod, String md5, String type, String date,String ossHeaders, String resource) {
	                // The string to sign joins method, MD5, content type and date with newlines,
	                // then appends the OSS headers and the resource with no separator, as
	                // method\nmd5\ntype\ndate\n + headers + resource; OSSToolKit turns it into the
	                // token.
	                String content = httpMethod + "\n" + md5 + "\n" + type + "\n" + date  + "\n" + ossHeaders + resource;
	                return OSSToolKit.generateToken(accessKey, secretKey, content);
	            }
	        });       
	        
	        // Gives the client the device clock in epoch seconds; integer division truncates, e.g.
	        // 12345678 ms becomes 12345.
	        ossService.setCustomStandardTimeWithEpochSec(System.currentTimeMillis()/1000);        
	      
	        ClientConfiguration conf = new ClientConfiguration();
	        conf.setConnectTimeout(15 * 1000); // 连接超时，15秒
	        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
	        conf.setMaxConnections(50); // 最大并发请求数
	        ossService.setClientConfiguration(conf);
	        bucket = new OSSBucket(bucketName);
	    }
	    
	    //直接上传，操作会阻塞调用线程。并且返回上传到OSS的URL。如果上传失败的话返回空字符串。
	    public String UploadImage(byte[] dataToUpload, String dir, String uploadName)
	    {
	    	String uploadFullName = "";
			InputStream is = null; 	    	
        	// Null data or an empty name returns "" without contacting storage; uploadName and dir
        	// must be non-null, since isEmpty is called on them.
        	if(dataToUpload == null)
        	{
        		Log.d(PhotoActivity.LogTag, "the dataToUpload is null");
        		return uploadFullName;
        	}
        	else if(uploadName.isEmpty())
        	{
        		Log.d(PhotoActivity.LogTag, "the uploadName is empty!");
        		return uploadFullName;
        	}        	 		
	    	
    		is= new ByteArrayInputStream(dataToUpload);		
	    	
	    	// An empty dir puts the object at the bucket root; otherwise the key is dir/name, e.g.
	    	// dir "avatar" and name "42.jpg" give "avatar/42.jpg".
	    	if(!dir.isEmpty())
	    		uploadFullName = dir + "/" + uploadName;
	    	else
	    		uploadFullName = uploadName;
	        OSSData data = ossService.getOssData(bucket, uploadFullName);
	        // The length comes from the array, and the content type is always image/jpg whatever
	        // the bytes hold.
	        data.setInputstream(is, dataToUpload.length, "image/jpg");
	        
	        try 
	        {
	            // Blocks the calling thread until the upload ends or throws.
	            data.upload();
	            uploadFullName = "http://" + bucketName + "." +endPoint + "/" +uploadFullName;
	            Log.d(PhotoActivity.LogTag, "upload finish! the url is " + uploadFullName);
	        } 
	        catch (OSSException e) 
	        {	        	
	            Log.d(PhotoActivity.LogTag, e.getMessage());
	            HandleException.handleException(e);
	            // Failure resets the result to "", the caller's only sign that the upload failed.
	            uploadFullName = "";
	        }  	        	        
	        return uploadFullName;
	    }
	    
	    public void AsyncUploadImage(final byte[] dataToUpload, String dir, String uploadName ,final OnOssAsyncListner listener)
	    {
			InputStream is = null; 	    	
        	// Validation and key rules match UploadImage, but a rejected input returns without
        	// calling the listener.
        	if(dataToUpload == null)
        	{
        		Log.d(PhotoActivity.LogTag, "the dataToUpload is null");
        		return ;
        	}
        	else if(uploadName.isEmpty())
        	{
        		Log.d(PhotoActivity.LogTag, "the uploadName is empty!");
        		return;
        	}        	 		
	    	
    		is= new ByteArrayInputStream(dataToUpload);		
	    	String uploadFullName;
	    	if(!dir.isEmpty())
	    		uploadFullName = dir + "/" + uploadName;
	    	else
	    		uploadFullName = uploadName;
	        OSSData data = ossService.getOssData(bucket, uploadFullName);
	        data.setInputstream(is, dataToUpload.length, "image/jpg");
	        
	        // Returns at once; each SDK callback is logged and then forwarded to listener, which
	        // must be non-null.
	        data.uploadInBackground(new SaveCallback() 
	        {
	            @Override
	            public void onSuccess(String objectKey) {
	                Log.d(PhotoActivity.LogTag, "[onSuccess] - " + objectKey + " upload success!");	           	            	
	            	// The URL is built from uploadFullName, not objectKey, in the same format as
	            	// UploadImage; the anonymous class can capture it because it is assigned once
	            	// on each branch.
	            	String uploadedAddress = "http://" + bucketName + "." +endPoint + "/" +uploadFullName;
	            	listener.onSuccess(objectKey, uploadedAddress);
	            }

	            @Override
	            public void onProgress(String objectKey, int byteCount, int totalSize) 
	            {
	                Log.d(PhotoActivity.LogTag, "[onProgress] - current upload " + objectKey + " bytes: " + byteCount + " in total: " + totalSize);
	                listener.onProgress(objectKey, byteCount, totalSize);
	            }

	            @Override
	            public void onFailure(String objectKey, OSSException ossException) {
	                Log.e(PhotoActivity.LogTag, "[onFailure] - upload " + objectKey + " failed!\n" + ossException.toString());
	                listener.onFailure(objectKey, ossException);
	            }
	        });	  
	    }
}
