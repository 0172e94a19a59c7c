/*
 * Holds the outcome of a third-party SDK call, such as a wx login or share, in shared static
 * fields. Callers fill funcname, resultcode, usercode and extra, then call setThirdSdkResult to
 * pack them into the JSON string that getThirdSdkResult returns. clearThirdSdkResult resets
 * everything.
 */
package com.alvilor.community.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdSdkResult {


    public static final int WXLoginFunc =0;          //wx login func type
    public static final int WXShareFunc =1;          //wx share func type
    public static int functype = -1;
    public static String funcname  = "";
    public static String resultcode  = "";
    public static String usercode  = "";
    public static String extra = "";
    public static String result = "";                   //JSON结果字符串
    public static String getThirdSdkResult()
    {
        return result;
    }

    public static void setThirdSdkResult()
    {
        JSONObject json = new JSONObject();
        try {
            // functype is not written into the JSON; only clearThirdSdkResult touches it.
            json.put("funcname",funcname );
            json.put("resultcode",resultcode);
            json.put("usercode",usercode);
            json.put("extra",extra);
        } catch (JSONException e) {
            // Keys are literals and values are strings, so put is not expected to throw here.
            throw new RuntimeException(e);
        }

       result  = json.toString().trim();

    }

    public static void clearThirdSdkResult()
    {
        result = "";
        functype = -1;
        funcname  = "";
        resultcode  = "";
        usercode = "";
        extra = "";

    }
}
