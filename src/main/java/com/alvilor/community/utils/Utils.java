/*
 * Answers string-keyed status queries about the device, network, memory, battery and app, and
 * holds a few values that other code pushes in. The getStatusInt, getStatusString and
 * setStatusString methods dispatch each key to a private reader or to another helper class. Most
 * readers take their Context from the static AppActivity.instance, and many of them return "" or 0
 * when it is null. Signal, battery, web parameter and launch data values live in static fields:
 * setters write them and getters return the latest value. Separate helpers handle vibration,
 * reflective method lookup, manifest meta-data, main-process detection, JPEG re-encoding and a
 * channel-range check.
 */
package com.alvilor.community.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.alvilor.community.GPSLocation.GPSUtil;
import com.alvilor.community.application.PYJApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;

import third.weixin.weixinsdk.WXThirdSDKCode;

public abstract class Utils {

    public static final String TAG = "XIMI";
    /**
     * 设备的MAC地址
     */
    private static final String WIFI_MAC_FILE = "/sys/class/net/wlan0/address";
    private static final String ETH0_MAC_FILE = "/sys/class/net/eth0/address";

    /**
     * Mobile signal and battery values are pushed in through the public setters below;
     * getStatusInt reads 0 for each until its setter has run.
     */
    private static int mMobileSignalLevel = 0;
    private static int mBatteryLevel = 0;
    private static int mBatteryStatus = 0;
    private static String m_sWebLaunchData = "";
    private static String webParams = "";

