package com.calmedor.webview;

import android.app.Activity;

public class XiMiJavaScriptAPI {
	private Activity mContext = null;
	
	public XiMiJavaScriptAPI(Activity context) {
		mContext = context;
	}

	public long getmUid() {
		return XiMiWebVeiwManager.getInstance().mUID;
	}

	public String getmToken() {
		return XiMiWebVeiwManager.getInstance().mToken;
	}

	public String getApkVersion() {
		return XiMiWebVeiwManager.getInstance().mApkVersion;
	}

	public String getResVersion() {
		return XiMiWebVeiwManager.getInstance().mResVersion;
	}

	public void jumpScene(int sceneID) {
		XiMiWebVeiwManager.getInstance().mListener.OnJumpScene(sceneID);
	}

	public void ExistWeb() {
		mContext.finish();
	}
}
