/*
 * Connects the game's JavaScript layer to the MiCommplatform SDK for login, money payment, product
 * purchase and exit, and sends each result back as a JavaScript call through
 * Cocos2dxJavascriptJavaBridge. initXiaoMiSdk must run first, because every other entry point uses
 * the stored activity. When a login has already succeeded, xmpay and xmpurchase go straight to
 * payment. Otherwise they store the request in static fields and start a login, and the login
 * callback replays the stored request. All state is static and shared, and TalkDataSdk events are
 * counted at each start and outcome.
 */
package elsavio.phone;

import android.annotation.SuppressLint;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import third.talkingdata.TalkDataSdk;

public class ThirdSdkXiaoMi{
	/**
	 * Result codes sent to JavaScript. Login and pay values overlap (0 and -1), so only the
	 * JavaScript function that is called tells them apart.
	 */
	private static final int LoginSuccess = 0;
	private static final int LoginFail = -1;
	private static final int PayCancel = -2;
	private static final int PaySuccess = 0;
	private static final int PayFail = -1;
    private static String TAG = "ThirdSdkXiaoMi";
    @SuppressLint("StaticFieldLeak")
    private static ThirdSdkXiaoMi mThirdSdkXiao = new ThirdSdkXiaoMi();
    @SuppressLint("StaticFieldLeak")
    private static AppActivity mActivity;
    
    /**
     * Set only by a successful login and cleared by a failed one. While it is true, pay and
     * purchase skip the login step.
     */
    private static boolean mbIsLogin = false;
    /**
     * Pending-request flags checked by the login callback, pay first, so at most one stored
     * request is replayed per login.
     */
    private static boolean mbIsPay = false;
    private static boolean mbIsPurchase = false;
    /**
     * Stored request shared by the pay and purchase paths. A second request made before the login
     * finishes overwrites the order.
     */
    private static String mOrder = "";
    private static String mPrice = "";
    private static String mProductCode = "";
    private static int mCount = 0;
    
    
    public static ThirdSdkXiaoMi getInstance() {
        return mThirdSdkXiao;
    }
    
    
    public ThirdSdkXiaoMi(){
    
    
    }
    /**
     * Must be called before any other method, since mActivity is null until then.
     */
    public void initXiaoMiSdk(AppActivity activity){
    	mActivity = activity;
    
    
    }
    
    /**
     * Clears the pending pay and purchase flags, so a successful login is reported to JavaScript
     * through loginResult instead of being used to replay a request.
     */
    public static void xmlogin(){
    	Log.i(TAG, "xmlogin ");
    	
    	TalkDataSdk.talkDataEventCount("ClientLogin", "LoginXiaoMi", "start");
    	mActivity.runOnUiThread(new Runnable() {
    		@Override
			public void run() {
				mbIsPay = false;
				mbIsPurchase = false;
				thirdSdkLogin();
			}
		});
    	
    
    }
    public static void xmpay(final String order,final String price){
    
    	TalkDataSdk.talkDataEventCount("ClientPay", "PayXiaoMi", "Start");
    	// Price must be a decimal integer string. It is parsed on the caller's thread, so a
    	// non-numeric price throws here before the UI task is posted. For "1000" the charge is
    	// logged with 10 and 100000, and price*100 wraps in int arithmetic above 21474836.
    	TalkDataSdk.TalkDataRequestCharge(order, 1, Integer.parseInt(price)/100,"CNY", Integer.parseInt(price)*100, "XiaoMiPay");
    	mActivity.runOnUiThread(new Runnable() {
    		@Override
			public void run() {
    		if (mbIsLogin){
				paysdk(order,price);
			}
			else {
				// With no successful login yet, the order and price are kept for the login
				// callback to replay.
				mbIsPay = true;
				mOrder = order;
				mPrice = price;
				thirdSdkLogin();
			}
    		
    	}
    	});
    
    }
    public static void xmpurchase(final String order,final String productCode,final int count){
    
    	TalkDataSdk.talkDataEventCount("ClientPurchase", "PurchaseXiaoMi", "Start");
    	mActivity.runOnUiThread(new Runnable() {
    		@Override
			public void run() {
    		if (mbIsLogin){
				purchasesdk(order,productCode,count);
			}
			else {
				mbIsPurchase = true;
				mOrder = order;
				mProductCode = productCode;
				mCount = count;
				thirdSdkLogin();
			}
		}
		});
    }
    
