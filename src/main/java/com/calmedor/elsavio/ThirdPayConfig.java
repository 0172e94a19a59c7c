/*
 * Process-wide payment settings: static fields and setters that the host fills with per-channel
 * values, plus helpers that derive a user id, a product label from a price, and the JSON parameter
 * string that GetPayParam_unicom builds from the unicom fields and ChinaUnicomSDK statics. Several
 * setters write straight into static fields of provider classes rather than keeping a copy here,
 * so a new value affects whatever code reads those fields next. The Set* methods log their
 * argument, except SetApiKey_weixin, which logs only its own name.
 */
package com.calmedor.elsavio;

import android.annotation.SuppressLint;
import android.util.Log;

import com.calmedor.mj.mi.MJActivity;
import com.calmedor.mj.utils.DeviceUtils;
import com.calmedor.mj.utils.Utils;
import com.calmedor.elsavio.payproviders.ChinaUnicomSDK;
import com.calmedor.elsavio.payproviders.WeixinSDK;
import com.calmedor.elsavio.payproviders.ZhiFuBaoSDK;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 配置相关的全局变量，包括了支付配置时的各参数
 */
public class ThirdPayConfig {
	public static final String LOG_TAG = "ximi_Third_pay";
	
	private static String userid = ""; // 用户id
	private static String userNickName = null; // 用户昵称
	public static String mPayPoint_unicom = "";//联通产品ID,用于拼接支付参数
	public static String mPlayerID = "";//用户ID,用于拼接支付参数
	public static String mPayPoint_mobile ="";//移动商品编码
	public static String mProducName_zfb = "";//支付宝商品名称
	/**
	 * Parsed from text by SetKillself_count, and stays 200 until such a call succeeds.
	 */
	public static int m_killself_count = 200;//默认200
	
	@SuppressLint("NewApi")
	public static String getUserid() {
		// Lazily builds and caches "U|" plus the device ID whenever the stored id is null or
		// empty, so setUserid with an empty string makes the next read rebuild it.
		if (null == userid || userid.equals("")) {
			userid = "U|" + DeviceUtils.GetID(MJActivity.getInstance());
		}
		return userid;
	}

	public static void setUserid(String userid) {
		ThirdPayConfig.userid = userid;
	}

	public static String getUserNickName() {
		// Null is turned into an empty string, so callers never get null.
		if (null == userNickName || userNickName.equals("")) {
			userNickName = "";
		}
		return userNickName;
	}

	public static void setUserNickName(String userNickName) {
		ThirdPayConfig.userNickName = userNickName;
	}

	// 根据支付价格,获取产品描述.
	public static String getProductNameByPrice(float price) {
		final StringBuilder productDes = new StringBuilder();
		
		int nprice;
		// The cast truncates toward zero, so 5.9 maps to case 5, and 0.5 maps to 0, which falls to
		// the default.
		nprice = (int)price;
		
		switch (nprice) {
		case 1:
			productDes.append("10000金币");
			break;
		case 2:
			productDes.append("20000金币");
			break;			
		case 5:
			productDes.append("50000金币");
			break;
		case 10:
			productDes.append("100000金币");
			break;
		case 20:
			productDes.append("200000金币");
			break;
		case 30:
			productDes.append("300000金币");
			break;
		case 50:
			productDes.append("500000金币");
			break;
		case 100:
			productDes.append("1000000金币");
			break;
		case 180:
			productDes.append("1800000金币");
			break;			
		default:
			// The default uses the original float, so a price of 7 gives "7.0元商品".
			productDes.append(price + "元商品");
			break;
		}
				
		return productDes.toString();
	}

	/**
	 * 设置联通的产品Point
	 * @param payPoint
	 */
	public static void SetPayPoint_unicom(String payPoint){
		mPayPoint_unicom = payPoint;
		Log.i("3pay", payPoint);
	}
	 
	/**
	 * 设置联通的用户ID
	 * @param playerID
	 */
	public static void SetPlayerID(String playerID){
		mPlayerID = playerID;
		Log.i("3pay", playerID);
	}
	
	/**
	 * 设置联通的渠道ID
	 * @param channelID 
	 * channelID 渠道号
	 */
	public static void SetChannelID_unicom(String channelID){
		ChinaUnicomSDK.channel_ID = channelID;
		Log.i("3pay", channelID);
	}
	
