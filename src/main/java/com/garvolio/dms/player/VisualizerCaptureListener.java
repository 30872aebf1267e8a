/*
 * Forwards Visualizer waveform captures to the static listener on DmVisualizer, passing
 * DmVisualizer.mDmVisualizer in place of the platform Visualizer. FFT captures are ignored.
 */
package com.garvolio.dms.player;

import android.media.audiofx.Visualizer;

final class VisualizerCaptureListener implements Visualizer.OnDataCaptureListener{

	 public final void onWaveFormDataCapture(Visualizer visualizer,
			 byte[] waveform, int samplingRate) {
		 if(DmVisualizer.mOnVisualizerListener!=null){
			 DmVisualizer.mOnVisualizerListener.onWaveFormDataCapture(DmVisualizer.mDmVisualizer, waveform, samplingRate);
		 }
	}

	 public final void onFftDataCapture(Visualizer visualizer, byte[] fft,
			int samplingRate) {
	}

}