    /**
     * Only exit code 10001 kills the process; any other code leaves the game running.
     */
    public static void exitGame(){
    	
    	MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {
			@Override
			public void onExit(int code) {
				if(code == 10001)
				{
		        	  android.os.Process.killProcess(android.os.Process.myPid()); 
				}
			}
		});
    }
    
    /**
     * On code 0, the callback replays a pending pay, else a pending purchase, else reports the
     * account to JavaScript. On any other code, a pending request gets a PayFail result, and a
     * plain login reports loginResult only for -102 and -12.
     */
    private static void thirdSdkLogin(){
    
    	MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {
    		
			@Override
			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
				switch (code) {
				case 0:
					// accountInfo is read only on code 0.
					String uid = String.valueOf(accountInfo.getUid());
					String sessionId = accountInfo.getSessionId();
					String nikename = accountInfo.getNikename();
					Log.i(TAG, "uid = " + uid + " name = " + nikename);
					mbIsLogin = true;
					if (mbIsPay == true){
						paysdk(mOrder,mPrice);
						// The flag is cleared after the replay so that later logins report
						// normally.
						mbIsPay = false;
					}
					else if (mbIsPurchase == true){
						purchasesdk(mOrder,mProductCode,mCount);
						mbIsPurchase = false;
					}
					else{
						TalkDataSdk.talkDataEventCount("ClientLogin", "LoginXiaoMi", "LoginSuccess");
						loginResult(LoginSuccess, uid,sessionId,nikename);
					}
					break;
				default:
					if (mbIsPay == true){
						TalkDataSdk.talkDataEventCount("ClientPay", "PayXiaoMi", "PayFail");
						payResult(PayFail,mOrder);
					}
					else if (mbIsPurchase == true){
						TalkDataSdk.talkDataEventCount("ClientPurchase", "PurchaseXiaoMi", "PurchaseFail");
						purchaseResult(PayFail, mOrder,mProductCode);
					}
					else{
						switch (code) {
						case -102:
							TalkDataSdk.talkDataEventCount("ClientLogin", "LoginXiaoMi", "LoginFail");
							loginResult(LoginFail,"","","");
							break;
						case -12:
							TalkDataSdk.talkDataEventCount("ClientLogin", "LoginXiaoMi", "LoginCancel");
							loginResult(LoginFail,"","","");
							break;
						// -18006 and any unlisted code send nothing to JavaScript.
						case -18006:

							break;
						}	
					}
					// Resets login and pay state, so the next pay call starts a new login.
					mbIsLogin = false;
					mbIsPay = false;
					break;
				}
			}
		});
    
    }
    /**
     * The amount is the price divided by 100 in integer arithmetic, so "150" gives 1 and "99"
     * gives 0. The order id also serves as the user info.
     */
    private static void paysdk(final String order,final String price){
    	MiBuyInfo miBuyInfo = new MiBuyInfo();
    	

    	miBuyInfo.setCpOrderId(order);
    	miBuyInfo.setCpUserInfo(order);
    	miBuyInfo.setAmount(Integer.parseInt(price)/100);
    	
    	Log.v("XIAOMIPAY=========",""+Integer.parseInt(price));
    	Log.v("XIAOMIPAY=========",""+Integer.parseInt(price)/100);
    	
    	
    	MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo, new OnPayProcessListener() {
    		
			@Override
			public void finishPayProcess(int code) {
				Log.v("XIAOMIPAY=========",""+code);
				// Only 0, -18003 and -18004 reach JavaScript; -18006 and other codes end without a
				// payResult.
				switch (code) {
				case -18003:
					TalkDataSdk.talkDataEventCount("ClientPay", "PayXiaoMi", "PayFail");
					payResult(PayFail, order);
					break;
				case -18004:
					TalkDataSdk.talkDataEventCount("ClientPay", "PayXiaoMi", "PayCancel");
					payResult(PayCancel, order);
					break;
				case -18006:
					break;
				case 0:
					TalkDataSdk.talkDataEventCount("ClientPay", "PayXiaoMi", "PaySuccess");
					// Pairs with the TalkDataRequestCharge call in xmpay through the same order
					// id.
					TalkDataSdk.TalkDataChargeSuccess(order);
					payResult(PaySuccess, order);
					
					break;
					
				default:
					break;
				}
				
			}
		});
	
    }
    
    /**
     * Buys by product code and count instead of by amount. Outcomes mirror paysdk, but
     * purchaseResult also carries the product code.
     */
    private static void purchasesdk(final String order,final String productCode,final int count){
    	MiBuyInfo miBuyInfo = new MiBuyInfo();
    	
    	
    	miBuyInfo.setCpOrderId(order);
    	
    	miBuyInfo.setProductCode(productCode);
    	
    	miBuyInfo.setCount(count);
    	MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo, new OnPayProcessListener() {
    		
			@Override
			public void finishPayProcess(int code) {
				switch (code) {
				case -18003:
					TalkDataSdk.talkDataEventCount("ClientPurchase", "PurchaseXiaoMi", "PurchaseFail");
					purchaseResult(PayFail, order,productCode);

					break;
				case -18004:
					TalkDataSdk.talkDataEventCount("ClientPurchase", "PurchaseXiaoMi", "PurchaseCancel");
					purchaseResult(PayCancel, order,productCode);

					break;
				case 0:
					TalkDataSdk.talkDataEventCount("ClientPurchase", "PurchaseXiaoMi", "PurchaseSuccess");
					TalkDataSdk.TalkDataChargeSuccess(order);
					purchaseResult(PaySuccess, order,productCode);
					
					break;
					
				default:
					break;
				}
				
			}
		});
    }
    
    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(String value){
    	// Backslashes are doubled first, so the backslashes added for quotes and line breaks are
    	// not doubled again. A null value becomes the text null, and a'b becomes a\'b.
    	return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
    
    private static void loginResult(final int type,final String uid ,final String session, final String name ){
    	// Posted to the GL thread, the thread the Cocos2d-x engine runs on, before evalString is
    	// called.
    	mActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// The type goes out as a quoted string: loginResult(0, "42", "s", "x") evaluates
				// ThirdSdkXiaoMi.miLoginResult('0','42','s','x');
				String command = "ThirdSdkXiaoMi.miLoginResult('" + type + "','" + escapeJs(uid) + "','" + escapeJs(session) + "','" + escapeJs(name)  + "');";
				Log.i(TAG,"miLoginResult type = " + type);
				Cocos2dxJavascriptJavaBridge.evalString(command);
			}
		});
    }
    private static void payResult(final int type,final String order){
    	mActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// A cancelled order A1 produces ThirdSdkXiaoMi.miPayResult('-2','A1');
				String command = "ThirdSdkXiaoMi.miPayResult('" + type + "','" + order + "');";
				Cocos2dxJavascriptJavaBridge.evalString(command);
			}
		});
    }
    
    private static void purchaseResult(final int type,final String order,final String productCode){
    	mActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// A successful purchase of product gem on order A1 produces
				// ThirdSdkXiaoMi.miPurchaseResult('0','A1','gem');
				String command = "ThirdSdkXiaoMi.miPurchaseResult('" + type + "','" + order + "','" + productCode + "');";
				Cocos2dxJavascriptJavaBridge.evalString(command);
			}
		});
    }
    
    /**
     * Stops continuous redrawing so frames are drawn only on request. Nothing happens if no GL
     * view exists yet.
     */
    public static void pauseCocos2dx()
    {
        if ( Cocos2dxGLSurfaceView.getInstance() != null)
        {
        	Cocos2dxGLSurfaceView.getInstance().setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }
    }
    /**
     * Restores the continuous redrawing that pauseCocos2dx turned off.
     */
    public static void resumeCocos2dx()
    {
        if ( Cocos2dxGLSurfaceView.getInstance() != null)
        {
        	Cocos2dxGLSurfaceView.getInstance().setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        }
    }
    
}
