/*
 * Handles a TV vendor's system broadcasts by leaving the app or pausing playback. The silo event
 * and silo change broadcasts work as a pair. A blue program key press sets appKeyPressed, and the
 * next silo change leaves the app only when that flag is set and both the old and new silo are the
 * app center. A change to any other silo pauses the player held by GarvolioApp.storage. The flag
 * is cleared after every silo change, so a key press counts only for the next change.
 */
package com.garvolio.androidtv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.KeyEvent;

import com.garvolio.androidtv.util.ExitHelper;
import com.garvolio.app.GarvolioApp;

public class HaiXinReceiver extends BroadcastReceiver {
    /**
     * The receiver must be registered with this filter for onReceive to see these five actions.
     */
    public static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("are.you.ready");
        filter.addAction("tv.policy.SYSTEM_KEY");
        filter.addAction("com.jamdeo.tv.policy.SILO_EVENT");
        filter.addAction("com.jamdeo.tv.systemui.SILO_CHANGED");
        filter.addAction("ACTION_GOTO_PAGE");
        return filter;
    }

    // 处理按下app后退出应用的逻辑
    private boolean                   appKeyPressed           = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("HaiXinReceiver", "HAIXIN_RECEIVER_ACTION ---> " + intent
                .getAction());

        if ("are.you.ready".equals(intent.getAction())) {
            ExitHelper.exitApp();
        } else if ("tv.policy.SYSTEM_KEY".equals(intent.getAction())) {
            // The key arrives as an int extra; a missing extra reads as 0 and leaves the app
            // running.
            if (4265 == intent.getIntExtra(Intent.EXTRA_KEY_EVENT, 0)) {
                ExitHelper.exitApp();
            }
        } else if ("com.jamdeo.tv.policy.SILO_EVENT".equals(intent.getAction())) {
            // A missing key extra reads as -1, which never matches, so the flag stays unchanged.
            int siloKey = intent.getIntExtra("silo_prog_key", -1);
            Log.d("HaiXinReceiver", "遥控器上边四个按键的第几个---> " + siloKey);
            // app center silo
            if (siloKey == KeyEvent.KEYCODE_PROG_BLUE) {
                appKeyPressed = true;
            }
        } else if ("com.jamdeo.tv.systemui.SILO_CHANGED".equals(intent.getAction())) {
            String oldSilo = intent
                    .getStringExtra("jamdeo_previous_silo");
            String newSilo = intent.getStringExtra("jamdeo_current_silo");
            Log.d("HaiXinReceiver", "切换信号源: oldSilo--> " + oldSilo + "  newSilo----> " +
                            newSilo);

            String appCenterSilo = "AppCenter";
            // A null new silo takes the pause branch below.
            if (appCenterSilo.equals(newSilo)) {
                Log.d("HaiXinReceiver", "APP_CENTER.equals(-----> newSilo)");
                // Arriving in the app center from another silo, or without a key press first, only
                // logs.
                if (appKeyPressed && appCenterSilo.equals(oldSilo)) {
                    Log.d("HaiXinReceiver", "APP_CENTER.equals(-----> oldSilo)  而且按了app按键   " +
                            "(silo_prog_key=186)");
                    ExitHelper.exitApp();
                }
            } else {
                Log.d("HaiXinReceiver", "切换到非APP应用信号源");
                if (GarvolioApp.storage != null && GarvolioApp.storage.getPlayer() != null) {
                    GarvolioApp.storage.getPlayer().pause(true);
                }
            }
            appKeyPressed = false;
        } else if ("ACTION_GOTO_PAGE".equals(intent.getAction())) {
            // As on a source change, a jump that comes before storage and its player exist is ignored.
            if (GarvolioApp.storage != null && GarvolioApp.storage.getPlayer() != null) {
                GarvolioApp.storage.getPlayer().pause(true);
            }
        }
    }
}
