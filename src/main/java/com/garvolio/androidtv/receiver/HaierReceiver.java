/*
 * Leaves the app through ExitHelper.exitApp when either of two vendor launcher broadcasts arrives,
 * a home broadcast or a TV hotkey, once the receiver is registered with the filter from
 * createIntentFilter.
 */
package com.garvolio.androidtv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garvolio.androidtv.util.ExitHelper;

public class HaierReceiver extends BroadcastReceiver {

    /** 创建 初始化IntentFilter */
    public static IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.haier.home.broadcast");
        intentFilter.addAction("com.haier.launcher.HOTKEY.TV");
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(("com.haier.home.broadcast".equals(action))
                || ("com.haier.launcher.HOTKEY.TV".equals(action))){
            // Both actions are handled the same way, and any other action is ignored.
            ExitHelper.exitApp();
        }

    }

}
