/*
 * Hosts the Unity player and gives the game its Android-side services: saved data, resource and
 * APK downloads, sharing, analytics, payment login, dialogs, embedded web pages, photo picking and
 * upload, clipboard, and device and network details. onCreate sets the static instance and sets up
 * these helpers; payment and feedback start only when a network is present, and otherwise a dialog
 * leaves exit as the only choice. The static instance is read by the toast handler, the alert
 * helpers and several callbacks, so they depend on onCreate having run. onPause starts MJService
 * and onResume stops it, so the service's countdown only runs while the activity is in the
 * background.
 */
package com.calmedor.mj.mi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.calmedor.mj.photo.PhotoActivity;
import com.calmedor.mj.share.XiMiShare;
import com.calmedor.mj.umfb.ThirdSdkUmengFeedback;
import com.calmedor.mj.utils.Md5Utils;
import com.calmedor.mj.utils.ResDownloader;
import com.calmedor.mj.utils.SaveManager;
import com.calmedor.mj.utils.Utils;
import com.calmedor.webview.XiMiWebVeiwManager;
import com.calmedor.webview.XiMiWebViewListener;
import com.calmedor.elsavio.ThirdPay;
import com.calmedor.elsavio.ThirdPayConfig;
import com.calmedor.elsavio.ThirdPayToast;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.StringTokenizer;

