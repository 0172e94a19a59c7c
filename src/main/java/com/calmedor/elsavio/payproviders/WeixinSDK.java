/*
 * Sends an app payment through IWXAPI after a unified-order HTTP call. ActivityInitSDK must run
 * first, because it creates and registers the API object, the PayReq and the text buffer, and it
 * sets the ready flag. SDKPay opens the app and, if that works, stores the order id and price and
 * starts GetPrepayIdTask. That task builds signed XML, posts it and parses the reply off the UI
 * thread. On completion, genPayReq signs a PayReq from the reply's prepay_id and sendPayReq hands
 * it to the API.
 */
package com.calmedor.elsavio.payproviders;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calmedor.mj.mi.MJActivity;
import com.calmedor.mj.utils.Md5Utils;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

public class WeixinSDK extends AbstractSDK {
	/**
	 * Read at call time by registration, the order XML and both signatures, so they must be set
	 * before ActivityInitSDK.
	 */
	public static String SAppId = "";
	public static String SMCH_ID = "";
	public static String SAPI_KEY = "";
	public static String Notify_URL = "";
	IWXAPI mMsgApi;
	PayReq mReq;
	StringBuffer mStrBuf;
	/**
	 * Guards ActivityInitSDK so the API object, PayReq and buffer are created only once;
	 * IsSDKReady reports it.
	 */
	private boolean mBinitsdk = false;

	@Override
	public boolean IsSDKReady() {
		return mBinitsdk;
	}

	@Override
	public void FreeSDK() {
	}

	/**
	 * On any broadcast it registers SAppId with a newly created API object, separate from mMsgApi.
	 */
	public class AppRegister extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			IWXAPI api = WXAPIFactory.createWXAPI(context, null);

