/*
 * Reacts to system and voice broadcasts by leaving the app or pausing playback. A home-key dialog
 * close, screen-off and the voice home action call ExitHelper.exitApp. A music pause command sent
 * by another package, or the voice app switch, pauses the player held by GarvolioApp.storage.
 * sendPauseBroadcast tags its own pause with this package's name, so this receiver ignores it.
 */
package com.garvolio.androidtv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.garvolio.androidtv.util.ExitHelper;
import com.garvolio.app.GarvolioApp;

public class GloableExitReceiver extends BroadcastReceiver {
    /**
     * The receiver must be registered with this filter for onReceive to see these five actions.
     */
    public static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.android.music.musicservicecommand");
        filter.addAction("com.voice.SYSTEM_HOME");
        filter.addAction("com.voice.SWITCH_APP");
        return filter;
    }

    /**
     * Asks other players listening for this command to pause, and the sendby extra names this
     * package as the sender.
     */
    public static void sendPauseBroadcast(Context context) {
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("sendby", context.getPackageName());
        intent.putExtra("command", "pause");
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("com.android.music.musicservicecommand".equals(action)) {
            Log.d("GloableExitReceiver", "接收到音乐启动的广播 action: " + action);
            final String command = intent.getStringExtra("command");
            final String sendBy = intent.getStringExtra("sendby");
            // Skips pause commands this app sent itself, so sendPauseBroadcast never pauses its
            // own player.
            if (sendBy != null && sendBy.equals(context.getPackageName())) {
                return;
            }
            if ("pause".equals(command)) {
                // If storage or its player does not exist yet, the command is dropped.
                if (GarvolioApp.storage != null && GarvolioApp.storage.getPlayer() != null) {
                    GarvolioApp.storage.getPlayer().pause(true);
                }
            }
            return;
        }

        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra("reason");
            // Only the homekey reason leaves the app; the recentapps reason and a missing reason
            // just return.
            if (reason != null) {
                Log.d("GloableExitReceiver", reason);
                if (reason.equals("homekey")) {
                    ExitHelper.exitApp();
                } else if (reason.equals("recentapps")) {
                    // do nothing
                }
            } else {
                Log.d("GloableExitReceiver", "no reason");
            }
            return;
        }

        // Screen-off leaves the app instead of only pausing it.
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            ExitHelper.exitApp();
        }
        else if ("com.voice.SYSTEM_HOME".equals(action)) {
            ExitHelper.exitApp();
        } else if ("com.voice.SWITCH_APP".equals(action)) {
            if (GarvolioApp.storage != null && GarvolioApp.storage.getPlayer() != null) {
                GarvolioApp.storage.getPlayer().pause(true);
            }
        }
    }
}
