/*
 * Registers the app with the push service from the main process only, and sets a user id as the
 * push alias.
 */
package com.calmedor.mj.other;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.calmedor.mj.mi.MJActivity;

import java.util.List;

@SuppressLint("NewApi")
public class XiaoMiPushSDK 
{
	public static void InitSDK()
	{
		 // Registration is skipped in any process whose name differs from the package name.
		 if (shouldInit()) 
		 {
		    MiPushClient.registerPush(MJActivity.getInstance(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
		 }
	}
	
	// 只在主进程中初始化推送
	private static boolean shouldInit() 
	{
	    ActivityManager am = ((ActivityManager) MJActivity.getInstance().getSystemService(Context.ACTIVITY_SERVICE));
	    List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
	    String mainProcessName = MJActivity.getInstance().getPackageName();
	    int myPid = android.os.Process.myPid();	
	    // Returns true only for an entry whose pid is ours and whose name equals the package name;
	    // for a secondary process such as ":remote" it returns false.
	    for (ActivityManager.RunningAppProcessInfo info : processInfos) 
	    {
	        if (info.pid == myPid && mainProcessName.equals(info.processName)) 
	        {
	            return true;
	        }
	    }
	    return false;
	}
	public static void SetUid2PushAlias(String uid)
	{
		MJActivity.uid = uid;
		MiPushClient.setAlias(MJActivity.getInstance(), uid, null);
	 }
}
