/*
 * Keeps one AMap location client in static fields so that Cocos2d-x script code can start one-shot
 * or periodic location, check and open system location settings, and read the latest fix. init()
 * must run first: it builds the client and its shared option, installs the listener and applies
 * base settings through initLocation. startOnceLocation, pause, resume and destroy use the client
 * with no null check. Each fix is turned into JSON in mLocationString, and then a no-argument
 * GpsUtils.onReceiveLocation() call is queued to the script engine, which pulls the data through
 * getLocationString.
 */
package com.alvilor.community.GPSLocation;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.alvilor.community.application.PYJApplication;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GPSUtil {
    private static final String TAG = "GPSUtil";
    /**
     * One option object shared by initLocation, startOnceLocation and setInterval; each changes it
     * in place and must pass it to setLocationOption again for the change to apply.
     */
    private static AMapLocationClientOption mLocationOption;
    private static AMapLocationClient mLocationClient;
    /**
     * Stays empty until the first callback, and is set back to empty whenever serialization
     * throws.
     */
    private static String mLocationString = "";

    public static void init() {
        // Needs PYJApplication.gPYJApplication to be set already, or this throws.
        Context context = PYJApplication.gPYJApplication.getApplicationContext();
        mLocationClient = new AMapLocationClient(context);
        mLocationOption = new AMapLocationClientOption();
        AMapLocationListener locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // The JSON string must be stored before the script is notified, because the script
                // reads it back through getLocationString.
                onReceiveLocation(location);
                onReceiveLocation();
            }
        };
        mLocationClient.setLocationListener(locationListener);
        int intervalSecond = 3;
        // An interval of 3 becomes 3000 ms, but initLocation also turns on once mode, so each
        // startLocation yields a single result until setInterval turns once mode off.
        initLocation(intervalSecond);
        // 禁止后台定位
        mLocationClient.disableBackgroundLocation(true);
    }

    // 进行一次性定位, 之前必须调用 init()
    public static void startOnceLocation() {
        // The shared option may have been left in continuous mode by setInterval, so once mode is
        // set again here before it is applied.
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    // @param intervalSecond 定位间隔，小于等于0为停止定位
    public static int setInterval(int intervalSecond) {
        // Every path returns 1, including the null-client and stop cases, so the result does not
        // tell the caller what happened.
        Log.i(TAG, "gps interv changed:" + intervalSecond);
        if (mLocationClient == null) {
            Log.i(TAG, "setInterval failed");
            return 1;
        }
        // Zero or a negative value only stops updates and leaves the stored option as it was.
        if (intervalSecond <= 0) {
            mLocationClient.stopLocation();
            return 1;
        }
        // initLocation turns once mode on and applies the option, so the next line must turn it
        // off and apply it again; for example, setInterval(5) gives continuous fixes every 5000
        // ms.
        initLocation(intervalSecond);
        mLocationOption.setOnceLocation(false);// 按间隔连续定位
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();// call onLocationChanged()
        return 1;
    }

    public static int isLocAccuacyHigh() {
        LocationManager locationManager = (LocationManager) PYJApplication.gPYJApplication.getApplicationContext()
            .getSystemService(Context.LOCATION_SERVICE);

        boolean gpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean netEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Returns 2 only when both the GPS and network providers are enabled; GPS on with network
        // off gives 1.
        return gpsEnable && netEnable ? 2 : 1;// 高精度
    }

    // 0 GPS未开启，1 GPS已开启
    public static int isGpsOpen() {
        LocationManager locationManager = (LocationManager) PYJApplication.gPYJApplication.getApplicationContext()
            .getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        return gpsEnable ? 1 : 0;
    }

    // 打开系统定位设置界面
    public static int openLocationAccuracySetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        Context context = PYJApplication.gPYJApplication.getApplicationContext();
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return 1;
    }

    // 打开本应用的详情设置界面
    public static int openGpsSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Context context = PYJApplication.gPYJApplication.getApplicationContext();
        // Opens the details page of this app, identified by a package: URI with its package name,
        // not the location source screen.
        intent.setData(Uri.fromParts("package", PYJApplication.gPYJApplication.getApplicationContext().getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        return 1;
    }

    public static String getLocationString() {
        return mLocationString;
    }

    public static void pause() {
        mLocationClient.stopLocation();
    }

    public static void resume() {
        mLocationClient.startLocation();
    }

    public static void destroy() {
        mLocationClient.onDestroy();
    }

    private static void initLocation(int intervalSecond) {
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式
        mLocationOption.setGpsFirst(false);// 设置是否gps优先
        mLocationOption.setHttpTimeOut(10000);// 设置网络请求超时时间
        // Seconds are turned into milliseconds, so 3 becomes 3000; values above 2147483 overflow
        // int.
        mLocationOption.setInterval(intervalSecond * 1000);// 设置定位间隔
        mLocationOption.setNeedAddress(true);// 设置是否返回逆地理地址信息
        // In once mode each startLocation yields a single result; setInterval turns it off.
        mLocationOption.setOnceLocation(true);// 设置是否单次定位
        mLocationOption.setOnceLocationLatest(false);// 设置是否等待wifi刷新
        // This setter is static, so the protocol applies to every AMap option, not only
        // mLocationOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);// 设置网络请求的协议
        mLocationOption.setSensorEnable(false);// 设置是否使用传感器
        mLocationOption.setMockEnable(false);// 设置是否允许模拟位置
        mLocationOption.setLocationCacheEnable(false);// 设置是否开启缓存

        mLocationClient.setLocationOption(mLocationOption);
    }

    private static void onReceiveLocation(AMapLocation amapLocation) {
        // A failed fix is still stored, with its errorCode and errorInfo. A null location makes
        // toString throw internally and stores an empty string.
        mLocationString = toString(amapLocation);

        Log.w(TAG, "***********" + mLocationString );

        // The null check guards only this logging step; an error code of 0 counts as success.
        if (amapLocation != null && amapLocation.getErrorCode() > 0) {
            Log.i(TAG, "onReceiveLocation: failed"
                    + "errCode:" + amapLocation.getErrorCode() + " "
                    + amapLocation.getErrorInfo());
        }
    }

    private static String toString(AMapLocation amapLocation) {
        JSONObject j = null;
        try {
            //开始组装数据
            j = new JSONObject();
            j.put("altitude", amapLocation.getAltitude());
            // Speed and bearing are widened from float to double before they are put in.
            j.put("speed", (double) amapLocation.getSpeed()); //speed
            j.put("bearing", (double) amapLocation.getBearing()); //bearing
            j.put("latitude", amapLocation.getLatitude()); //latitude
            j.put("longitude", amapLocation.getLongitude()); //longitude
            j.put("province", amapLocation.getProvince());
            j.put("coordType", amapLocation.getCoordType());
            j.put("city", amapLocation.getCity()); //城市
            j.put("district", amapLocation.getDistrict()); //城区信息
            j.put("cityCode", amapLocation.getCityCode()); //城市编码
            j.put("adCode", amapLocation.getAdCode()); //地区编码
            j.put("address", amapLocation.getAddress());
            j.put("country", amapLocation.getCountry()); //国家
            j.put("road", amapLocation.getRoad());
            j.put("poiName", amapLocation.getPoiName());
            j.put("street", amapLocation.getStreet());
            j.put("streetNum", amapLocation.getStreetNum());
            j.put("aoiName", amapLocation.getAoiName());
            j.put("errorCode", amapLocation.getErrorCode());
            j.put("errorInfo", amapLocation.getErrorInfo());
            j.put("description", amapLocation.getDescription());
            j.put("locationType", amapLocation.getLocationType());
            // The radius is a fixed 40 and is not taken from the fix.
            j.put("radius", 40); // 精准度radius
            // 定位成功时locType为161，否则为错误码
            j.put("locType", amapLocation.getErrorCode() == 0 ? 161 : amapLocation.getErrorCode());
        } catch (Throwable e) {
            j = null;
        }

        return j == null ? "" : j.toJSONString();
    }

    private static void onReceiveLocation() {
        final String key = "onReceiveLocation";
        // Builds the literal script GpsUtils.onReceiveLocation(); with no arguments, so the data
        // travels only through getLocationString.
        final String js = "GpsUtils." + key + "();";

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "CallbackJSCode:" + js);
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        };
        // The Cocos2d-x script engine runs on the GL thread, so the call is queued there and not
        // run on the listener's thread.
        Cocos2dxHelper.runOnGLThread(runnable);
    }
}