@SuppressLint("NewApi")
public class MJActivity extends UnityPlayerActivity {
    public static boolean isLoginXimi = false; // 是否已经登陆
    public static String apkUrl = "";
    /**
     * Static, so it keeps counting across activity re-creations within one process.
     */
    static int launchTime = 0;
    public static String uid = "";
    /**
     * Set in onCreate and read by the static helpers and the handler below; it is null until the
     * first onCreate.
     */
    private static MJActivity instance ;//唯一实例对象
    public final static int MSG_SHOW_TOAST = 1;
    public final static int MSG_ON_AUTH_RETURN = 2;
    public static SaveManager saveManager;
    public WebView mView;
    /**
     * Only MSG_SHOW_TOAST is handled: its obj must be a String, which is shown as a long toast on
     * instance. Other codes, MSG_ON_AUTH_RETURN among them, are ignored.
     */
    public static  @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) { //重写Handler中的handlerMessage()方法
            super.handleMessage(msg);
            switch(msg.what){
                case MSG_SHOW_TOAST:
                    String errorStr = (String)msg.obj;
                    Log.d(ThirdPayToast.LOG_TAG, "handle message. obj=" + msg.obj);
                    Toast.makeText(MJActivity.instance, errorStr, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchTime++;
        // Keeps the display on for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.i("OverrideActivity", "MJActivity onCreate called! "+launchTime);
        // Set before the init calls below, since ResDownloader.init receives it and the later
        // helpers may reach it through getInstance.
        instance = this;

        // 存档
        initSaveManager();

        // 下载
        ResDownloader.init(instance);

        // 分享
        XiMiShare.init();
        // 友盟
        MobclickAgent.updateOnlineConfig(this);//在线更新参数
        // 清理缓存的apk
        ResDownloader.CleanDownloadAPK();

        // 在设计前后台切换
        mjServiceIntent = new Intent(this,MJService.class);
        // With no network, payment and feedback are never set up in this launch, and the dialog
        // cannot be dismissed without exiting.
        if (isNetworkConnected(this))
        {
            ThirdPay.activityInit(instance);
            ThirdSdkUmengFeedback.initUmFeedback();
        }else
        {
            new AlertDialog.Builder(this).setCancelable(false).setTitle("网络连接错误").setMessage("无法连接到网络，请检查网络后重试！")
                    .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //让程序在后台运行
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            // Moves to the home screen and then kills this process, so the only
                            // button in the dialog ends the game.
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                            // 杀死后台进程
                            Process.killProcess(Process.myPid());
                        }
                    }).show();
        }

    }


    /**
     * Returns null if no activity has been created yet in this process.
     */
    public static MJActivity getInstance(){
        return instance;
    }

    /**
     * The downloads content tree that DownloadChangeObserver watches for progress changes.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    DownloadManager manager;
    DownloadCompleteReceiver receiver;
    /**
     * Id of the most recently queued APK download; DownloadChangeObserver reads progress only for
     * this id.
     */
    private long lastDownloadId = 0;

    private void initDownManager()
    {
        Log.d("hejiang", "+++++++++++++++++DownNewApk+++++++++++++++");
        manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // remove any downloaded file
        cancelAllXimiDownloads();
        File downdir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if(downdir != null) {
            deleteDir(downdir);
        }
        Log.d("hejiang", "cancel previous download task.");

        if(manager == null){
            Log.d("hejiang", "manager");
        }
        receiver = new DownloadCompleteReceiver();
        if(receiver == null){
            Log.d("hejiang", "receiver");
        }
        DownloadManager.Request down = new DownloadManager.Request(Uri.parse(apkUrl));
        if(down == null){
            Log.d("hejiang", "down");
        }
        down.setVisibleInDownloadsUi(true);
        down.setDestinationInExternalFilesDir(this,Environment.DIRECTORY_DOWNLOADS,"newMJGame.apk");
        lastDownloadId = manager.enqueue(down);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if(filter == null){
            Log.d("hejiang", "filter");
        }
        registerReceiver(receiver, filter);

        downloadObserver = new DownloadChangeObserver(null);
        if(downloadObserver == null){
            Log.d("hejiang", "downloadObserver");
        }
        getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);
        Log.d("hejiang", "InitDownManager over");
    }

    /**
     * Removes each failed, running or pending download whose local file name contains this app's
     * package name. Rows with no file name are skipped, and nothing happens while manager is null.
     */
    void cancelAllXimiDownloads()
    {
        DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
        // The status values are bit flags, so the OR makes the query match any of the three
        // states.
        myDownloadQuery.setFilterByStatus(DownloadManager.STATUS_FAILED | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PENDING);
        if(manager != null)
        {
            Cursor myDownload = manager.query(myDownloadQuery);
            if (myDownload == null) {
                Log.d("hejiang", "query downloads null");
            } else {
                int idindex = myDownload.getColumnIndex(DownloadManager.COLUMN_ID);
                int fileNameIdx = myDownload.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                Log.d("hejiang", "id:" + idindex + " filenameidx: " + fileNameIdx);
                while (myDownload.moveToNext()) {
                    String packageName = getPackageName();
                    Log.d("hejiang", packageName);
                    String fileName = myDownload.getString(fileNameIdx);
                    if (fileName == null) {
                        Log.d("hejiang", "file name is null for:" + fileNameIdx);
                        continue;
                    }
                    // Files saved in the app's external files directory have the package name in
                    // their path, which is how this app's own downloads are picked out.
                    if (fileName.contains(packageName)) {
                        long id = myDownload.getLong(idindex);
                        Log.d("hejiang", fileName + "--" + packageName + "id:" + id);
                        manager.remove(id);
                    }
                }
            }
        }
    }
    public void KillSelf()
    {
        android.os.Process.killProcess(Process.myPid());
    }
    /**
     * Returns 0 if the package lookup throws.
     */
    public int getVersionCode()
    {
        int versionCode = 0;
        PackageManager pm = this.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Returns a fraction from 0 to 1, not a percentage. For example, 512 bytes loaded of 2048
     * gives 0.25. The cast to double stops integer division from truncating the result to 0, and a
     * total of 0 returns 0 instead of dividing by zero.
     */
    public float getDownPercent()
    {
        long loadedBytes = ResDownloader.getLoadedBytes();
        long totalBytes = ResDownloader.getTotalBytes();
        float percent=0;
        if(totalBytes == 0)
            percent = 0;
        else{
            percent = (float)((double)loadedBytes/totalBytes);
        }
        return percent;
    }

    /**
     * Written by DownloadChangeObserver each time the tracked download changes.
     */
    public static long filesize = 0;
    public static long bytesDL = 0;
    // 删除目录下的所有文件
    private static boolean deleteDir(File dir) {
        // Deletes only the regular files directly inside dir; subdirectories and their contents
        // are kept, and an argument that is not a directory is left alone.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i=0; i<children.length; i++) {
                Log.d("hejiang", "delete "+children[i]);
                File f = new File(dir,children[i]);
                if(f.isFile()) {
                    (new File(dir, children[i])).delete();
                }
            }
        }
        return true;
    }

    private Intent mjServiceIntent;

    /**
     * Opens private-mode shared preferences and creates one editor from them, which every user of
     * saveManager then shares.
     */
    private void initSaveManager()
    {
        saveManager = new SaveManager();
        saveManager.gameStoreData = getSharedPreferences(saveManager.PREFS_NAME, Context.MODE_PRIVATE);
        saveManager.editor = saveManager.gameStoreData.edit();
    }

	
    /**
     * Each change under CONTENT_URI re-reads the row for lastDownloadId and copies its total size
     * and bytes downloaded so far into the static filesize and bytesDL.
     */
    class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.d("hejiang", "xxx On Receive APK!" + lastDownloadId);
            DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
            myDownloadQuery.setFilterById(lastDownloadId);
            Cursor myDownload = manager.query(myDownloadQuery);
            // When the row is gone, moveToFirst is false and the two fields keep their previous
            // values.
            if (myDownload.moveToFirst()) {
                int fileSizeIdx =
                        myDownload.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int bytesDLIdx =
                        myDownload.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                int fileNameIdx = myDownload.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                int fileUriIdx = myDownload.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                String fileName = myDownload.getString(fileNameIdx);
                String fileUri = myDownload.getString(fileUriIdx);
                Log.d("hejiang", fileName + " : " + fileUri);
                Log.d("hejiang", "xxx get indexs!" + fileSizeIdx + " " + bytesDLIdx);
                filesize = myDownload.getLong(fileSizeIdx);
                bytesDL = myDownload.getLong(bytesDLIdx);
                Log.d("hejiang", "xxx Progresss!" + filesize + " " + bytesDL);
            }
        }
    }

	private DownloadChangeObserver downloadObserver;
    /**
     * Saves url in the static apkUrl and starts a type 1 download on the UI thread. The Runnable
     * reads apkUrl when it runs, so a second call made before then changes which URL gets
     * downloaded. The catch only covers errors raised while posting the Runnable.
     */
    public void UpdateAPK(String url)
    {
        apkUrl = url;
        Log.d("hejiang", "new url"+url);
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ResDownloader.setDownloadType(1);
                    ResDownloader.startDownload(apkUrl);
                }
            });
        } catch (Exception e) {
            Log.d("hejiang", e.toString());
            e.printStackTrace();
        }
    }
    public String getMac()
    {
        return Utils.getDeviceInfo(Utils.DEVICE_INFO_MAC);
    }

    public void LoginThirdSDK()
    {
        ThirdPay.thirdLogin();
    }

   /**
    * Returns the user id held by ThirdPayConfig, not a hardware identifier; the local uid hides
    * the static field of the same name.
    */
   @SuppressLint("NewApi")
    public String getDeviceID()
    {
        Log.i("ximi_Third_pay","getDeviceID");
        String uid = ThirdPayConfig.getUserid();
        Log.i("ximi_Third_pay","uid="+uid);
        return uid;
    }

   @SuppressLint("NewApi")
    public String getNickName()
    {
        return ThirdPayConfig.getUserNickName();
    }

    /**
     * The only button kills the process; the dialog is built on the static instance.
     */
    public static void AlertErrorExit(String str)
    {
        new AlertDialog.Builder(instance).setTitle("错误").setMessage(str).setPositiveButton("退出", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                android.os.Process.killProcess(Process.myPid());
            }
        }).show();
    }

    public static void AlertOK(String str)
    {
        new AlertDialog.Builder(instance).setTitle("提示").setMessage(str).setPositiveButton("确定", null).show();
    }
    /**
     * "Update" passes url to UpdateAPK and "Cancel" kills the process. The dialog is not marked
     * non-cancelable, so closing it with Back does neither.
     */
    public static void AlertUpdateApk(String str,final String url)
    {
        new AlertDialog.Builder(instance).setTitle("提示").setMessage(str)
                .setPositiveButton( "更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                MJActivity.instance.UpdateAPK(url);
            }
        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        android.os.Process.killProcess(Process.myPid());
                    }
                }).show();
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise returns
     * whether the active network is available.
     */
    public boolean isNetworkConnected( Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }
    /**
     * Sends "alertBtn_confirm" or "alertBtn_cancel" to the JavaMessage method of the NGUI_Camera
     * object. Closing the dialog with Back sends nothing.
     */
    public static void CommonAlert(String str)
    {
        new AlertDialog.Builder(instance).setTitle("提示").setMessage(str)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        UnityPlayer.UnitySendMessage("NGUI_Camera", "JavaMessage", "alertBtn_confirm");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        UnityPlayer.UnitySendMessage("NGUI_Camera", "JavaMessage", "alertBtn_cancel");
                    }
                }).show();
    }

    public boolean GetThirdSDKLoginState()
    {
        // Reports the readiness flag of the SDK object held by ThirdPay.
        return  ThirdPay.mXiaoMiSdk.IsSDKReady();
    }

    public String getDeviceInfo(int type )
    {
        return Utils.getDeviceInfo(type);
    }

    /**
     * Registers receiver again only if a download receiver exists, then stops the background
     * service so its countdown ends.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        Log.i("OverrideActivity", "onResume: "+isTaskRoot());
        MobclickAgent.onResume(this);
        ThirdPay.OnResume();
        if(receiver != null)
            registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Stopping MJService runs its onDestroy, which cancels the timer before it reaches the
        // kill count.
        stopService(mjServiceIntent);
    }
    @Override
    public void onPause()
    {
        super.onPause();
        Log.i("OverrideActivity", "onPause: "+isTaskRoot());
        MobclickAgent.onPause(this);
        ThirdPay.onPause();
        // Starts the countdown that kills the process if the game stays in the background too
        // long.
        startService(mjServiceIntent);
    }
    @Override
    public void onDestroy()
    {
        Log.i("OverrideActivity", "onDestroy");
        // Errors from unregistering or from ThirdPay.exit are only printed, so super.onDestroy
        // still runs.
        try
        {
            Log.i("OverrideActivity", "onDestroy: "+isTaskRoot());
            if(receiver != null)
                unregisterReceiver(receiver);
            if(downloadObserver != null ){
                getContentResolver().unregisterContentObserver(downloadObserver);
            }
            ThirdPay.exit();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public void SelectPhoto(String saveDir,int photoType,String unityFun)
    {

        // PhotoActivity picks its mode from the "action" extra; receiveObjName carries unityFun,
        // the name of the Unity receiver for the result.
        Intent intent = new Intent(getApplicationContext(), PhotoActivity.class);//参数为（包名，目标类.class）
        intent.putExtra("fileDir",saveDir);
        intent.putExtra("getType",photoType);
        intent.putExtra("receiveObjName",unityFun);
        intent.putExtra("action", "photo");
        startActivity(intent);
    }
    public void UploadPhoto(String fullName,String uploadDir,String uploadName,String unityFun)
    {
        // Same target activity as SelectPhoto, but with action "upload" and the file and
        // destination names.
        Intent intent = new Intent(getApplicationContext(), PhotoActivity.class);//参数为（包名，目标类.class）
        intent.putExtra("fullName",fullName);
        intent.putExtra("uploadName",uploadName);
        intent.putExtra("uploadDir",uploadDir);
        intent.putExtra("receiveObjName",unityFun);
        intent.putExtra("action", "upload");
        startActivity(intent);
    }

    public void  UmFeedBackStart()
    {
        ThirdSdkUmengFeedback.umfeedback();
    }


    public void restartApplication() {
        // Finishes this activity, then starts the package's launch intent with CLEAR_TOP to bring
        // up a fresh entry screen.
        finish();
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * True only when Wi-Fi is switched on and the connection has a nonzero IPv4 address; if Wi-Fi
     * is on but not connected, the address is 0 and the result is false.
     */
    public boolean isWiFiActive() {
        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo==null ? 0 : wifiInfo.getIpAddress();
        if(wifiManager.isWifiEnabled() && ipAddress !=0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Same test as isNetworkConnected, run on this activity's own context.
     */
    public boolean isNetworkAvailable() {
        boolean result = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                result = true;
            }
        }
        return result;
    }

    public String getIpAddress(String spliter){
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // Load WiFi config
        if(wifiManager.isWifiEnabled() == false){
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo= wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return intToIp(ipAddress,spliter);
    }

    /**
     * The int holds the address with the first octet in the lowest byte. For example, 0x0100A8C0
     * with "." gives 192.168.0.1.
     */
    private String intToIp(int i ,String spliter) {
        return (i & 0xFF) + spliter +
                ((i >> 8) & 0xFF) + spliter +
                ((i >> 16) & 0xFF) + spliter +
                (i >> 24 & 0xFF);
    }
    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, formatted by
     * get3GIp. If none is found or enumeration throws, the fixed fallback string is returned.
     */
    public String get3GIpAddress(String spliter) {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if(!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return get3GIp(inetAddress.getHostAddress(),spliter);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "192168000001";
    }

    private String get3GIp(String ip ,String spliter)
    {
        String sIp = "";
        String[] s3GIp = new String[4];
        StringTokenizer tokenizer = new StringTokenizer(ip, ".");
        int count = tokenizer.countTokens();
        Log.i("", "count = " + count);

        int idx = 0;
        while(tokenizer.hasMoreTokens()) {
            String sTmp = tokenizer.nextToken();
            if (sTmp.length() > 0) {
                if (sTmp.length()==1) {
                    sTmp = "00" + sTmp;
                }
                else if (sTmp.length()==2) {
                    sTmp = "0" + sTmp;
                }
            }

            s3GIp[idx] = sTmp;
            sIp += sTmp;
            sIp = sIp + spliter;
            idx++;
        }
        return sIp.substring(0,sIp.length() - spliter.length());
    }
    @SuppressLint("DefaultLocale")
    public void  InitWeb(String accid,byte[] uidData,String apkVersion,String resVersion)
    {
        // Long.valueOf throws NumberFormatException if accid is not numeric.
        long acid = Long.valueOf(accid);
        // The uid bytes are sent as uppercase hex.
        String uid = Md5Utils.byteArrayToHexString(uidData).toUpperCase();
        XiMiWebVeiwManager.getInstance().init(acid,uid,apkVersion,resVersion, new XiMiWebViewListener(){

            @Override
            public void OnJumpScene(int sceneID) {
                // Each scene jump requested by the web page is forwarded to the Lua callback
                // JumpScene.OnJumpScene with its scene id.
                Android2UnityMessageFunctions.CallLuaCallBack("JumpScene.OnJumpScene", sceneID);

            }

        });

    }
    public void SetWebMargin(String _topmargin,String _bottommargin,String _leftmargin,String _rightmargin)
    {
        // Arguments are parsed in top, bottom, left, right order; a non-numeric string throws
        // NumberFormatException here on the caller's thread.
        XiMiWebVeiwManager.getInstance().SetWebMargin(Integer.parseInt(_topmargin), Integer.parseInt(_bottommargin),
                Integer.parseInt(_leftmargin), Integer.parseInt(_rightmargin));
    }

    public void OpenWeb(final String url,final String width,final String height)
    {
        runOnUiThread(new Runnable(){
            @Override
            public void run(){
                // Width and height are parsed inside the Runnable, so a bad number throws on the
                // UI thread, not in the caller.
                XiMiWebVeiwManager.getInstance().OpenWebWithFrame( MJActivity.instance, url,Integer.parseInt(width),Integer.parseInt(height) );
            }
        });

    }
    public void CloseWeb()
    {
        runOnUiThread(new Runnable(){
            @Override
            public void run(){
                XiMiWebVeiwManager.getInstance().CloseWeb();
            }
        });

    }


    public boolean onReturnKeyInWeb()
    {
        // Runs on the calling thread, unlike OpenWeb and CloseWeb.
        return XiMiWebVeiwManager.getInstance().onReturnKeyInWeb();
    }

    /**
     * Copies on a new thread that first prepares a Looper. It uses the ClipData API on versions
     * above HONEYCOMB and the older text clipboard otherwise; any exception is only printed.
     */
    @SuppressLint("NewApi")
    public void CopyString(final String content)
    {
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                try {
                    if(Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB)
                    {
                        ClipboardManager myClipboard;
                        myClipboard = (ClipboardManager) MJActivity.instance.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData myClip = ClipData.newPlainText("simple text", content);
                        myClipboard.setPrimaryClip(myClip);
                    }else
                    {
                        android.text.ClipboardManager myClipboard;
                        myClipboard = (android.text.ClipboardManager) MJActivity.instance.getSystemService(Context.CLIPBOARD_SERVICE);
                        myClipboard.setText(content);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }
    /**
     * On a download-complete broadcast, gets the file URI for the id in the extra (-1 if the extra
     * is missing) and hands it to installAPK.
     */
    class DownloadCompleteReceiver extends BroadcastReceiver {
        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                long downId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                Log.d("hejiang", "+++++++++++++++++apk is downloaded+++++++++++++++");
                installAPK(manager.getUriForDownloadedFile(downId));
            }
        }
        private void installAPK(Uri apk) {
            Log.d("hejiang", "++installAPK++"+apk.getPath());
            // Rewrites a leading /storage/emulated/0/ to /sdcard/ before checking whether the file
            // exists; if it does not exist, nothing happens.
            String fileName = apk.getPath().replaceFirst("/storage/emulated/0/", "/sdcard/");
            Log.d("hejiang", "++installAPK++"+fileName);
            File apkFile = new File(fileName);
            if(apkFile.exists() == true) {
                Uri uri = Uri.fromFile(apkFile);
                //2.uri-包装在intent中
                Log.d("hejiang", "++installAPK2222++"+uri.getPath());
                Intent intent = new Intent();
                //3.setAction
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                //4.设置数据和类型
                intent.setDataAndType(
                        uri,
                        "application/vnd.android.package-archive");
                //5.开启安装程序
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Opens the package installer in a new task, then kills this process right away.
                startActivity(intent);
                KillSelf();
            }
        }
    }
}
