/*
 * Runs a repeating heartbeat driven by a one-shot AlarmManager broadcast that re-arms itself.
 * registerAndSend replaces any earlier receiver with the singleton AlarmListener, keeps the game
 * activity in a static field and arms the first alarm immediately. Each time the alarm fires,
 * onReceive posts a heartbeat, requests a token refresh and arms the next alarm one minute out.
 * unregister detaches and drops the singleton, so the next registration builds a fresh receiver.
 */
package com.rentario.moduel.game;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.rentario.utils.LogUtil;

/**
 * 角色心跳
 */
public class GameHeart {

    private static final String GAME_HEART_ACTION = "whopposdk_game_heart";

    //分钟
    private static final int INTERVAL_FIRST = 0;
    private static final int INTERVAL_ONE = 1;
    private static final int INTERVAL_SECOND = 1;
    private static final int INTERVAL_THIRD = 5;


    private static final int REQUEST_CODE = 0x16;

    private static final String TAG = GameHeart.class.getSimpleName();

    /**
     *
     * @param gameActivity 上下文
     * */
    public static void registerAndSend(Context context, Activity gameActivity){
        activity = gameActivity;
        // Clears any earlier registration first, so repeated calls end with one registered
        // receiver, and it is a new instance.
        unregister(context);
        context.registerReceiver(AlarmListener.getInstance(true), new IntentFilter(GAME_HEART_ACTION));
        sendGameHeart(context, INTERVAL_FIRST);
    }

    public static void unregister(Context context){
        AlarmListener listener = AlarmListener.getInstance(false);
        if(listener != null){
            try{
                // IllegalArgumentException here means the receiver was not registered with this
                // context; it is logged and the instance is still destroyed.
                context.unregisterReceiver(listener);
            }catch (IllegalArgumentException e){
                LogUtil.errorLog(TAG, "unregisterReceiver_err_" + e.getMessage());
            }
            AlarmListener.destroy();
        }
    }

    /**
     * sendGameHeart
     * @param context
     * 设置拉起广播器
     */
    private static void sendGameHeart(Context context, int min){
        AlarmManager mAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(GAME_HEART_ACTION);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // min 0 fires at once and min 1 fires at now + 60000 ms; set is one-shot, so onReceive
        // must re-arm each next beat.
        mAlarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + min * 60 * 1000L, pendingIntent);
    }

    private static Activity activity;
    static class AlarmListener extends BroadcastReceiver {

        private static AlarmListener listener;

        /**
         * With register false this only looks up the instance and returns null when none exists,
         * which unregister relies on to skip unregistering.
         */
        public static synchronized AlarmListener getInstance(boolean register){
            if(listener == null && register){
                listener = new AlarmListener();
            }
            return listener;
        }

        public static synchronized void destroy(){
            if(listener != null){
                listener = null;
            }
        }

        private AlarmListener(){}

        private int count = 0;
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null){
                String action = intent.getAction();
                if(!TextUtils.isEmpty(action)) {
                    LogUtil.debugLog(TAG, "onReceive_" + count);
                    doAction(true, activity);
                    sendGameHeart(context, INTERVAL_ONE);
                }
            }
        }

        /**
         * send also requests a refresh after a successful post, but TokenRefresh rejects any
         * request within 10 seconds of the last accepted one.
         */
        private void doAction(boolean refreshToken, Activity activity){
            //发送
            GameRequestApi.send(refreshToken, activity);
            if(refreshToken){
                //token refresh
                TokenRefresh.refresh(null);
            }
        }

    }




}
