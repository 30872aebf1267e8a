/*
 * Application setup run once per process: it records the default ticker image size, starts SDK
 * initialization on its own thread, sends a pause broadcast, registers three broadcast receivers
 * and requests music audio focus with a listener that pauses playback on permanent loss.
 */
package com.garvolio.androidtv;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;

import com.garvolio.androidtv.receiver.GloableExitReceiver;
import com.garvolio.androidtv.receiver.HaiXinReceiver;
import com.garvolio.androidtv.receiver.HaierReceiver;
import com.garvolio.androidtv.util.SdkInitThread;

public class DMTVApplication extends Application {
	/**背景图尺寸*/
	public static int tickerImageWidth;
	public static int itemImageSize;
	
	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// The drawable is decoded only to read its pixel size; if decoding throws, both static
			// sizes stay 0.
			Bitmap bgBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_default_ticker);
			tickerImageWidth = bgBitmap.getWidth();
			itemImageSize = bgBitmap.getHeight();
			bgBitmap.recycle();
		} catch (Exception e) {
			
		}
		
		new SdkInitThread(this).start();
		
		// Sent before any of the receivers below are registered.
		GloableExitReceiver.sendPauseBroadcast(this);
		//注册广播
		IntentFilter exitFilter = GloableExitReceiver.createIntentFilter();
		this.registerReceiver(new GloableExitReceiver(), exitFilter);
		
		IntentFilter haiXinFilter = HaiXinReceiver.createIntentFilter();
		this.registerReceiver(new HaiXinReceiver(), haiXinFilter);
		
		IntentFilter haierFilter = HaierReceiver.createIntentFilter();
		this.registerReceiver(new HaierReceiver(), haierFilter);
		
		AudioFocusListener focusListener = new AudioFocusListener(this);
		((AudioManager)this.getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}
	
}
