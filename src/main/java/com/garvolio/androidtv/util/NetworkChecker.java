/*
 * Checks the device's network state and, when there is none, shows a sign dialog whose confirm
 * button closes it.
 */
package com.garvolio.androidtv.util;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.garvolio.androidtv.R;
import com.garvolio.androidtv.dialog.SettingsDialog;
import com.garvolio.androidtv.dialog.SimpleCloseListener;
import com.garvolio.util.network.NetworkUtil;

public final class NetworkChecker
{
    /**
     * Shows the sign dialog when there is no network.
     */
    public static boolean checkNetwork(Context context)
    {
        Log.d("NetWorkUnableSign", "---->   检测网络....");

        int status = NetworkUtil.getNetworkState(context);
        if (status == NetworkUtil.TYPE_NONE)
        {
            SettingsDialog dialog = new SettingsDialog();
            dialog.dialog = dialog.createDialog(context, R.layout.dialog_sign);
            View okBtn = dialog.findCachedView(R.id.bt_dialog_sure);
            okBtn.setOnClickListener(new SimpleCloseListener(dialog));
            dialog.dialog.show();
            // True means no network was found and the dialog was shown; false means a network is
            // present and nothing is shown.
            return true;
        }

        return false;
    }

}
