/*
 * Callback that the page bridge uses to ask the host to switch to a scene by number.
 */
package com.calmedor.webview;

public interface XiMiWebViewListener {
	public abstract void OnJumpScene(int sceneID);
}
