/*
 * Static front end that sends login and payment calls to one of several payment SDK objects. There
 * are three setup entry points: appInit passes the Application to each provider's static
 * AppInitSDK, activityInit prepares the XiaoMi object, and init_sdk picks the carrier SDK and
 * optionally initialises mZhifubaoSdk and mWeixinSdk on MJActivity's instance. sdkPay then
 * dispatches on a numeric type to the object chosen for it, and exit frees each SDK object that
 * exists. All state sits in static fields shared by the whole process.
 */
package com.calmedor.elsavio;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.calmedor.mj.mi.Android2UnityMessageFunctions;
import com.calmedor.mj.mi.MJActivity;
import com.calmedor.mj.other.XiaoMiPushSDK;
import com.calmedor.elsavio.payproviders.AbstractSDK;
import com.calmedor.elsavio.payproviders.ChinaMobileSDK;
import com.calmedor.elsavio.payproviders.ChinaTelecomSDK;
import com.calmedor.elsavio.payproviders.ChinaUnicomSDK;
import com.calmedor.elsavio.payproviders.WeixinNewSDK;
import com.calmedor.elsavio.payproviders.XiaoMiSDK;
import com.calmedor.elsavio.payproviders.ZhiFuBaoSDK;

/**
 * 
 * 这是一个统一接口，包括了联通，电信，移动， 支付宝，微信，小米SDK的功能
 * 小米SDK可以使用小米账户和小米的支付方式
 */
public class ThirdPay {
    // 支付方式
    public static AbstractSDK mPay_duandai = null;
    public static XiaoMiSDK mXiaoMiSdk = new XiaoMiSDK();
    public static AbstractSDK mZhifubaoSdk = new ZhiFuBaoSDK();
    public static AbstractSDK mWeixinSdk = new WeixinNewSDK();

    public static boolean IsMIPayOn = false;

    private static int mPayType = -1;  //支付类型
    
    /**
     * Application 初始化方法
     */
    public static void appInit(Application context){
    	XiaoMiSDK.AppInitSDK(context);
    	ChinaMobileSDK.AppInitSDK(context);
    	ChinaTelecomSDK.AppInitSDK(context);
    	ChinaUnicomSDK.AppInitSDK(context);
    	ZhiFuBaoSDK.AppInitSDK(context);
    }
    
    /**
     * Activity 初始化方法
     */
    public static void activityInit(Activity context){
    	mXiaoMiSdk.ActivityInitSDK(context);
    	XiaoMiPushSDK.InitSDK();
    }
   
    // 初始化SDK，短代支付方式 1-电信，2-联通 3-移动
    public static void init_sdk(boolean is_xiaomi, int n_duandai,boolean is_zhifubao,boolean is_weixin) {
    	
    	// 根据短代商对象支付方式初始化短代支付商
    	switch(n_duandai)
    	{
    	// n_duandai picks the carrier SDK: 1 gives ChinaTelecomSDK, 2 ChinaUnicomSDK and 3
    	// ChinaMobileSDK. Any other value leaves mPay_duandai as it was, which is null until a
    	// call with 1 to 3.
    	case 1:
    		mPay_duandai = new ChinaTelecomSDK();
    		mPay_duandai.ActivityInitSDK(MJActivity.getInstance());
    		break;
    	case 2:
    		mPay_duandai = new ChinaUnicomSDK();
    		mPay_duandai.ActivityInitSDK(MJActivity.getInstance());
    		break;
    	case 3:
    		mPay_duandai = new ChinaMobileSDK();
    		mPay_duandai.ActivityInitSDK(MJActivity.getInstance());
    		break;
    	default:
    		break;
    	}
    	
    	//判断是否初始化支付宝
    	if(is_zhifubao){
    		mZhifubaoSdk.ActivityInitSDK(MJActivity.getInstance());
    	}
    	
    	//判断微信是否初始化
    	if(is_weixin){
    		mWeixinSdk.ActivityInitSDK(MJActivity.getInstance());
    	}
    	Log.i("3pay", "init xiaomi " + is_xiaomi + " n_duandai " + n_duandai + " is_zhifubao " + is_zhifubao + " is_weixin " + is_weixin);
    }

    /**
     * 第三方账户登录
     */
    public static void thirdLogin() {    	    	  
    	// Reports a successful login straight back through the message bridge without calling any
    	// SDK.
    	Android2UnityMessageFunctions.ThirdLoginResult(true);
    }

    /**
     * 小米登录
     */
    public static void XiaoMiAccountLogin(int type) {
        mXiaoMiSdk.XiaoMiAccountLogin(type);
    }
 
    //type--支付类型 (0--小米支付，1-短代支付， 4--支付宝支付，5--微信支付)
    public static void sdkPay(int type, String orderId, float ximiprice) {
    	Log.i("3pay", "type " + type  + " ximiprice " +  ximiprice + " orderId " + orderId);
		// Type 1 needs an earlier init_sdk call with n_duandai 1 to 3, since mPay_duandai starts
		// as null. An unknown type is still stored in mPayType but starts no payment.
		mPayType = type;
		switch(mPayType)
		{
		case 0:	
			mXiaoMiSdk.StartSDKPay(orderId, ximiprice);
			break;
		case 1:
			mPay_duandai.StartSDKPay(orderId, ximiprice);
			break;
		case 4:
			mXiaoMiSdk.SDKPayZhiFuBao(orderId, ximiprice);
			break;
		case 5:			
			mWeixinSdk.StartSDKPay(orderId, ximiprice);
			break;
		default:break;
		}
    }
    
    /**
     * 退出SDK，主要关闭相关的sdk资源
     */
    public static void exit() {
    	// Only the carrier SDK is null-checked because it exists only after init_sdk; the other
    	// three are created when the class loads.
    	if (mPay_duandai != null) {
    		mPay_duandai.FreeSDK();
    	}
    	mXiaoMiSdk.FreeSDK();
    	mWeixinSdk.FreeSDK();
    	mZhifubaoSdk.FreeSDK();
    }
    
    public static void OnResume()
    {
    	
    }

    public static void onPause()
    {
    	
    }
}
