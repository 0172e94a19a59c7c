/*
 * Wraps a function name and value in a JSON object with "function" and "value" fields and sends
 * its string form to Unity through UnityPlayer.UnitySendMessage. Every call targets the same game
 * object and method, so all messages share one Unity entry point.
 */
package com.calmedor.mj.mi;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class Android2UnityMessage {
    private static final String UNITY3D_FUNCTION_NAME = "AndroidCallUnityFuntion";
    private static final String UNITY3D_GAMEOBJECT = "MainLoop";
    public static void CallUnity3DFuntion(String functionName, Object value) {
        JSONObject data = new JSONObject();
        try {
            data.put("function", functionName);
            data.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even after a JSONException, so Unity may receive an object that lacks a field
        // whose put failed.
        SendMessage(data);
    }

    private static void SendMessage(JSONObject datas) {
        UnityPlayer.UnitySendMessage(UNITY3D_GAMEOBJECT, UNITY3D_FUNCTION_NAME, datas.toString());
    }
}
