/*
 * Shares text with an optional local image and an optional link through the one-key share dialog,
 * and saves a capture of the activity window as a PNG in the cache directory. Both public share
 * methods pass through ShareCore, which builds a fresh dialog on each call and keeps it in a
 * static field. takeScreenShot writes to a fixed name under GetCachePath, while ShareScreenShot
 * takes its image path from the caller.
 */
package com.calmedor.mj.share;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.calmedor.mj.mi.MJActivity;

import java.io.File;
import java.io.FileOutputStream;

public class XiMiShare {
	private static OnekeyShare mOneKeyShare;
	
	// 1. 初始化
	public static void init()
	{
		// The SDK is bound to the activity that MJActivity.getInstance() returns; run this before
		// any share call.
		ShareSDK.initSDK(MJActivity.getInstance());		
	}
	
	// 2. 分享截屏
	public static void ShareScreenShot(String msg, boolean useurl, String url, String fname)
	{
		// 分享截屏
		ShareCore(true, msg, useurl, url, fname);			
	}
	
	// 3. 分享邀请码
	public static void ShareInviteCode(String msg, boolean useurl, String url)
	{
		// 分享邀请码，不带图片
		ShareCore(false, msg, useurl, url, "");			
	}
	
	// 4. 分享核心函数
	private static void ShareCore(boolean useimage, String msg, boolean useurl, String url, String fname)
	{
		// A new dialog is built on each call, so the image or link from an earlier share never
		// carries over. The field holds only the latest dialog.
		mOneKeyShare = new OnekeyShare();
		// 关闭sso授权
		mOneKeyShare.disableSSOWhenAuthorize();
		// text是分享文本
		mOneKeyShare.setText(msg);
		// imagePath是图片的本地路径
		if (useimage)
		  mOneKeyShare.setImagePath(fname);
		// 未给出url时使用默认地址
		if (useurl)
		{
			// A null or empty url falls back to the default address. When useurl is false, no link
			// is set, whatever url holds.
			if ((url == null) || url.equals(""))
				url = "http://m.app.mi.com/detail/104841";
		  mOneKeyShare.setUrl(url);
		}

		// 启动分享GUI
		mOneKeyShare.show(MJActivity.getInstance());		
	}
	
	
	// function: take a screenshot and store it in the cache path
	public static void takeScreenShot() {  
        
		// The name is fixed, so each capture replaces the previous one.
		String fname = GetCachePath() + "/ximi_screenshot.png";
		File screenshotFile = new File(fname);
	   // The old file is deleted first, so a failed capture leaves no file rather than a stale
	   // image.
	   if(screenshotFile.exists()){
		   screenshotFile.delete();
	   }  
	   // Drawing the decor view's root captures the whole window, not only the content view.
	   View view = MJActivity.getInstance().getWindow().getDecorView().getRootView(); 
	   view.setDrawingCacheEnabled(true);  
	   view.buildDrawingCache();  
	   // getDrawingCache returns null when no cache could be built; that case only logs.
	   Bitmap bitmap = view.getDrawingCache();  
	   if (bitmap != null) {  
	    System.out.println("bitmapgot!");
	    try {  
	     FileOutputStream out = new FileOutputStream(fname);
	     // PNG is lossless, so the quality value 100 has no effect.
	     bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); 
	     out.close();
	     System.out.println("file" + fname + "output done.");
	    } catch (Exception e) {  
	     e.printStackTrace();  
	    }  
	   } else {  
		System.out.println("bitmapis NULL!");
	   }  
	  } 
	 
	// get the default cache path
	public static String GetCachePath()
	{
		String temp;
		// Only the MEDIA_MOUNTED state uses external cache; any other state, including a read-only
		// mount, falls back to the internal cache directory.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		
		if(sdCardExist)
		{
			// has external storage.
			temp = MJActivity.getInstance().getExternalCacheDir().getPath();
		}else
		{
			// not has,use the internal storage.
			temp = MJActivity.getInstance().getCacheDir().toString();
			
		}
		return temp;
	}	
}
