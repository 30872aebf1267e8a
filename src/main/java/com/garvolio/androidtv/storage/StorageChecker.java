/*
 * Checks whether the external storage directory exists and caches the answer in a public static
 * flag, which each call overwrites.
 */
package com.garvolio.androidtv.storage;

import android.os.Environment;

import java.io.File;

public final class StorageChecker
{
    public static boolean externalStorageAvailable = false;

    public static boolean isExternalStorageAvailable()
    {
        // 是否安装SD卡
        File externalDir = Environment.getExternalStorageDirectory();
        // A null directory and a missing one both count as unavailable.
        if (externalDir != null && externalDir.exists())
        {
            externalStorageAvailable = true;
        }
        else
        {
            externalStorageAvailable = false;
        }
        return externalStorageAvailable;
    }

}
