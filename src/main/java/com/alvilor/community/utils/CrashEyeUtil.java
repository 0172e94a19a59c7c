/*
 * Forwards diagnostics to the Crasheye SDK: the UUID, extra key/value data, breadcrumbs, the app
 * version and script exceptions. Script exceptions can carry recent logcat output ahead of the
 * stack trace. The number of lines captured is one static value set by SetScriptLogLine and shared
 * by every call. Zero or less sends the stack trace alone.
 */
package com.alvilor.community.utils;

import android.util.Log;

import com.xsj.crasheye.Crasheye;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CrashEyeUtil {

    private static final String TagCrashEye = "TagCrashEye";
    /**
     * Number of logcat lines to capture, 900 by default; zero or negative turns capture off.
     */
    static private int m_nScriptLogLine = 900;

    public static String GetUUId() {
        String sUUId = Crasheye.getCrasheyeUUID();
        Log.i(TagCrashEye, "GetUUId()-->UUId:" + sUUId);
        return sUUId;
    }

    public static void SendScriptException(String sAppName, String sReason, String sStackTrace) {

        // An IOException from starting or reading logcat skips both send calls below, so nothing
        // is reported.
        try {
            StringBuilder sbuilder = new StringBuilder();
            if(m_nScriptLogLine>0){
                // read the last m_nScriptLogLine lines of logcat, skipping the first line
                Process process = Runtime.getRuntime().exec("logcat -d -vtime -t "+m_nScriptLogLine);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String strLine = null;
                int nLine = 0;
                // With -d, logcat dumps its buffer and exits, so readLine reaches end of stream
                // and the loop ends.
                while ((strLine = bufferedReader.readLine()) != null){
                    if(nLine != 0){
                        sbuilder.append(strLine);
                        sbuilder.append("\n");
                    }
                    nLine += 1;
                }
                bufferedReader.close();
                process.destroy();
            }
            Log.d(TagCrashEye,"m_nScriptLogLine is "+m_nScriptLogLine);
            // Checked again so that with capture off the caller's stack trace is sent as is,
            // without a leading "\n".
            if(m_nScriptLogLine > 0){
                String sStackTraceEx = sbuilder+"\n"+sStackTrace;

                Crasheye.sendScriptException(sAppName,sReason, sStackTraceEx);
            }else{
                Crasheye.sendScriptException(sAppName,sReason, sStackTrace);
            }
        } catch (IOException e) {

        }

    }

    public static void SendScriptExceptionEx(String sAppName, String sReason, String sStackTrace, String sStackTrace3rd) {
        Crasheye.sendScriptException(sAppName,sReason, sStackTrace);
    }

    public static void SendExtraData(String sKey, String sValue) {
        Log.i(TagCrashEye, "SendExtraData()-->sKey:" + sKey+", sValue:"+sValue);
        Crasheye.addExtraData(sKey, sValue);
    }

    public static void SendBreadcrumb(String sBreadcrumb) {
        Log.i(TagCrashEye, "SendBreadcrumb()-->sBreadcrumb:" + sBreadcrumb);
        Crasheye.leaveBreadcrumb(sBreadcrumb);
    }

    public static void SetVersion(String sVersion) {
        Crasheye.setAppVersion(sVersion);
    }

    /**
     * Applies from the next SendScriptException call.
     */
    public static void SetScriptLogLine(int nLogLine) {
        m_nScriptLogLine = nLogLine;
    }

}
