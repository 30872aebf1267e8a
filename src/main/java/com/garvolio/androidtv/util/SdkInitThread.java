/*
 * Runs SDK start-up on a background thread. It reads key=value settings from the "td" asset into
 * the build config, initialises the app singletons, loads charge state and logs in a saved user.
 * Callers hand work to runWhenReady, which runs it at once after start-up or queues it until then.
 * The thread drains that queue and sets the ready flag under the class lock, so queued tasks run
 * on this thread.
 */
package com.garvolio.androidtv.util;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.garvolio.androidtv.request.ChargeState;
import com.garvolio.androidtv.storage.StorageChecker;
import com.garvolio.app.BuildConfig;
import com.garvolio.app.GarvolioApp;
import com.garvolio.util.misc.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class SdkInitThread extends Thread
{
    private Application application = null;

    /**
     * Set once at the end of run and never cleared; read and written only under the class lock.
     */
    private static boolean sdkReady = false;

    /**
     * Holds tasks that runWhenReady received before start-up finished; run executes and empties
     * it.
     */
    private static Set pendingTasks = new HashSet();

    public SdkInitThread(Application application)
    {
        this.application = application;
    }

    @Override
    public final void run()
    {
        Log.d("SDKIniter", "开始启动sdk加载");

        // The version string is fixed here and does not depend on the asset.
        BuildConfig.version = "DM2.0.0.00_ATV";

        // read key=value pairs from the "td" asset
        Map map = new HashMap();
        InputStream is = null;
        InputStreamReader isReader = null;
        BufferedReader reader = null;
        try
        {
            is = application.getAssets().open("td");
            isReader = new InputStreamReader(is);
            reader = new BufferedReader(isReader);
            String line = null;
            while ((line = reader.readLine()) != null)
            {
                line = line.trim();
                // Splits on every '=' and uses only the first two parts: "a=b=c" stores a mapped
                // to b, and a line such as "key=" gives one part and is skipped.
                String[] vals = line.split("=");
                if (vals != null && vals.length > 1)
                {
                    map.put(vals[0], vals[1]);
                }
            }

            String tmp = null;

            tmp = (String)map.get("channelcode");
            // A missing or empty value leaves the existing build config field unchanged.
            if (!TextUtils.isEmpty(tmp))
            {
                BuildConfig.channelCode = tmp;
            }
            tmp = (String)map.get("lc");
            if (!TextUtils.isEmpty(tmp))
            {
                BuildConfig.appKey = tmp;
            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            // Closing the BufferedReader also closes the reader and stream it wraps, so the later
            // closes repeat it.
            try
            {
                if (reader != null)
                {
                    reader.close();
                }
                if (isReader != null)
                {
                    isReader.close();
                }
                if (is != null)
                {
                    is.close();
                }
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }

        // The returned value is not used here; the call only refreshes StorageChecker's static
        // flag.
        StorageChecker.isExternalStorageAvailable();

        GarvolioApp.appContext = application;
        // The lines below read the service manager, settings and storage from GarvolioApp, so they
        // come after this init call.
        GarvolioApp.getInstance(application).init();
        GarvolioApp.serviceManager.getSession().setCacheWhenStreaming(false);

        ChargeState.getInstance().load();

        String username = GarvolioApp.settings.getString("KEY_LOGIN_SHARE_USERNAME", "");
        String password = GarvolioApp.settings.getString("KEY_LOGIN_SHARE_PASSWORD", "");

        // Login is attempted only when both the saved username and the saved password are
        // non-empty, and no callback is passed.
        if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password))
        {
            Log.e("loginDMAccount", "还没有用户登陆过");
        }
        else
        {
            Log.e("loginDMAccount", "开始登录用户 : " + username);
            GarvolioApp.storage.getLoginManager().login(username, password, null);
        }

        Log.d("SDKIniter", "原子信息: " + GarvolioApp.serviceManager.getSession().getAtom());

        // The queued tasks run and the ready flag is set under the class lock that runWhenReady
        // holds, so a task is either queued before this or run by runWhenReady itself after it.
        synchronized (SdkInitThread.class)
        {
            runPendingTasks();

            markSdkReady();
        }
    }

    /**
     * After start-up the runnable runs on the caller's thread while it holds the class lock.
     */
    public synchronized static void runWhenReady(Runnable runnable)
    {
        if (isSdkReady())
        {
            runnable.run();
        }
        else
        {
            getPendingTasks().add(runnable);
        }
    }

    private static void runPendingTasks()
    {
        for (Iterator iter = getPendingTasks().iterator(); iter.hasNext();)
        {
            Runnable task = (Runnable)iter.next();
            // Each task runs on this thread with the class lock held, so a slow task blocks any
            // concurrent runWhenReady caller.
            task.run();
        }
        // Clearing after the loop, not inside it, keeps the set unchanged while it is being
        // iterated.
        getPendingTasks().clear();
    }

    private synchronized static boolean isSdkReady()
    {
        return sdkReady;
    }

    private synchronized static void markSdkReady()
    {
        sdkReady = true;
    }

    /**
     * The set is used only under the class lock: in runWhenReady and at the end of run.
     */
    private synchronized static Set getPendingTasks()
    {
        return pendingTasks;
    }
}
