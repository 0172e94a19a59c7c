/*
 * Forwards SDK results to Unity: a login flag, QR code URLs, and binding and login data. Each
 * method tags its payload with a fixed callback name through Android2UnityMessage. CallLuaCallBack
 * adds a second layer: it serializes its own func/info object to a string, which becomes the value
 * of the outer message.
 */
package com.calmedor.mj.mi;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Android2UnityMessageFunctions {
    /**
     *
     * @param value 第三方登录是否成功
     */
    public static void ThirdLoginResult(boolean value) {
        // The boolean goes in as a JSON boolean, so Unity reads true or false rather than a
        // string.
        Android2UnityMessage.CallUnity3DFuntion("LoginThirdSDKCallBack", value);
    }

    /**
     *
     * @param url 微信二维码地址
     */
    public static void ShowWeChatQrCode(String url) {
        Android2UnityMessage.CallUnity3DFuntion("ShowWeChatQRCodeCallBack", url);
    }

    /**
     *
     * @param url 支付宝二维码地址
     */
    public static void ShowAliPayQrCode(String url) {
        Android2UnityMessage.CallUnity3DFuntion("ShowAliPayQRCodeCallBack", url);
    }
    /**
     * @param data 绑定结果数据，原样转发给Unity
     */
    public static void XiaoMiBindingResult(String data) {
        Android2UnityMessage.CallUnity3DFuntion("XiaoMiBindingCallBack", data);
    }

    public static void XiaoMiLoginResultDefault(String data) {
        Android2UnityMessage.CallUnity3DFuntion("XiaoMiLoginCallBackDefault", data);
    }

    public static void XiaoMiLoginResultActive(String data) {
        Android2UnityMessage.CallUnity3DFuntion("XiaoMiLoginCallBackActive", data);
    }

    // 将回调名与参数打包成JSON字符串，交由Unity侧转发给Lua
    public static void CallLuaCallBack(String func, Object info) {
        JSONObject data = new JSONObject();
        try {
            data.put("func", func);
            data.put("info", info);
        } catch (JSONException e) {
            // A failed put is only logged, and the send below still goes out with whatever fields
            // were set.
            Log.i("exception", e.toString());
        }
        // Passing a string instead of the JSONObject makes Unity see the inner object as escaped
        // text inside "value".
        Android2UnityMessage.CallUnity3DFuntion("LuaCallBack", data.toString().trim());
    }
}
