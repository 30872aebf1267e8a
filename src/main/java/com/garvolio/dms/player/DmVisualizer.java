/*
 * Keeps one Android Visualizer for the current audio session in static fields, so every
 * DmVisualizer object shares it. A constructor records the session, and Instance() builds the
 * Visualizer lazily and hands back the last constructed object.
 */
package com.garvolio.dms.player;

import android.media.audiofx.Visualizer;

import com.garvolio.debug.DebugLog;

public class DmVisualizer {

    private static Visualizer mVisualizer;
    private static int mSessionId = -1;

    static DmVisualizer mDmVisualizer = null;

    static OnVisualizerListener mOnVisualizerListener;
    
    public interface OnVisualizerListener {

        public void onWaveFormDataCapture(DmVisualizer visualizer, byte[] waveform, int samplingRate);

    }

    /**
     * Each new instance releases the previous Visualizer, replaces the session id and becomes the
     * object that Instance() returns.
     */
    public DmVisualizer(int sessionId) {
    	release();
    	DmVisualizer.mSessionId = sessionId;
    	mDmVisualizer = this;
	}
    
    public boolean getEnabled() {
    	return mVisualizer != null ? mVisualizer.getEnabled() : false;
    }
    
    public void setOnVisualizerListener(OnVisualizerListener listener) {
        mOnVisualizerListener = listener;
    }
    
    public int setEnabled(boolean enabled) {
        // Returns 0 on success and -1 when there is no Visualizer or enabling fails.
        return (mVisualizer == null || (mVisualizer.setEnabled(enabled) != Visualizer.SUCCESS)) ? -1 : 0;
    }

    public static DmVisualizer Instance() {
		DebugLog.trace();
    	// Needs a session id above 0. Capture runs at half the platform's maximum rate, with
    	// waveform data on and FFT off. Any failure leaves the field null, so Instance() returns
    	// null.
    	if(mVisualizer == null && mSessionId > 0) {
    		try {
				mVisualizer = new Visualizer(mSessionId);
				int csrate = Visualizer.getMaxCaptureRate()/2;
				mVisualizer.setDataCaptureListener(new VisualizerCaptureListener(), csrate, true, false);
			} catch (Throwable e) {
				mVisualizer = null;
				e.printStackTrace();
			}
    	}
        return mVisualizer != null ? mDmVisualizer : null;
    }

    public static void release(){
    	// The field is cleared, so the next Instance() builds a new Visualizer.
    	if(mVisualizer != null) {
    		mVisualizer.release();
    		mVisualizer = null;
    	}
    }

}