			api.registerApp(SAppId);
		}
	}

	@Override
	public void ActivityInitSDK(Activity context) {
		if (!mBinitsdk) {
			mMsgApi = WXAPIFactory.createWXAPI(context, null);
			mMsgApi.registerApp(SAppId);

			mReq = new PayReq();
			mStrBuf = new StringBuffer();

			mBinitsdk = true;
			Log.i("3pay", "weixin init");

		}
	}

	@Override
	public void StartSDKPay(String orderid, float price) {
		SDKPay(orderid, price);
	}

	@Override
	public void SDKPay(String orderid, float price) {
		// mMsgApi is null until ActivityInitSDK has run; the payment starts only when openWXApp
		// returns true.
		if (mMsgApi.openWXApp()) {
			paysdk(orderid, price);
		}
	}

	/**
	 * Shared with GetPrepayIdTask: paysdk writes them before execute, and genProductArgs reads
	 * them on the worker thread.
	 */
	public String orderid;
	public float price;
	Map<String, String> resultunifiedorder;

	private void paysdk(String p_orderid, float p_price) {
		GetPrepayIdTask getPrepayId = new GetPrepayIdTask();
		orderid = p_orderid;
		price = p_price;
		getPrepayId.execute();
	}

	/**
	 * Joins the pairs in list order as name=value&, appends key= and SAPI_KEY, and returns the
	 * uppercase MD5 hex. For appid=A, body=B the text is appid=A&body=B&key= followed by the key.
	 * The callers add names alphabetically, so reordering the list would change the signature.
	 */
	private String genPackageSign(List<NameValuePair> params) {
		StringBuilder signText = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			signText.append(params.get(i).getName());
			signText.append('=');
			signText.append(params.get(i).getValue());
			signText.append('&');
		}
		signText.append("key=");
		signText.append(SAPI_KEY);

		String packageSign = Md5Utils.getMessageDigest(signText.toString().getBytes()).toUpperCase();
		return packageSign;
	}

	/**
	 * Builds the same text and digest as genPackageSign, and also appends the sign text to
	 * mStrBuf, which genPayReq clears right after.
	 */
	private String genAppSign(List<NameValuePair> params) {
		StringBuilder signText = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			signText.append(params.get(i).getName());
			signText.append('=');
			signText.append(params.get(i).getValue());
			signText.append('&');
		}
		signText.append("key=");
		signText.append(SAPI_KEY);

		mStrBuf.append("sign str\n" + signText.toString() + "\n\n");

		String appSign = Md5Utils.getMessageDigest(signText.toString().getBytes()).toUpperCase();
		return appSign;
	}

	private String toXml(List<NameValuePair> params) {
		StringBuilder xml = new StringBuilder();
		xml.append("<xml>");
		for (int i = 0; i < params.size(); i++) {
			xml.append("<" + params.get(i).getName() + ">");
			xml.append(params.get(i).getValue());
			xml.append("</" + params.get(i).getName() + ">");
		}
		xml.append("</xml>");
		String buf = null;
		try {
			// The XML's bytes in the default charset are reread as ISO8859-1, one char per byte;
			// if that throws, the plain string is used.
			buf = new String(xml.toString().getBytes(), "ISO8859-1");
		} catch (Exception e) {
			e.printStackTrace();
			buf = xml.toString();
			Log.i("3pay", "weixin toXml " + e.toString());
		}

		return buf;
	}

	/**
	 * Flattens the reply: each start tag other than the root xml maps its name to its text, a
	 * repeated name keeps the last value, and any parse error returns null.
	 */
	public Map<String, String> decodeXml(String content) {
		try {
			Map<String, String> xml = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(content));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				String nodeName = parser.getName();
				switch (event) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					if (!"xml".equals(nodeName)) {
						xml.put(nodeName, parser.nextText());
					}
					break;
				}
				event = parser.next();
			}
			return xml;
		} catch (Exception e) {
			Log.i("3pay", "weixin decodeXml " + e.toString());
			return null;
		}
	}

	private String genNonceStr() {
		Random random = new Random();
		// MD5 hex of a random integer from 0 to 9999.
		return Md5Utils.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
	}

	private long genTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	private String genProductArgs() {
		try {
			String nonceStr = genNonceStr();
			int nprice = (int) price;

			// Loopback is the fallback when neither Wi-Fi nor another network is active.
			String ipAddress = "127.0.0.1";
			if (MJActivity.getInstance().isWiFiActive()) {
				ipAddress = MJActivity.getInstance().getIpAddress(".");
			} else if (MJActivity.getInstance().isNetworkAvailable()) {
				ipAddress = MJActivity.getInstance().get3GIpAddress(".");
			}

			List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
			packageParams.add(new BasicNameValuePair("appid", SAppId));
			String prodName = nprice + "元商品";
			packageParams.add(new BasicNameValuePair("body", prodName));
			packageParams.add(new BasicNameValuePair("mch_id", SMCH_ID));
			packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
			packageParams.add(new BasicNameValuePair("notify_url", Notify_URL));
			packageParams.add(new BasicNameValuePair("out_trade_no", orderid));
			packageParams.add(new BasicNameValuePair("spbill_create_ip", ipAddress));
			// The fee is in hundredths of the truncated price: 6.8 becomes 6 and is sent as "600".
			packageParams.add(new BasicNameValuePair("total_fee", "" + nprice * 100));
			packageParams.add(new BasicNameValuePair("trade_type", "APP"));

			// The sign covers the nine pairs above and is appended last, so it is not part of its
			// own input.
			String sign = genPackageSign(packageParams);
			packageParams.add(new BasicNameValuePair("sign", sign));
			return toXml(packageParams);
		} catch (Exception e) {
			Log.i("3pay", "weixin genProductArgs " + e.toString());
			return null;
		}

	}

	private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			// Runs on the UI thread after doInBackground, so the PayReq is built and sent there.
			resultunifiedorder = result;
			genPayReq();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Map<String, String> doInBackground(Void... params) {
			// Runs on the worker thread; the reply bytes become a String in the default charset
			// and then a map, or null if parsing fails.
			String url = "https://api.mch.weixin.qq.com/pay/unifiedorder";
			String entity = genProductArgs();

			byte[] buf = WeixinUtils.httpPost(url, entity);

			String content = new String(buf);
            Map<String, String> xml = decodeXml(content);
			return xml;
		}
	}

	private void genPayReq() {
		mReq.appId = SAppId;
		mReq.partnerId = SMCH_ID;
		mReq.prepayId = resultunifiedorder.get("prepay_id");
		// A fixed package value goes with the prepay id, and a fresh nonce and timestamp are made
		// for this request rather than reused from the order XML.
		mReq.packageValue = "Sign=WXPay";
		mReq.nonceStr = genNonceStr();
		mReq.timeStamp = String.valueOf(genTimeStamp());

		// These six names are added in alphabetical order and signed by genAppSign, whose result
		// becomes mReq.sign.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", mReq.appId));
		signParams.add(new BasicNameValuePair("noncestr", mReq.nonceStr));
		signParams.add(new BasicNameValuePair("package", mReq.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", mReq.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", mReq.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", mReq.timeStamp));

		mReq.sign = genAppSign(signParams);

		mStrBuf.setLength(0);
		mStrBuf.append("sign\n" + mReq.sign + "\n\n");

		sendPayReq();
	}

	private void sendPayReq() {
		mMsgApi.registerApp(SAppId);
		mMsgApi.sendReq(mReq);
	}
}
