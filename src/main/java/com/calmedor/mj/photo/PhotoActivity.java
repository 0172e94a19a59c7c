/*
 * A short-lived activity, driven by intent extras, that either produces a cropped avatar image or
 * uploads an image file, and reports results to a Unity object through UnitySendMessage. With
 * action "photo" it opens the camera or the gallery, passes the picture to the system crop
 * activity, saves the returned bitmap as temphead.jpg under fileDir and reports the path. With
 * action "upload" it initialises OssFile, reads the file and starts an asynchronous upload whose
 * callbacks report progress, the URL or an error message. receiveObjName names the Unity object
 * that receives every message.
 */
package com.calmedor.mj.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class PhotoActivity extends Activity{	 
	static PhotoActivity Instance;
	/**
	 * Log tag shared with OssFile.
	 */
	public static String LogTag = "Photo";
	private static final String IMAGE_FILE_NAME = "avatarImage.jpg";// 头像文件名称
    private static final int REQUESTCODE_PICK = 0;		// 相册选图标记
    private static final int REQUESTCODE_TAKE = 1;		// 相机拍照标记
    private static final int REQUESTCODE_CUTTING = 2;	// 图片裁切标记
    /**
     * Path returned by SaveBitmap; it is "" when the output file could not be opened.
     */
    private String urlpath;			// 图片本地路径 
    String picPath = null;
    /**
     * Target directory for the cropped image; only GetPhoto assigns it.
     */
    private String fileDir ="";
    /**
     * Unity object that receives every message; onCreate replaces this default with the extra,
     * which is null if the extra is absent.
     */
    String receiveObjName ="MainLoop";
    //接收相册和拍摄后程序
    @Override
    protected void onCreate(Bundle savedInstanceState) {    
        super.onCreate(savedInstanceState);
        Log.d(LogTag, "onCreate");
        Instance = this;
        picPath ="";
        
        Intent intent = getIntent();
        // The action extra, compared case-insensitively, selects the flow; any value other than
        // "photo" or "upload" leaves the activity open with nothing started.
        String action = intent.getStringExtra("action");  
        receiveObjName = intent.getStringExtra("receiveObjName"); 
        if(action.equalsIgnoreCase( "photo" ))
        {
            // This local shadows the field; the field is set only when GetPhoto assigns it.
            String fileDir = intent.getStringExtra("fileDir");		
        	// Defaults to 1, the camera; any other value opens the gallery.
        	int getType =intent.getIntExtra("getType",1);
        	GetPhoto(fileDir, getType, receiveObjName);
        }
        else if(action.equalsIgnoreCase("upload"))
        {
        	// Init must come before the upload so that the shared service and bucket are
        	// configured.
        	OssFile.GetInstance().Init(PhotoActivity.this);//阿里云对象存储初始化
        	String fullName = intent.getStringExtra("fullName");
        	String uploadDir = intent.getStringExtra("uploadDir");
        	String uploadName = intent.getStringExtra("uploadName");
        	AsyncUploadPhoto(fullName,uploadDir,uploadName);
        }
    }
    
    public void GetPhoto(String fileDir,int t,String receiveObjName)//fileDir传来的是文件写入的路径，t为1直接拍照，否则为从相册选取，receiveObjName为接受消息的物体名
    {
    	this.fileDir = fileDir;
        this.receiveObjName = receiveObjName;
    	if(t==1)
    		takePhoto();    		
    	else
    		pickPhoto();    	    	    	  	
	}
    
    
    /**
     * Blocking variant run on a new thread: it reads the file, uploads it, reports the URL if one
     * came back, and finishes the activity in every case.
     */
    public void UploadPhoto(final String fullName,final String uploadDir,final String uploadName )
    {
        new Thread() {
            public void run() 
            {           	 
            	String url = "";           	
                try {
					byte[] dataToUpload = readSDFile(fullName);									
                    url = OssFile.GetInstance().UploadImage(dataToUpload,uploadDir,uploadName);
                    
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
						Log.d(LogTag, e.getMessage());
					} 
                finally{
                	// An empty url covers both a read failure and an upload failure; neither sends
                	// anything to Unity.
                	if(!url.isEmpty())
                		OnPhotoUploadCompleted(url);
                	finish();
                }	        
             }
        }.start();                                                           
    }
    
    /**
     * Starts the background upload, and the finally block finishes the activity at once; the
     * anonymous listener still holds this instance and calls its report methods later, using its
     * receiveObjName.
     */
    public void AsyncUploadPhoto(final String fullName,final String uploadDir,final String uploadName )
    {
    	try {
    		
			byte[] dataToUpload = readSDFile(fullName);
			
			OssFile.GetInstance().AsyncUploadImage(dataToUpload,uploadDir,uploadName ,new OnOssAsyncListner() {
				public void onSuccess(String objectKey, String url)
				{					
					OnPhotoUploadCompleted(url);
				}
				public void onProgress(String objectKey, int byteCount, int totalSize)
				{
					OnPhotoAsyncUploadProgress( objectKey,  byteCount,  totalSize);
				}
				public void onFailure(String objectKey, OSSException ossException)
				{
					OnPhotoUploadException(ossException.getMessage());
				}
				});
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				Log.d(LogTag, e.getMessage());
				// A read failure reaches Unity as an upload exception message.
				OnPhotoUploadException(e.getMessage());
			} 
        finally{                	
        	finish();
        }	        
    }

    
    /*
     * 从相机获取图片
     */
    private void takePhoto()
    {    	
        //执行拍照前，应该先判断SD卡是否存在
        String SDState = Environment.getExternalStorageState();
        // The camera writes avatarImage.jpg to the external storage root, so it is launched only
        // when that storage is mounted; otherwise a toast appears and the activity stays open.
        if(SDState.equals(Environment.MEDIA_MOUNTED))
        {
        	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Because of EXTRA_OUTPUT the picture goes to this file, which is why the
            // REQUESTCODE_TAKE branch reopens the same path instead of reading the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
            startActivityForResult(intent, REQUESTCODE_TAKE);
        } 
        else 
        {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }
    
    /*
     * 从相册获取
     */
    private void pickPhoto()
    {
        try 
        {
	    	Intent intent = new Intent(Intent.ACTION_PICK, null);    	
	        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, REQUESTCODE_PICK);        	
        } 
        catch(Exception e) 
        {
            
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
       // A cancel at any step (camera, gallery or crop) shows a toast and finishes; other result
       // codes go on to the branch for the request.
       if(resultCode == RESULT_CANCELED)
       {
    	   Toast.makeText(getApplicationContext(),
                   "取消上传头像", Toast.LENGTH_LONG).show();
    	   this.finish();
       }
       else
       {
        switch (requestCode)
        {
        case REQUESTCODE_PICK:// 直接从相册获取
            try {
                // A null result intent throws here; the exception is caught and nothing further
                // starts, leaving the activity open.
                startPhotoZoom(data.getData());
            } catch (NullPointerException e) {
                e.printStackTrace();// 用户点击取消操作
            }
            break;
        case REQUESTCODE_TAKE:// 调用相机拍照
            // The same path that takePhoto passed as EXTRA_OUTPUT.
            File temp = new File(Environment.getExternalStorageDirectory()
                    + "/"+IMAGE_FILE_NAME);
            startPhotoZoom(Uri.fromFile(temp));
            break;
        case REQUESTCODE_CUTTING:// 取得裁剪后的图片
            if (data != null) {
                save(data);
            }
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
       }
    }
     
    /*
     * 剪切图片
     */
    public void startPhotoZoom(Uri uri)
    {
        // Requests a 1:1 crop scaled to 300x300; return-data puts the bitmap in the result extras,
        // where save reads it under the key "data".
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }
    
    /**
     * 保存裁剪之后的图片数据
     * 
     * @param picdata
     */
    private void save(Intent picdata)
    {
        Bundle extras = picdata.getExtras();
        if (extras != null)
        { 
            Bitmap photo = extras.getParcelable("data");
            
            try 
            {                     
                   // Writes to fileDir/temphead.jpg, e.g. fileDir "/sdcard/mj" gives
                   // "/sdcard/mj/temphead.jpg".
                   urlpath = SaveBitmap(photo, fileDir, "temphead.jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }
            finally{
            	// The path is reported only when non-empty; the activity finishes either way.
            	if(!urlpath.isEmpty())
            		OnPhotoSelectCompleted(urlpath);
                finish();
            	Log.d(LogTag, "Save");
            }
        }
    }               
    //把图片变成byte数组 
    private byte[] Bitmap2Bytes(Bitmap bm)
    {  
        // PNG is lossless, so the quality value 100 does not change the output.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);  
        return baos.toByteArray();  
    }  
    
    /**
     * Reads a file from the app's private files directory into one array sized by available(); a
     * failure is logged and returns null rather than throwing.
     */
    public byte[] readFile(String fileName) throws IOException
	{
		Log.d(LogTag, "readFile:" + fileName);
		byte[] buffer = null;
		try {
			FileInputStream fin = openFileInput(fileName);
			int length = fin.available();
			buffer = new byte[length];
			fin.read(buffer);
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(LogTag, e.getMessage());
			if (buffer == null)
				Log.d(LogTag, "readFile" + fileName + "error");
		}

		return buffer;
	}
    
    /**
     * Reads an absolute path into one array sized by available(); unlike readFile, it logs and
     * rethrows any failure.
     */
    public byte[] readSDFile(String fileName) throws IOException 
    {
    	 byte[] buffer = null;
    	try {
    	  File file = new File(fileName); 
    	  FileInputStream fis = new FileInputStream(file); 
    	  int length = fis.available();
    	  buffer = new byte[length];
    	  fis.read(buffer); 
    	  fis.close(); 
    	}
    	catch (Exception e) {
  		  Log.d(LogTag, "readSDFile" + e.getMessage());  		
  		  throw e;
    	}
    	return buffer;
    }
    
    public String SaveBitmap(Bitmap bitmap, String pathDir,String fileName) throws IOException
    {
		FileOutputStream fOut = null;
		String fullName = "";
		try {
			// Creates the directory if needed; if the output file cannot be opened it returns "",
			// so callers can test isEmpty.
			File destDir = new File(pathDir);
			   if (!destDir.exists()) 
			   {
				   destDir.mkdirs();
				} 
			fullName = pathDir + "/" +fileName;
			fOut = new FileOutputStream(fullName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		}
		
		// JPEG quality 40 favours a small file over detail; flush and close failures are only
		// logged, and the path is still returned.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fOut);
		
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fullName;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back press (repeat count 0) is handled; it finishes the activity without
        // notifying Unity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	
        	finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    public void OnPhotoUploadCompleted(String url)
    {
        Log.d(LogTag, "OnGetPhotoCompleted the url is " + url);

        try 
        {        	
        	// Empty URLs are dropped, and exceptions from the Unity bridge are logged rather than
        	// rethrown.
        	if(!url.isEmpty())
        		UnityPlayer.UnitySendMessage(receiveObjName, "OnPhotoUploadCompleted", url);        	                    
        } 
        catch (Exception e)
        {                
          Log.d(LogTag, e.getMessage());
        }
    }
    
    public void OnPhotoSelectCompleted(String fileName)
    {
        Log.d(LogTag, "OnPhotoSelectCompleted the fileName is " + fileName);
    	if(fileName!=null)
    	{
            try 
            {
            	UnityPlayer.UnitySendMessage(receiveObjName, "OnPhotoSelectedCompleted", fileName);
            } 
            catch (Exception e)
            {                
              Log.d(LogTag, e.getMessage());
            } 
    	} 
    }
    
    public void OnPhotoAsyncUploadProgress(String objectKey, int byteCount, int totalSize)
    {
        Log.d(LogTag, "[onProgress] - current upload " + objectKey + " bytes: " + byteCount + " in total: " + totalSize);
    	// Progress reaches Unity as one JSON string, e.g. objectKey "avatar/42.jpg", byteCount
    	// 2048, totalSize 8192.
    	JSONObject json = new JSONObject();
		try {
			json.put("objectKey", objectKey);
			json.put("byteCount", byteCount);
			json.put("totalSize",  totalSize);
			UnityPlayer.UnitySendMessage(receiveObjName, "OnPhotoAsyncUploadProgress",json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    public void OnPhotoUploadException(String msg)
    {
    	// The message text is passed on as given, even when the exception supplied none.
    	UnityPlayer.UnitySendMessage(receiveObjName, "OnPhotoUploadException", msg);
    }
    
    @Override
    protected void onDestroy() {
    	Log.d(LogTag, "`123onDestroy");
    	super.onDestroy();
    	
    }
}
