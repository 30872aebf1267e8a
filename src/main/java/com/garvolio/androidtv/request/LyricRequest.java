/*
 * Each loadLyric call cancels the previous lyric task, then starts a LyricTask for the new track.
 */
package com.garvolio.androidtv.request;

import android.util.Log;

import com.garvolio.app.GarvolioApp;
import com.garvolio.async.CallbackTask;
import com.garvolio.async.LyricCallback;
import com.garvolio.dms.logic.TrackResult;
import com.garvolio.jni.DmTrack;

public final class LyricRequest {
    private static CallbackTask currentTask;
    
    /** 加载歌词   */
    public static synchronized void loadLyric(DmTrack track, LyricCallback callback) {
        // The method is synchronized on the class, so two concurrent calls cannot both replace
        // currentTask.
        if (currentTask != null) {
            // 当前已经有一个请求，停止之。
        	currentTask.cancel();
        }
        
        // A null track answers the callback with null at once and starts no new task.
        if (track == null) {
            if (callback != null) {
                callback.onResult(null);
            } else {
            	Log.d("LyricRequest", "IProgressListener is null") ;
            }
            
            return;
        }
        
        // 重新发请求载新歌词
        final String baseUrl = GarvolioApp.getMediaBaseUrl() ;
        // The media base URL becomes the lyric URL prefix.
        currentTask = new LyricTask(callback, baseUrl);
        // The track is wrapped in a TrackResult, which LyricTask fills with lyric bytes.
        final TrackResult result = new TrackResult();
        result.track = track;
        
        currentTask.execute(result);
    }
}