    /**
     * Returns the numeric versionCode as a string, or "0" if the package manager cannot find this
     * package. It needs AppActivity.instance to be non-null.
     */
    private static String getAppVersion() {
        Context ctx = AppActivity.instance;
        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "0";
        }
        return String.valueOf(pi.versionCode);
    }

    /**
     * Builds a stable identifier from build properties rather than reading a telephony IMEI. It
     * appends "35" and thirteen single digits, each a Build string length mod 10. That string's
     * hashCode and the serial's hashCode become the two halves of a UUID.
     */
    private static String getIMEI() {
        StringBuilder digits = new StringBuilder();
        digits.append("35");
        digits.append(Build.BOARD.length() % 10);
        digits.append(Build.BRAND.length() % 10);
        digits.append(Build.CPU_ABI.length() % 10);
        digits.append(Build.DEVICE.length() % 10);
        digits.append(Build.DISPLAY.length() % 10);
        digits.append(Build.HOST.length() % 10);
        digits.append(Build.ID.length() % 10);
        digits.append(Build.MANUFACTURER.length() % 10);
        digits.append(Build.MODEL.length() % 10);
        digits.append(Build.PRODUCT.length() % 10);
        digits.append(Build.TAGS.length() % 10);
        digits.append(Build.TYPE.length() % 10);
        digits.append(Build.USER.length() % 10);
        String serial;
        try {
            // Build.SERIAL is read by reflection, and any failure falls through to the literal
            // "serial", so the method still returns a UUID.
            serial = Objects.requireNonNull(Build.class.getField("SERIAL").get(null)).toString();
            return new UUID(digits.toString().hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            serial = "serial";
        }
        return new UUID(digits.toString().hashCode(), serial.hashCode()).toString();
    }

    /**
     * Reads the whole file in one read sized by available(). It returns "" when the file is absent
     * or empty, or when opening or reading throws.
     */
    private static String readMacFile(String file_name) {
        String mac = "";
        int length;
        Log.i("", "file_name = " + file_name);
        try {
            boolean file_exist = new File(file_name).exists();
            if (file_exist) {
               FileInputStream in = new FileInputStream(file_name);
                try {
                    length = in.available();
                    if (length != 0) {
                        byte[] buffer = new byte[length];
                        in.read(buffer);
                        mac = new String(buffer, StandardCharsets.UTF_8);
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }

    private static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 获取设备ID，规则如下：
     * 1、如果IMEI有效使用IMEI
     * 2、如果获取不到IMEI, 则读取mac地址 */
    @SuppressLint("HardwareIds")
    private static String getDeviceId() {
        // 第一、由设备信息生成的IMEI
        String deviceId = getIMEI();
        // Each source is tried in turn, and the first non-empty value gets a prefix naming its
        // source: I, E, W, A or U.
        if (deviceId.length() != 0 && !deviceId.contains("dummy")) {
            return "I|" + deviceId;
        }
        // 第二、读取有线mac地址（对应：平板、电视盒子、手机）
        deviceId = readMacFile(ETH0_MAC_FILE);
        if (deviceId != null && deviceId.length() != 0) {
            return "E|" + deviceId;
        }
        // 第三、读取无线mac地址（对应：手机）
        deviceId = readMacFile(WIFI_MAC_FILE);
        if (deviceId != null && deviceId.length() != 0) {
            return "W|" + deviceId;
        }

        // 第四、读取android_id
        deviceId = Settings.Secure.getString(AppActivity.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
        if(deviceId != null && deviceId.length() !=0) {
            return "A|" + deviceId;
        }

        // 第五、读取uuid字符串（对应：手机、平板、电视盒子）
        deviceId = getUUID();
        if (deviceId.length() != 0) {
            return "U|" + deviceId;
        }
        return "";
    }

    /**
     * Splits a kilobyte count into 1024-based units by repeated mod and shift. For example,
     * 1572864 gives k=0, then 1536 with M=512, then G=1, so it returns "1.512G". M is printed as a
     * raw remainder, not as a decimal fraction.
     */
    private static String size2DisplayStr(long size) {
        long k, M, G;
        k = size % 1024;
        size = size >> 10;
        M = size % 1024;
        size = size >> 10;
        G = size % 1024;

        if (G > 0)
            return G + "." + M + "G";
        else if (M > 0)
            return M + "M";
        return k + "K";
    }

    /* 剩余可用内存 */
    private static String getMemLeft() {
        if (AppActivity.instance == null) {
            return "";
        }
        ActivityManager am = (ActivityManager) AppActivity.instance.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes, so dividing by 1024 gives the kilobyte unit that size2DisplayStr
        // expects.
        return size2DisplayStr(mi.availMem / 1024L);
    }

    /* 总内存 */
    private static String getMemTotal() {
        BufferedReader br = null;
        String str = null;
        try {
            // Only the first line of /proc/meminfo is read, which is expected to be the MemTotal
            // entry.
            br = new BufferedReader(new FileReader("/proc/meminfo"), 8);
            String temp = br.readLine();
            if (temp != null) {
                str = temp;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Takes the text between ':' and the first 'k'. For example, "MemTotal:  3867648 kB"
        // yields 3867648, which formats as "3.705G".
        long size = Long.parseLong(str.substring(str.indexOf(':') + 1, str.indexOf('k')).trim());
        return size2DisplayStr(size);
    }

    private static String getSimSerial() {
        if (AppActivity.instance == null) {
            return "";
        }
        TelephonyManager manager = (TelephonyManager) AppActivity.instance.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null)
            return manager.getSimSerialNumber();
        return "";
    }

    private static String getSimOperator() {
        if (AppActivity.instance == null) {
            return "";
        }
        TelephonyManager manager = (TelephonyManager) AppActivity.instance.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null)
            return manager.getSimOperator();
        return "";
    }

    private static String getNetworkOperator() {
        if (AppActivity.instance == null) {
            return "";
        }
        TelephonyManager manager = (TelephonyManager) AppActivity.instance.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null)
            return manager.getNetworkOperator();
        return "";
    }

    /* 运营商：网络名字 */
    private static String getAccess() {
        if (AppActivity.instance == null) {
            return "";
        }
        ConnectivityManager connManager = (ConnectivityManager) AppActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connManager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return netInfo.getTypeName() + ":" + netInfo.getExtraInfo();
        }
        return "";
    }

    /* 获取连接类型 TYPE_XXX */
    private static int getConnectivityType() {
        if (AppActivity.instance == null) {
            return 0;
        }
        ConnectivityManager connManager = (ConnectivityManager) AppActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connManager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return netInfo.getType();
        }
        return -1;
    }

    /* wifi信号强度 */
    private static int getWifiSignalLevel() {
        if (AppActivity.instance == null) {
            return 0;
        }
        //获取wifi信号强度
        int rssi = -127;// WifiInfo的无效值，信号为0级
        WifiManager wifiManager = (WifiManager) AppActivity.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            rssi = wifiInfo.getRssi();
        }
        // The level is bucketed into 5 steps, 0 to 4. rssi stays -127, level 0, when Wi-Fi is not enabled.
        return WifiManager.calculateSignalLevel(rssi, 5);
    }

    /* 手机信号强度 */
    private static int getMobileSignalLevel() {
        return mMobileSignalLevel;
    }

    /**
     * Wraps the platform SignalStrength in XMSignalStrenth and caches the level it reports, so
     * getMobileSignalLevel can answer without a callback.
     */
    public static void setMobileSignalLevel(SignalStrength sStrength) {
        XMSignalStrenth strengthTemp = new XMSignalStrenth(sStrength);
        mMobileSignalLevel = strengthTemp.getLevel();
    }

    private static int getBatteryLevel() {
        return mBatteryLevel;
    }

    public static void setBatteryLevel(int level) {
        mBatteryLevel = level;
    }

    private static int getBatteryStatus() {
        return mBatteryStatus;
    }

    public static void setBatteryStatus(int status) {
        mBatteryStatus = status;
    }

    /* 分辨率 */
    private static String getResolution() {
        if (AppActivity.instance == null) {
            return "";
        }
        WindowManager wm = (WindowManager) AppActivity.instance.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.heightPixels + "x" + metrics.widthPixels;
    }

    /**
     * Returns the external storage root only when it is mounted and writable; otherwise it returns
     * "".
     */
    private static String getSdcardRoot() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();   //获取根目录
        }

        if (sdDir != null && sdDir.canWrite()) {
            return sdDir.getAbsolutePath();
        }

        return "";
    }

    /* CPU型号 */
    private static String getCpuName() {
        BufferedReader bReader = null;
        String rst = "";
        FileReader fReader = null;
        try {
            fReader = new FileReader("/proc/cpuinfo");
            bReader = new BufferedReader(fReader);
            String str;
            while ((str = bReader.readLine()) != null) {
                // Splits each line once at the first colon followed by whitespace. The first line
                // whose key contains "Hardware" supplies the result, and "" is returned if none
                // matches or reading fails.
                String[] temp = str.split(":\\s+", 2);
                if (temp.length > 1 && temp[0].contains("Hardware")) {
                    rst = temp[1];
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fReader != null)
                    fReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (bReader != null)
                    bReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return rst;
    }

    /* 当前记载的所有属性 */
    private static String getAllProp() {
        try {
            StringBuilder result = new StringBuilder();
            boolean passOne = false;
            // Runs the getprop shell command and collects its output.
            Process process = Runtime.getRuntime().exec("getprop");
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                // The first output line is skipped, and every later line is appended with a
                // newline. Any exception yields "".
                if (passOne)
                    result.append(line + "\n");
                passOne = true;
            }
            br.close();
            process.destroy();
            return result.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns it in pixels, or 0
     * if the resource is not found.
     */
    private static int getStatusBarHeight() {
        Resources resources = AppActivity.instance.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;

    }

    /**
     * 获取 int 类型的状态数据
     */
    public static int getStatusInt(String key) {
        // Keys are compared exactly, except for the gpsSetInterv_ prefix. Keys that trigger an
        // action rather than a query, and any unknown key, fall through to return 0.
        if (key.equals("ConnectivityType")) {
            return getConnectivityType();
        } else if (key.equals("MobileSignalLevel")) {
            return getMobileSignalLevel();
        } else if (key.equals("WifiSignalLevel")) {
            return getWifiSignalLevel();
        } else if (key.equals("BatteryStatus")) {
            return getBatteryStatus();
        } else if (key.equals("BatteryLevel")) {
            return getBatteryLevel();
        } else if (key.equals("isLocAccuacyHigh")) {
            return GPSUtil.isLocAccuacyHigh();
        } else if (key.equals("openLocAccuracySet")) {
            return GPSUtil.openLocationAccuracySetting();
        } else if (key.equals("openGpsSetting")) {
            return GPSUtil.openGpsSetting();
        } else if (key.startsWith("gpsSetInterv_")) {
            // The interval is the text after the first underscore. For example,
            // "gpsSetInterv_5000" passes 5000 to GPSUtil.setInterval, and Integer.parseInt throws
            // on non-numeric text.
            String[] arrs = key.split("_");
            String interV = arrs[1];
            if (interV != null && interV.length() > 0) {
                GPSUtil.setInterval(Integer.parseInt(interV));
            } else {
                Log.i("GPSUtil", "invalid interv arg " + key);
            }
        } else if (key.equals("isGpsOpen")) {
            return GPSUtil.isGpsOpen();
        } else if (key.equals("startOnceGPS")) {
            GPSUtil.startOnceLocation();
        } else if (key.equals("StatusBarHeight")) {
            return getStatusBarHeight();
        }

        return 0;
    }

    /**
     * ---------------------- getStatusString，获取 字符串类型的状态数据-----------------------------------
     */
    public static String getStatusString(String key) {
        Log.i("Utils", "getStatusString  " + key);

        // Switching on a String calls hashCode on it, so key must not be null. Unknown keys return
        // "".
        switch (key) {
            case "DeviceId":
                return getDeviceId();
            case "appVersion":
                return getAppVersion();
            case "channelId": {
                // PackageNameChange.getString supplies an int resource id, which is then resolved
                // through the application's resources.
                int chanId = PackageNameChange.getString("channelId");
                return PYJApplication.gPYJApplication.getResources().getString(chanId);
            }
            case "connectUrl": {
                int chanId = PackageNameChange.getString("connectUrl");
                return PYJApplication.gPYJApplication.getResources().getString(chanId);
            }

            case "gps":
                return GPSUtil.getLocationString();
            case "deviceName":
                return android.os.Build.MODEL;
            case "deviceBrand":
                return android.os.Build.BRAND;
            case "resolution":
                return getResolution();
            case "OSVersion":
                return "Android " + android.os.Build.VERSION.RELEASE + "|" + android.os.Build.VERSION.SDK_INT;
            case "access":
                return getAccess();
            case "networkOperator":
                return getNetworkOperator();
            case "simOperator":
                return getSimOperator();
            case "simSerial":
                return getSimSerial();
            case "memTotal":
                return getMemTotal();
            case "memLeft":
                return getMemLeft();
            case "cpuName":
                return getCpuName();
            case "sdcardRoot":
                return getSdcardRoot();
            case "allProp":
                return getAllProp();
            case "clipboard":
                return WXThirdSDKCode.getClipboardText();
            case "tv":
                return PYJApplication.gPYJApplication.getResources().getString(PackageNameChange.getString("TV"));
        }
        return "";
    }

    /**
     * 设置 字符串类型的状态数据
     */
    public static String setStatusString(String key, String value) {
        // Every key returns "". A non-numeric value for errorReportLogLine makes Integer.parseInt
        // throw.
        switch (key) {
            case "resVersion":
                CrashEyeUtil.SetVersion(value);
                break;
            case "errorReportLogLine":
                CrashEyeUtil.SetScriptLogLine(Integer.parseInt(value));
                break;
            case "exit":
                break;
            default:
                break;
        }
        return "";
    }

    /**
     * 手机震动
     */
    public static void opeartorVibrator(int operator, int seconds, int startDelayed, int intervalSeconds, int times) {
        Vibrator vibrator;
        vibrator = (Vibrator) AppActivity.instance.getSystemService(Context.VIBRATOR_SERVICE);

        //震动功能是否可用
        if (vibrator.hasVibrator()) {
            if (operator == 0) {//开启
                // Vibrator treats this array as alternating off and on durations in milliseconds,
                // starting with an off period. So it waits "seconds" ms, vibrates "startDelayed"
                // ms, pauses "intervalSeconds" ms and vibrates "times" ms, whatever the parameter
                // names say. Operators other than 0 and 1 do nothing.
                long[] pattern = {seconds, startDelayed, intervalSeconds, times};
                vibrator.vibrate(pattern, -1);//参数：repeat - 设置震动是否随着响铃一起无限循环  -1震动一次。0循环震动
            } else if (operator == 1) {//停止
                vibrator.cancel();//停止震动
            }
        }
    }


    public static boolean isCallStaticMethodOk(String clazzName, String method) {
        try {
            // Accepts slash-separated class names, such as "org/cocos2dx/javascript/AppActivity",
            // by converting them to dotted form.
            Class<?> clazz = Class.forName(clazzName.replace("/", "."));
            Method[] methods = clazz.getMethods();
            // getMethods lists public methods, inherited ones included. Only the name is matched,
            // so parameters and the static modifier are not checked. Any lookup exception yields
            // false.
            for (Method m : methods) {
                if (m.getName().equals(method)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    /**
     * Returns the toString form of the manifest meta-data value, so an integer entry comes back as
     * its decimal text. It returns "" when the key or the application info is absent.
     */
    public static String getApplicationMetaData(String key) {
        ApplicationInfo appInfo = null;
        try {
            Application app = PYJApplication.getInstance();
            appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (appInfo == null) {
            return "";
        }

        if (appInfo.metaData.containsKey(key)) {
            return Objects.requireNonNull(appInfo.metaData.get(key)).toString();
        }

        return "";
    }

    /**
     * Compares the application's configured process name with the running process's command line.
     * A null from getProcessName makes the comparison false.
     */
    public static boolean inMainProcess(Context context) {
        String packageName = context.getApplicationInfo().processName;
        String processName = getProcessName();
        return TextUtils.equals(packageName, processName);
    }

    private static String getProcessName() {
        BufferedReader reader = null;
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            reader = new BufferedReader(new FileReader(file));
            // cmdline entries are NUL-separated; trim strips trailing characters at or below a
            // space, which includes NUL.
            return reader.readLine().trim();
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Re-encodes the bitmap as JPEG, at the given quality or at 100, then decodes those bytes into
     * a new Bitmap. The result carries the JPEG loss and has no alpha. A null image returns null.
     */
    public static Bitmap compressImageQuality(Bitmap image, boolean is_compress, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (image == null) {
            return null;
        }

        if (is_compress) {
            //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        } else {
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        }

        //把压缩后的数据baos重新解码生成图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, options);
    }

    /**
     * webParams保存字符串类型的webview参数，不可保存复杂类型参数
     **/
    public static void setWebParam(String param) {
        Utils.webParams = param;
    }

    /**
     * A one-shot read: the stored parameter is cleared once it is returned. For example, after
     * setWebParam("a=1"), the first call returns "a=1" and the next returns "".
     */
    public static String getWebParam() {
        String rst = Utils.webParams;
        Utils.webParams = "";
        return rst;
    }

    public static String getWebLaunchData() {
        return Utils.m_sWebLaunchData;
    }

    /**
     * A null argument is stored as "", so getWebLaunchData never returns null once this has run.
     */
    public static void setWebLaunchData(String data) {
        if (data == null) {
            data = "";
        }
        Utils.m_sWebLaunchData = data;
        Log.i("setWebLaunchData()", Utils.m_sWebLaunchData);
    }

    /**
     * --------------- 是否需要小米SDK----------
     */
    public static boolean checkNeedXiaoMiSDK() {
        // The channelId string resource must parse as an int, or a NumberFormatException
        // propagates.
        int channelId = Integer.parseInt(PYJApplication.getInstance().getResources()
                .getString(PackageNameChange.getString("channelId")));
        // The range is half-open: 200100 through 200299 returns true, and 200300 returns false.
        int BEGIN_CHANNEL_ID = 200100;
        int END_CHANNEL_ID = 200300;
        //符合条件,isNeed为true
        return channelId >= BEGIN_CHANNEL_ID && channelId < END_CHANNEL_ID;
    }

}
