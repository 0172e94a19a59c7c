/*
 * Builds and tears down an in-activity web overlay: a centered FrameLayout added to the Activity's
 * content, holding a WebView that loads one URL with JavaScript enabled and the XiMiJavaScriptAPI
 * bridge attached. The layout is reused while it exists, but the WebView is replaced on every
 * ShowWebView call. removeWebView drops both, so the next show starts fresh. The return key either
 * steps back in page history or closes the overlay.
 */
package com.calmedor.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.calmedor.elsavio.ThirdPayToast;

public class XiMiWebView {
	private Activity mActivity = null;
	private FrameLayout m_webLayout = null;
	private WebView m_webView = null;
	public boolean isWebVisible = false;
	public long last_time = 0;

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public void ShowWebView(final Activity activity, final String url) {
		mActivity = activity;
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		Display display = activity.getWindowManager().getDefaultDisplay();
		// 以1280宽为基准的缩放比例
		float widthScale = display.getWidth() / 1280.0f;

		if (m_webLayout == null) {
			m_webLayout = new FrameLayout(mActivity);
			FrameLayout.LayoutParams lytp = new FrameLayout.LayoutParams(width,
					height);
			lytp.gravity = Gravity.CENTER;
			mActivity.addContentView(m_webLayout, lytp);
		} else {
			// When the layout already exists, the old WebView is removed and destroyed before a
			// new one is made, so only one page view lives in the layout.
			m_webLayout.setVisibility(View.VISIBLE);
			if (m_webView != null) {
				m_webLayout.removeView(m_webView);
				m_webView.destroy();
			}
		}

		m_webView = new WebView(mActivity);
		WebSettings settings = m_webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		settings.setDisplayZoomControls(false);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		m_webView.requestFocus();
		m_webView.setHorizontalScrollBarEnabled(false);
		m_webView.setVerticalScrollBarEnabled(true);
		m_webView.requestFocusFromTouch();
		m_webView.setClickable(true);
		// Consuming the long press stops the WebView's own long-press behaviour, such as text
		// selection.
		m_webView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		m_webView.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					// 300毫秒内的连续按下被吞掉
					long current_time = System.currentTimeMillis();
					long d_time = current_time - last_time;
					System.out.println(d_time);
					// Example: presses at 1000 ms and 1200 ms give d_time 200, so the second is
					// consumed. last_time still moves to 1200, so a steady run of quick presses
					// keeps being consumed.
					if (d_time < 300) {
						last_time = current_time;
						return true;
					}
					last_time = current_time;
				// An accepted ACTION_DOWN falls through to here; the event goes to the view's own
				// handler and its result is returned.
				default:
					return v.onTouchEvent(event);
				}
			}
		});
		// 只有本站页面在页内打开（页面可调用XiMiJavaScriptAPI），其他链接交给系统浏览器
		final String host = Uri.parse(url).getHost();
		m_webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A link on the same host as the opened URL gets the default handling and loads in
				// this WebView. Any other link goes to an ACTION_VIEW intent, and returning true
				// stops the WebView from loading it. If the opened URL had no host, every link
				// goes out.
				if (host != null && host.equals(Uri.parse(url).getHost())) {
					return super.shouldOverrideUrlLoading(view, url);
				}
				try {
					mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;
			}
		});
		m_webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads are not handled in the app; the URL goes to whatever Activity accepts
				// ACTION_VIEW, and if there is none the exception is only printed.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					mActivity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}

			}
		});

		m_webView.setVisibility(View.VISIBLE);

		// Example: on a display 1920 pixels wide the scale is 1.5, so a WebWidth of 800 becomes a
		// 1200-pixel view.
		FrameLayout.LayoutParams lytpweb = new FrameLayout.LayoutParams(
				(int) (XiMiWebVeiwManager.WebWidth * widthScale),
				(int) (XiMiWebVeiwManager.WebHeight * widthScale));
		lytpweb.gravity = Gravity.CENTER;
		lytpweb.leftMargin = XiMiWebVeiwManager.leftmargin;
		lytpweb.bottomMargin = XiMiWebVeiwManager.bottommargin;
		lytpweb.rightMargin = XiMiWebVeiwManager.rightmargin;
		lytpweb.topMargin = XiMiWebVeiwManager.topmargin;

		m_webView.setLayoutParams(lytpweb);
		// The bridge is attached before loadUrl because an added interface is only visible to
		// pages loaded after it.
		m_webView.addJavascriptInterface(new XiMiJavaScriptAPI(mActivity),
				"XiMiJavaScriptAPI");
		m_webLayout.addView(m_webView);
		m_webView.loadUrl(url);			
		
		int screenDensity=dm.densityDpi;
		float _scale=m_webView.getScale();
		ThirdPayToast.LogInfo("screenDensity++++++"+screenDensity+"_scale ======"+_scale);
		isWebVisible = true;
	}

	public void removeWebView() {

		isWebVisible = false;

		if (m_webLayout != null) {
			if (m_webView != null) {
				m_webLayout.removeView(m_webView);
				m_webView.destroyDrawingCache();
				m_webView.destroy();
				m_webView = null;
			}
			m_webLayout.setVisibility(View.GONE);
			((ViewGroup) m_webLayout.getParent()).removeView(m_webLayout);
			// Clearing the layout makes the next ShowWebView create and add a new one.
			m_webLayout = null;

		}
	}

	public boolean onReturnKeyInWeb() {
		if (m_webView != null) {
			// canGoBack is read on the caller's thread, while goBack and removeWebView are posted
			// to the UI thread. The method returns true only when it goes back, so closing the
			// overlay still returns false.
			if (m_webView.canGoBack() == true) {

				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						m_webView.goBack();
					}
				});

				return true;
			} else {

				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						removeWebView();
					}
				});

			}
		}
		return false;
	}
}
