/*
 * Acts as a background kill timer for the game. onCreate starts a Timer that fires after 1 second
 * and then every second, and each tick posts message 1 to the handler. The handler counts the
 * ticks, and once the count passes ThirdPayConfig.m_killself_count it stops the service and kills
 * the process through MJActivity.KillSelf. MJActivity starts the service in onPause and stops it
 * in onResume, and onDestroy cancels the timer. The service does not support binding.
 */
package com.calmedor.mj.mi;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.calmedor.elsavio.ThirdPayConfig;

import java.util.Timer;
import java.util.TimerTask;

public class MJService extends Service {
    private static final String TAG="mjservice";
    int timer_count = 0;
    Timer timer = new Timer();
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                timer_count++;
                Log.i(TAG,"Handler "+timer_count);
                // The count has to exceed the limit, so with a limit of 5 the process is killed on
                // the sixth tick, about six seconds after the service starts.
                if(timer_count> ThirdPayConfig.m_killself_count){
                    Log.i(TAG,"killself at "+  timer_count);
                    stopSelf();
                    MJActivity.getInstance().KillSelf();
                }
            }
            super.handleMessage(msg);
        }
    };

    TimerTask task = new TimerTask(){
        @Override
        public void run(){
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };
    @Override
    public void onCreate() {
        Log.i(TAG,"Service onCreate--->");
        super.onCreate();
        timer_count = 0;
        timer.schedule(task, 1000, 1000);
    }
    @Override
    public void onDestroy() {
        Log.i(TAG,"Service onDestroy--->");
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
