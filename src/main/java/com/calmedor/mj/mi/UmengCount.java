/*
 * Sends one analytics event through MobclickAgent and flushes it at once.
 */
package com.calmedor.mj.mi;

import com.umeng.analytics.MobclickAgent;

public class UmengCount
{    
	
	//函数名称：count
	//功能：打点统计
	//输入：type-类型；eventId-使用umeng设定的eventId
	public static void count(int type, String eventId) 
	{
		String tmp = ""+type;
		// If type and eventId match after trimming, e.g. 5 and " 5", the event is sent without a
		// label; otherwise type becomes the event id and eventId its label.
		if(tmp.trim().equals(eventId.trim()))
			MobclickAgent.onEvent(MJActivity.getInstance(), eventId);
		else
			MobclickAgent.onEvent(MJActivity.getInstance(), tmp.trim(), eventId.trim());
		MobclickAgent.flush(MJActivity.getInstance());
	}
}