	/**
	 * 设置联通的CPID号
	 * @param cpID CPID号
	 */
	public static void SetCPID_unicom(String cpID){
		ChinaUnicomSDK.CP_ID = cpID;
		Log.i("3pay", cpID);
	}
	
	/**
     * 获取联通支付参数字符串
     * @param s_notuse 未使用
     * @return
     */
    @SuppressLint("SimpleDateFormat")
	public static String GetPayParam_unicom(String s_notuse)
    {
        // s_notuse is ignored; every field comes from static state and MJActivity.
        String sLiantongPayParam = "";
        Format fPayTime = new SimpleDateFormat("yyyyMMddHHmmss");
        String ipAddress = "192168000001";
        // The IP comes from the Wi-Fi interface first, else from the mobile network when one is
        // available. With neither, the fixed default string above is sent.
        if (MJActivity.getInstance().isWiFiActive()) {
        	ipAddress = MJActivity.getInstance().getIpAddress("");
        } else if (MJActivity.getInstance().isNetworkAvailable()) {
        	ipAddress  = MJActivity.getInstance().get3GIpAddress("");
        }
        
        try
        {
            // 构建联通支付参数
            JSONObject liantongInfo = new JSONObject();
            liantongInfo.put("gameaccount", mPlayerID);
            liantongInfo.put("macaddress", Utils.getDeviceInfo(Utils.DEVICE_INFO_MAC));
            liantongInfo.put("ipaddress", ipAddress);
            liantongInfo.put("serviceid", mPayPoint_unicom);
            liantongInfo.put("channelid", ChinaUnicomSDK.channel_ID);
            liantongInfo.put("cpid", ChinaUnicomSDK.CP_ID);
            // The pattern yyyyMMddHHmmss gives a 14-digit local timestamp for the order.
            liantongInfo.put("ordertime", fPayTime.format(new Date()));
            liantongInfo.put("imei", Utils.getDeviceInfo(Utils.DEVICE_INFO_IMEI));
            liantongInfo.put("appversion",String.valueOf(MJActivity.getInstance().getVersionCode()));

            sLiantongPayParam = liantongInfo.toString().trim();
        }
        catch (Exception ex)
        {
        	// An exception while building the JSON is only logged, and the method then returns the
        	// empty string it started with.
        	Log.i("3pay", ex.toString());
        }
        Log.i("3pay","GetPayParam_unicom " + sLiantongPayParam);
        return sLiantongPayParam;
    }
	
	/**
	 * 设置移动的商品编码
	 * @param payPoint 商品编码
	 */
	public static void SetPayPoint_mobile(String payPoint){
		mPayPoint_mobile = payPoint;
		Log.i("3pay", payPoint);
	}
	/**
	 * 设置支付宝的商品名称
	 * @param producName 商品名称
	 */
	public static void SetProducName_zfb(String producName){
		mProducName_zfb = producName;
		Log.i("3pay", producName);
	}
	
	/**
	 * 设置支付宝通知地址
	 * @param notifyUrl notifyUrl 商户通知url
	 */
	public static void SetNotifyURL_zfb(String notifyUrl){
		ZhiFuBaoSDK.Notify_URL = notifyUrl;
		Log.i("3pay", notifyUrl);
	}
	
	/**
	 * 设置微信支付通知地址
	 * @param notifyUrl	notifyUrl 商户通知url
	 */
	public static void SetNotifyURL_weixin(String notifyUrl){
		WeixinSDK.Notify_URL = notifyUrl;
		Log.i("3pay", notifyUrl);
	}
	
	/**
	 * 设置微信AppId
	 * @param appId appId
	 */
	public static void SetAppId_weixin(String appId){
		WeixinSDK.SAppId = appId;
		Log.i("3pay", appId);
	}
	
	/**
	 * 设置微信Api密钥
	 * @param apiKey apiKey
	 */
	public static void SetApiKey_weixin(String apiKey){
		WeixinSDK.SAPI_KEY = apiKey;
		// Only the method name is logged, not the key.
		Log.i("3pay", "SetApiKey_weixin");
	}
	
	/**
	 * 设置微信商户Id
	 * @param mchId mchId
	 */
	public static void SetMCHId_weixin(String mchId){
		WeixinSDK.SMCH_ID = mchId;
		Log.i("3pay", mchId);
	}
	
	
	public static void SetKillself_count(String count){
		// Integer.parseInt throws NumberFormatException for non-numeric or out-of-range text, and
		// the previous count stays in place.
		m_killself_count = Integer.parseInt(count);
		Log.i("3pay", count);
	}
}
