/*
 * Bridge object exposed to page JavaScript. The getters return session values stored in the
 * XiMiWebVeiwManager singleton by its init, jumpScene forwards a scene id to the listener given
 * there, and ExistWeb finishes the Activity passed to the constructor.
 */
package com.calmedor.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class XiMiJavaScriptAPI {
	private Activity mContext = null;
	
	public XiMiJavaScriptAPI(Activity context) {
		mContext = context;
	}

	@JavascriptInterface
	public long getmUid() {
		return XiMiWebVeiwManager.getInstance().mUID;
	}

	@JavascriptInterface
	public String getmToken() {
		return XiMiWebVeiwManager.getInstance().mToken;
	}

	@JavascriptInterface
	public String getApkVersion() {
		return XiMiWebVeiwManager.getInstance().mApkVersion;
	}

	@JavascriptInterface
	public String getResVersion() {
		return XiMiWebVeiwManager.getInstance().mResVersion;
	}

	@JavascriptInterface
	public void jumpScene(int sceneID) {
		XiMiWebVeiwManager.getInstance().mListener.OnJumpScene(sceneID);
	}

	@JavascriptInterface
	public void ExistWeb() {
		// Finishes the whole hosting Activity, not only the web overlay.
		mContext.finish();
	}
}
