/*
 * Callback that checks a request's JSON reply: onResult casts the result to JsonResponseHandler
 * and parseVoiceResult returns true when a network is available and the reply has error code 0 and
 * a JSON body, logging the reply and the MessagePage built from it. Otherwise it logs the error
 * message when there is one and returns false. onStart and onProgress do nothing.
 */
package com.garvolio.dms.logic;

import android.util.Log;

import com.garvolio.dms.http.JsonResponseHandler;
import com.garvolio.dms.model.MessagePage;
import com.garvolio.util.misc.StringUtils;
import com.garvolio.util.network.NetworkState;
import com.garvolio.util.network.NetworkUtil;

import org.json.JSONObject;

final class VoiceResultHandler
    implements LyricCallback
{
    final DataManager manager;
    /**
     * Nothing here ever sets stopped, so isStopped always returns false.
     */
    private boolean stopped;

    VoiceResultHandler(DataManager manager)
    {
        this.manager = manager;
    }

    private static boolean parseVoiceResult(JsonResponseHandler response)
    {
        // With no network the reply is not examined and false is returned.
        if(NetworkUtil.getNetworkState() != NetworkState.NO_AVALIABLE_NETWORK) 
        {
            MessagePage page = null;
        	// Success needs error code 0 and a non-null JSON body.
        	if( response != null && response.error.code == 0 && response.getJson() != null)
        	{
                StringBuilder text = (new StringBuilder("result =")).append(response.url.toString()).append(" : ");
                JSONObject json = response.getJson();
                Log.e("Voice", text.append(json.toString()).toString());
                try
                {
                    json = response.getJson();
                    // A parse failure only prints the stack trace; page stays null and the method
                    // still returns true.
                    page = new MessagePage(json);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
                Log.e("Voice", (new StringBuilder("parse result =")).append(page).toString());
                return true;
            } else
            if(response != null && response.error != null)
            {
                StringUtils.logMessage(response.error.message);
                return false;
            }
        }
        return false;
    }

    @Override
    public final boolean onResult(Object obj)
    {
        // A null result passes the cast and yields false; any other type throws
        // ClassCastException.
        return parseVoiceResult((JsonResponseHandler)obj);
    }

    @Override
    public final boolean isStopped()
    {
        return stopped;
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
