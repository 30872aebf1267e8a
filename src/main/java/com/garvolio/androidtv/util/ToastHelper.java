/*
 * Keeps one shared Toast built from a custom layout and swaps its message text on each call. show
 * posts a message using the application context.
 */
package com.garvolio.androidtv.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolio.androidtv.R;
import com.garvolio.app.GarvolioApp;

public final class ToastHelper extends Toast
{
    private static Toast instance = null;

    private ToastHelper(Context context)
    {
        super(context);
    }

    public static Toast makeToast(Context context, int resId)
    {
        CharSequence message = context.getResources().getText(resId);
        return makeToast(context, message);
    }

    public static Toast makeToast(Context context, CharSequence message)
    {
        // the toast is created once and reused
        if (instance == null)
        {
            // Only the first caller's context builds the toast; later calls use their context only
            // to look up a string resource.
            instance = new ToastHelper(context);
            View view = LayoutInflater.from(context).inflate(R.layout.toast, null);
            instance.setView(view);
            int height = context.getResources().getDimensionPixelSize(
                    R.dimen.play_bar_ctrl_height);
            // Keeps the default gravity and x offset and sets only the y offset, to the play-bar
            // control height.
            instance.setGravity(instance.getGravity(), instance.getXOffset(), height);
        }

        TextView tvToastMessage = (TextView)instance.getView().findViewById(
                R.id.tv_toast_message);
        // If the layout lacks this TextView, the toast is returned still showing its previous
        // text.
        if (tvToastMessage != null)
        {
            tvToastMessage.setText(message);
        }

        return instance;
    }

    /** Shows message with the application context. */
    public static void show(String message)
    {
        makeToast(GarvolioApp.appContext, message).show();
    }
}
