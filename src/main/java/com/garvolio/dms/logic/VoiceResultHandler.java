package com.garvolio.dms.logic;

import android.util.Log;

import com.garvolio.dms.http.JsonResponseHandler;
import com.garvolio.dms.model.MessagePage;
import com.garvolio.util.misc.StringUtils;
import com.garvolio.util.network.NetworkState;
import com.garvolio.util.network.NetworkUtil;

import org.json.JSONObject;

/**
 * Result listener for voice responses; it logs and parses the JSON into a MessagePage.
 */
final class VoiceResultHandler
    implements LyricCallback
{
    final DataManager manager;
    /**
     * Nothing here ever sets ready, so isReady always returns false.
     */
    private boolean ready;

    VoiceResultHandler(DataManager lyricmanager2)
    {
        manager = lyricmanager2;
    }

    private static boolean parseVoiceResult(JsonResponseHandler jsonresponsehandler)
    {
        // With no network available the result is false whatever the response holds.
        if(NetworkUtil.getNetworkState() != NetworkState.NO_AVALIABLE_NETWORK) 
        {
            MessagePage messagepage = null;
        	// Success needs a non-null handler, error code 0 and a JSON body.
        	if( jsonresponsehandler != null && jsonresponsehandler.error.code == 0 && jsonresponsehandler.getJson() != null)
        	{
                StringBuilder stringbuilder = (new StringBuilder("result =")).append(jsonresponsehandler.url.toString()).append(" : ");
                JSONObject jsonobject = jsonresponsehandler.getJson();
                Log.e("Voice", stringbuilder.append(jsonobject.toString()).toString());
                try
                {
                    jsonobject = jsonresponsehandler.getJson();
                    // A parse failure is only printed; the method still returns true, and the
                    // logged page is null.
                    messagepage = new MessagePage(jsonobject);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
                Log.e("Voice", (new StringBuilder("parse result =")).append(messagepage).toString());
                return true;
            } else
            if(jsonresponsehandler != null && jsonresponsehandler.error != null)
            {
                StringUtils.logMessage(jsonresponsehandler.error.message);
                return false;
            }
        }
        return false;
    }

    @Override
    public final boolean onResult(Object obj)
    {
        // The cast throws ClassCastException if obj is not a JsonResponseHandler.
        return parseVoiceResult((JsonResponseHandler)obj);
    }

    @Override
    public final boolean isStopped()
    {
        return ready;
    }

    @Override
    public final void onStart()
    {
    }

    @Override
    public final void onProgress()
    {
    }
}
