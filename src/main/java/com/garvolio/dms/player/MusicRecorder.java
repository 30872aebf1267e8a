/*
 * Records 16-bit PCM from the microphone and hands it to an AAC encoder that runs on a background
 * thread and writes to a file. startRecord opens the output stream, builds an AudioRecord, gets an
 * encoder handle from AACEncoder.create, then starts capture and an AacEncodeTask for this
 * recorder. stopRecord undoes these steps in order. trackMaxAmplitude and getMaxAmplitude report a
 * peak level that is reset each time it is read.
 */
package com.garvolio.dms.player;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MusicRecorder {
	AudioRecord mRecorder = null;
	final int BUFSIZE = 8*1024;
	/**
	 * Set from AudioRecord.getMinBufferSize and used as the AudioRecord buffer size.
	 */
	private int mBufSize = 0;
	private int mSampleRate ;  //采样率
	private int mOutBitrate; //输出AAC码率
	private int mChannelCount; //1单声道，2立体声
	private String mFilename;
	private Thread mThreadRecv = null;
	FileOutputStream mFileOut = null;
	/**
	 * Encoder handle; 0 means none, and startRecord treats 0 from create as failure.
	 */
	int mCodec = 0;
	/**
	 * Reset to 0 when recording starts and set to 1 by stopRecord before it joins the worker
	 * thread.
	 */
	int mFlagExit = 0;
	boolean mTrackMaxAmplitude;
	private int mMaxAmplitude = 0;
	
		
	/**
	 * channelCount is a channel count (1 mono, 2 stereo), not an AudioFormat constant.
	 */
	public MusicRecorder( String filename, int sampleRateInHz, int channelCount, int outBitrate){
		mFilename = filename;
		mChannelCount = channelCount;
		mSampleRate = sampleRateInHz;
		mOutBitrate = outBitrate;
	}
		
	public String getFilename() {
		return mFilename;
	}
	
	public int getSampleRate() {
		return mSampleRate;
	}

	public int getChannelCount() {
		return mChannelCount;
	}
		
	/**
	 * Returns false while a recorder exists. Every failure path closes the output stream and
	 * releases the recorder, so a later call can try again.
	 */
	public boolean startRecord(){
		if(mRecorder != null) return false;
		final File file = new File(mFilename);
		boolean ret = false; 
		try{
			// FileOutputStream truncates an existing file, so a new recording replaces the old
			// content.
			if (!file.exists()) {
				file.createNewFile();
			}
			mFileOut = new FileOutputStream(file);
		}catch (Exception e) {
			return false;
		}
		if(!createRecorder()){
			// A recorder that was built but not initialised is released too.
			if (mRecorder != null) {
				mRecorder.release();
				mRecorder = null;
			}
			try {
				mFileOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mFileOut = null;
			return false;
		}
		
		mCodec = AACEncoder.create(mSampleRate, mOutBitrate, mChannelCount);
		if( mCodec != 0 ) {
			mTrackMaxAmplitude = false;
			mMaxAmplitude = 0;
			mFlagExit = 0;
			mRecorder.startRecording();
			mThreadRecv = new Thread(new AacEncodeTask(this));
			mThreadRecv.start();
			ret = true;
		}else {
			mRecorder.release();
			mRecorder = null;
			try {
				mFileOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mFileOut = null;
		}
		return ret;
	}
	
	/**
	 * Does nothing when no worker thread exists and always returns true. The recorder is stopped
	 * and the exit flag set before the join. The recorder and encoder are freed only after the
	 * worker has finished.
	 */
	public boolean stopRecord(){
		if (mThreadRecv != null){
			mRecorder.stop();
			mFlagExit = 1;
			// The join is retried after InterruptedException, so resources are never released
			// while the worker may still use them.
			while(true){
				boolean retry = false;
				try {
					mThreadRecv.join();
				} catch (InterruptedException e) {
					retry = true;
				}
				if (!retry){
					break;
				}
			}
			mRecorder.release();
			mRecorder = null;
			mThreadRecv = null;
			AACEncoder.destroy(mCodec);
			mCodec = 0;
			try {
				mFileOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mFileOut = null;
		}
		return true;
	}	
	
	private boolean createRecorder(){
		assert(mRecorder == null);
		boolean ret = false;
		// A channel count of 1 selects mono; any other count selects stereo.
		mBufSize = AudioRecord.getMinBufferSize(mSampleRate, (mChannelCount ==1 ? AudioFormat.CHANNEL_CONFIGURATION_MONO : AudioFormat.CHANNEL_CONFIGURATION_STEREO), AudioFormat.ENCODING_PCM_16BIT);
		if (mBufSize != AudioRecord.ERROR_BAD_VALUE){
			try{
				mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate, (mChannelCount ==1 ? AudioFormat.CHANNEL_CONFIGURATION_MONO : AudioFormat.CHANNEL_CONFIGURATION_STEREO), AudioFormat.ENCODING_PCM_16BIT, mBufSize);
				// Returns true only when the recorder reached STATE_INITIALIZED; an
				// IllegalArgumentException leaves the result false.
				ret = ( mRecorder.getState() == AudioRecord.STATE_INITIALIZED );
			}catch(IllegalArgumentException e){
			}
		}
		return ret;
	}
	
	//记录PCM数据中的最大振幅
	void trackMaxAmplitude(short[] pcmBuff, int nSamples){
		for(int i=0; i<nSamples; i++){
			int vi = pcmBuff[i];
			if (vi < 0){
				vi = -vi;
			}
			if (mMaxAmplitude < vi){
				mMaxAmplitude = vi;
			}
		}
	}
	
	/**
	 * Returns the peak seen since the last call, then resets it to 0.
	 */
	public int getMaxAmplitude(){
		int ampl;
		if (mTrackMaxAmplitude == false){
			mTrackMaxAmplitude = true;
		}
		ampl = mMaxAmplitude;
		mMaxAmplitude = 0;
		return ampl;
	}
}
