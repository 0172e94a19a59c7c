/*
 * Lazily created singleton that stores session values for the page bridge and opens, closes and
 * queries one reusable XiMiWebView overlay. init must run before OpenWebWithFrame, or the open
 * only logs an error. Size and margins live in static fields that XiMiWebView reads when it builds
 * the page view, so SetWebMargin and the size passed to OpenWebWithFrame take effect at the next
 * open.
 */
package com.calmedor.webview;

import android.app.Activity;
import android.util.Log;

//这个类为外面提供接口
public class XiMiWebVeiwManager {
	public static String LOG_TAG = "XIMIWebVeiw";
	private static XiMiWebVeiwManager instance = null;
	
	public static int WebWidth = 0;
	public static int WebHeight = 0;

	public static int topmargin = 0;
	public static int rightmargin = 0;
	public static int leftmargin = 0;
	public static int bottommargin = 0;
		
	public long mUID = 0;
	public String mToken = null;
	public String mApkVersion = "";
	public String mResVersion = "";
	public XiMiWebViewListener mListener;//网页的事件监听器
	public boolean isInit = false;
	
	private XiMiWebView mWebView = null;

	private XiMiWebVeiwManager() {
	}

	public static XiMiWebVeiwManager getInstance() {
		if (instance == null) {
			instance = new XiMiWebVeiwManager();
		}
		return instance;
	}

	public void init(long uid, String token, String apkversion,String resversion,final XiMiWebViewListener listener) {
		mUID = uid;
		mToken = token;
		mApkVersion = apkversion;
		mResVersion = resversion;
		mListener = listener;
		isInit = true;
	}

	public  void OpenWebWithFrame(final Activity activity,
			final String url,int width, int height) {
		if(!isInit){
			Log.e(LOG_TAG, "you should init first!");
		}
		else {
			if (mWebView == null) {
				mWebView = new XiMiWebView();
			}
			
			// Width and height are in units of a 1280-pixel-wide screen, and XiMiWebView scales
			// them by the real display width.
			WebWidth = width;
			WebHeight = height;
			
			mWebView.ShowWebView(activity, url);
		}
	}

	public void SetWebMargin(int _topmargin, int _bottommargin, int _leftmargin,
			int _rightmargin) {
		topmargin = _topmargin;
		bottommargin = _bottommargin;
		leftmargin = _leftmargin;
		rightmargin = _rightmargin;
	}

	public void CloseWeb() {
		if (mWebView != null) {
			mWebView.removeWebView();
		}
	}
	
	public boolean onReturnKeyInWeb(){
		// Before any page has been opened there is no view, so the return key is not handled here.
		if(mWebView == null){
			return false;
		}
		return mWebView.onReturnKeyInWeb();
	}
	
	public boolean isWebViewVisible(){
		if(mWebView == null){
			return false;
		}
		return mWebView.isWebVisible;
	}
}
