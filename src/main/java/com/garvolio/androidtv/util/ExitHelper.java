/*
 * Shuts the app down in order: releases the player, clears offline mode, stops storage, image
 * cleaning and the service manager, then kills its own process.
 */
package com.garvolio.androidtv.util;

import android.util.Log;

import com.garvolio.app.GarvolioApp;
import com.garvolio.util.dmimage.ImageCleaner;

public final class ExitHelper
{
    public static void exitApp()
    {
        if (GarvolioApp.serviceManager != null)
        {
            if (GarvolioApp.storage.getPlayer() != null)
            {
                GarvolioApp.storage.getPlayer().setExiting(true);
                GarvolioApp.storage.getPlayer().release();
            }
        }
        GarvolioApp.offlineMode = false;

        if (GarvolioApp.storage != null)
        {
            GarvolioApp.storage.stop();
        }

        ImageCleaner.stop();

        if (GarvolioApp.serviceManager != null)
        {
            // A failure while releasing the service manager is only logged, so the process is
            // still killed afterwards.
            try
            {
                // static release, invoked through the instance
                GarvolioApp.serviceManager.release();
            }
            catch (Exception ex)
            {
                Log.w("DMExitHelper", ex.getMessage());
            }
        }

        Log.e("exitAPP", "android.os.Process.killProcess(android.os.Process.myPid())");
        // Killing the process ends the method; nothing after this line runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
