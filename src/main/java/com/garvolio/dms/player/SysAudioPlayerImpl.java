/*
 * Wraps an Android MediaPlayer behind IAudioPlayer and keeps its own PlayState alongside the
 * platform player's. A source may carry an ?offset=&endpos= suffix that marks a slice of the file
 * in milliseconds. prepare strips and parses it, seekTo adds the offset, getCurrentPosition
 * subtracts it, and reaching endpos raises EDM_MSG_CUE_COMPLETE. Calls are expected in the order
 * setDataSource, prepare, then start. Platform callbacks go through one PlayerEventListener, and
 * mLock guards most calls on the MediaPlayer.
 */
package com.garvolio.dms.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;

import com.garvolio.app.GarvolioApp;
import com.garvolio.debug.DebugLog;
import com.garvolio.jni.DmMedia;
import com.garvolio.util.misc.DeviceSupport;

import java.io.IOException;
import java.util.Locale;

/**
 * Android 原生系统播放器的上层包装类
 */
public class SysAudioPlayerImpl implements IAudioPlayer {

	private		MediaPlayer 				m_sysPlayer 		= null;				// 原生的音频播放器
	private 	String						m_uri;
	private final Object 					mLock 				= new Object();  	// 同步锁
	private 	boolean 					isPreparedOk 		= false;			// 原生播放器 准备是否OK
	PlayState 	playState 				= PlayState.EIdle;						// default state
	/**
	 * Milliseconds into the file; an endPos of -1 means there is no end marker. Replaced on every
	 * prepare.
	 */
	private  	int[] 						offsetInfo 			= { 0, -1 };		// 偏移信息变量 分别是 offset endpos {offset,endPos}
	
	/**
	 * 当前的缓冲状态
	 */
	private 	int 						currentBufferStatus   	= 100;
	
	/**
	 * 当前的下载播放率
	 */
	private  	int 						currentPlayDownRate  	= 100;
	
	private  	int 						duration 				= 0;
	
	private  	long 						mCurrentPosition 		= 0;
	private 	OnPreStreamNextListener 	mOnPreStreamNext;
	private 	OnDownloadCompletionListener mOnDownloadComplete;
	SysPlayerListener 						playerListener;
	
	private 	int  						mAudioSessionId;
	/**
	 * Set by setDataSource so that the next _getDuration rereads the length from the MediaPlayer
	 * instead of using the cached value.
	 */
	private 	boolean 					isReadDuration;
	private     OnAudioSessionReadyListener mOnAudioSessionReady;
	/**
	 * Begin position for the next start. start consumes it by seeking there once and then clearing
	 * it.
	 */
	private     int                         mBeginPos;
	
	public SysAudioPlayerImpl() {
		synchronized (mLock) {
			newSysPlayer();
		}
		
	}
	private void newSysPlayer(){
		m_sysPlayer = new MediaPlayer();
		if (GarvolioApp.appContext != null) {
			m_sysPlayer.setWakeMode(GarvolioApp.appContext, PowerManager.PARTIAL_WAKE_LOCK);
		}		
		// One listener object receives all four platform callbacks. The setOn*Listener methods
		// below store the caller's listeners inside it rather than on the MediaPlayer.
		playerListener =  new PlayerEventListener(this,this);
		m_sysPlayer.setOnPreparedListener(playerListener);
		m_sysPlayer.setOnCompletionListener(playerListener);
		m_sysPlayer.setOnErrorListener(playerListener);
		m_sysPlayer.setOnSeekCompleteListener(playerListener);
		// The session id is captured only on supported devices. Otherwise it stays 0, and
		// getAudioSessionId passes that 0 to AudioTool.
		if(DeviceSupport.isSupported()) {
			mAudioSessionId=m_sysPlayer.getAudioSessionId();
		}
	}

	/**
	 * 开始播放, 有起始偏移时先定位到起始位置
	 */
	@Override
	public void start() {
		if (m_sysPlayer != null) {
			try {
				// && binds tighter than ||. The player starts directly when there is neither a
				// begin position nor an offset, or when the state is not EIsPrepared; otherwise it
				// seeks, which applies the offset. Example: begin 0 with offset 30000 in state
				// EIsPrepared seeks to file position 30000.
				if (mBeginPos <= 0 && offsetInfo[0] <= 0 || playState != PlayState.EIsPrepared) {
					m_sysPlayer.start();
				} else {
					DebugLog.trace();
					seekTo(mBeginPos);
					if (mBeginPos > 0) {
						mBeginPos = 0;
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// Set even when the platform call threw, so playState can report EPlaying while the
			// MediaPlayer is not playing.
			playState = PlayState.EPlaying;
		}
	}

	public boolean getM_native_decoder() {
		return false;
	}

	public boolean _isPaused() {
		return PlayState.EPause == playState;
	}

	/**
	 * 暂停
	 */
	public void _pause() {
		// Only a playing player can pause. The state flips before the platform call, and a failing
		// pause is ignored.
		if (playState == PlayState.EPlaying) {
			playState = PlayState.EPause;
		} else {
			return;
		}
		if (m_sysPlayer != null) {
			try {
				synchronized (mLock) {
					if (m_sysPlayer != null && m_sysPlayer.isPlaying()) {
						m_sysPlayer.pause();
					}
				}

			} catch (Throwable e) {
			}
		}
		setCurrentBufferStatus(100);
	}

	/**
	 * 释放原生播放器
	 */
	public void _release() {
		isPreparedOk = false;
		if (m_sysPlayer != null) {
			try {
				synchronized (mLock) {
					if (m_sysPlayer.isPlaying()) {
						m_sysPlayer.stop();
					}
					m_sysPlayer.release();
					// After release the field is null, so most methods here do nothing and
					// isWakeLock returns false. A new MediaPlayer is created only in the
					// constructor.
					m_sysPlayer = null;
					DebugLog.trace();
				}

			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		playState = PlayState.EIdle;
	}

	/**
	 * 是否正在播放中
	 * @return boolean
	 */
	@Override
	public boolean _isPlaying() {
		boolean isPlay;
		try {
			synchronized (mLock) {
				if (m_sysPlayer != null) {
					isPlay = m_sysPlayer.isPlaying();
				} else {
					isPlay = false;
				}
			}
		} catch (Throwable e) {
			isPlay = false;
		}
		return isPlay;
	}
	@Override
	public void setWakeMode(Context context, int mode) {
		if (m_sysPlayer != null) {
			m_sysPlayer.setWakeMode(context, mode);
		}
	}
	@Override
	public void setOnPreparedListener(OnPreparedListener listener) {
		if (m_sysPlayer != null && playerListener != null) {
			playerListener.setmOnPreparedListener(listener);
		}
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener listener) {
		if (m_sysPlayer != null && playerListener != null) {
			playerListener.setmOnCompletionListener(listener);
		}
	}
	@Override
	public void setOnPreStreamNextListener(OnPreStreamNextListener listener) {
		mOnPreStreamNext = listener;
	}
	@Override
	public void setOnDownloadCompletionListener(OnDownloadCompletionListener listener) {
		mOnDownloadComplete = listener;
	}
	/**
	 * 設置播放信息監聽
	 */
	@Override
	public void setOnInfoListener(OnInfoListener listener) {
		if (m_sysPlayer != null && playerListener != null) {
			playerListener.setmOnInfoListener(listener);
		}

	}
	/**
	 * 錯誤監聽
	 */
	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		if (m_sysPlayer != null && playerListener != null) {
			playerListener.setmOnErrorListener(listener);
		}
	}
	@Override
	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		if (m_sysPlayer != null && playerListener != null) {
			playerListener.setmOnSeekCompleteListener(listener);
		}
	}
	
	@Override
	public int _getDuration() {
		
		if (m_sysPlayer != null
				&&  (isReadDuration||duration <= 0)) {
			try {
				/*
				 * 檢測是否在准備 最新的CallPrepareOk
				 */
				if (m_sysPlayer != null && isCallPrepareOk()
						&& playState == PlayState.EPlaying) {
						duration = m_sysPlayer.getDuration();
						isReadDuration = false;
				}
				if (duration < 0) {
					duration = 0;
				}
				duration = IAudioPlayer.AudioTool.calcDuration(offsetInfo, duration);

			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return duration;
	}

	@Override
	public void setVolume(float leftVolume,float rightVolume) {
		DebugLog.trace();
		if (m_sysPlayer != null) {
			m_sysPlayer.setVolume(leftVolume,rightVolume);
		}
	}

	public void seekTo(int msec) {
		int duration = 0;
		// Callers pass a position relative to the slice, and adding the offset makes it a file
		// position. Example: offset 30000 and seekTo(5000) seek the MediaPlayer to 35000 and store
		// 5000 as the current position.
		msec = offsetInfo[0] + msec;
		if (m_sysPlayer != null) {
			try {
				//兼容播放开始处理
				if (isCallPrepareOk()) {
					duration = m_sysPlayer.getDuration();
				}
			} catch (Throwable e) {
			}
			synchronized (mLock) {
				// Seeking is skipped until the MediaPlayer reports a positive duration. When it
				// does, the state becomes EPlaying and the volume is muted before the seek.
				if (duration > 0
						) {
					playState = PlayState.EPlaying;
					setVolume(0.0f,0.0f);
					m_sysPlayer.seekTo(msec);
					mCurrentPosition = msec-offsetInfo[0];
				}
			}
		}
	}

	/**
	 * 準備是否成功
	 * @return boolean
	 */
	@Override
	public boolean isCallPrepareOk() {
		return isPreparedOk ;
	}

	/**
	 * 判斷最新的播放器状态是否STOP
	 * @return boolean
	 */
	public boolean _isStoped() {
		return playState == PlayState.EStop ;
	}

	/**
	 * 取當前的播放時間點
	 * @return int
	 */
	public int getCurrentPosition() {
		int curPosition = 0;
		if (m_sysPlayer != null) {
			try {
				synchronized (mLock) {
					// The end-of-slice check runs on every position read.
					notifyCUEComplete();
					if (m_sysPlayer != null && isCallPrepareOk()) {
						curPosition = m_sysPlayer.getCurrentPosition();
					}
					// Reported positions are relative to the offset and clamped from 0 up to the
					// cached duration. Before prepare the result is 0.
					curPosition -= offsetInfo[0];
					if (curPosition < 0) {
						curPosition = 0;
					}
				}

			} catch (Throwable e) {
			}
			if (curPosition < 0 || duration > 0 && curPosition > duration) {
				curPosition = duration;
			}
		}
		return curPosition;
	}

	/**
	 * 檢查是否偏移播放至片尾
	 */
	private void notifyCUEComplete() {
		synchronized (mLock) {
			// Uses the stored relative position, not the MediaPlayer's. Example: offset 30000 and
			// endPos 90000 fire once the position reaches 60000, and keep firing on every check
			// while playing.
			if (offsetInfo[1] > 0
					&& offsetInfo[1] <= mCurrentPosition + offsetInfo[0]) {
				if (playerListener!=null&&playerListener.getmOnInfoListener() != null&&playState==PlayState.EPlaying) {
					playerListener.getmOnInfoListener().onInfo(this, EDM_MSG_CUE_COMPLETE,0);
				}
			}
		}
	}

	/**
	 * 取離綫本地播放器的緩冲大小
	 * @return int
	 */
	public int _getOfflineBufferTime() {
		return 100;
	}

	/**
	 * 播放下載率
	 */
	public void setCurrentPlayDownRate(int currentPlayDownRate) {
	}

	/**
	 * 当前的缓冲状态
	 * @param currentBufferStatus 当前的缓冲状态 100表示 缓冲完成
	 */
	public void setCurrentBufferStatus(int currentBufferStatus) {
		this.currentBufferStatus = currentBufferStatus;
	}

	/**
	 * 播放器重置時調用
	 */
	public void reset() {
		playState = PlayState.EIdle;
		if (m_sysPlayer != null) {
			try {
				synchronized (mLock) {
					if (m_sysPlayer != null && m_sysPlayer.isPlaying()) {
						m_sysPlayer.pause();
					}
					// Back to idle, so a new data source can be set and prepared.
					if (m_sysPlayer != null) {
						m_sysPlayer.reset();
					}
				}

			} catch (Throwable e) {
				e.printStackTrace();
			}
			// A stop info event is sent only for a non-empty source that is not the literal text
			// null.
			if (playerListener!=null&&playerListener.getmOnInfoListener() != null&&m_uri!=null&&m_uri.length()>0&&!m_uri.equalsIgnoreCase("null")) {
				playerListener.getmOnInfoListener().onInfo(this, EDM_MSG_PLAYINFO_STOP,0);
			}
		}

	}
	@Override
	public void setDataSource(DmMedia dm) {
		// Only local media are forwarded; any other DmMedia leaves the current source unchanged.
		if(dm != null && dm.islocal()) {
			setDataSource(dm.url());
		}
	}
	private int[] getPosParam(String params) {
		int[] posParams = { 0, -1 };
		String offsetStr = "";
		// The text after ?offset= (8 characters) must also hold &endpos= (8 characters); without
		// it both values stay at the defaults 0 and -1. Example: ?offset=30000&endpos=90000 gives
		// {30000, 90000}. A parse failure keeps whatever was parsed before it.
		int offset = params.toLowerCase(Locale.US).indexOf("?offset=");
		if (offset >= 0) {
			offsetStr = params.substring(offset + 8);
		}
		// endPos变量
		int endPosIndex = offsetStr.toLowerCase(Locale.US).indexOf("&endpos=");
		if (endPosIndex >= 0) {
			try {
				posParams[0] = Integer.parseInt(offsetStr.substring(0,
						endPosIndex));
				posParams[1] = Integer.parseInt(offsetStr
						.substring(endPosIndex + 8));
			} catch (Exception e) {
			}
		}
		return posParams;
	}

	/**
	 * 设置数据源并异步准备原生播放器
	 */
	public void prepare(int position) {
			// isPreparedOk becomes true as soon as prepareAsync is called, not when preparation
			// completes. Any exception sets it back to false.
			isPreparedOk = false;
			offsetInfo = new int[] { 0, -1 };
			if (m_sysPlayer != null) {
				try {
					if(DeviceSupport.isSupported()&&mOnAudioSessionReady!=null){
						mOnAudioSessionReady.OnAudioSessionReady(this, mAudioSessionId);
					}
					synchronized (mLock) {
						if (m_sysPlayer != null) {
							// 解析地址中的 ?offset= 偏移参数
							int offsetIndex = m_uri.toLowerCase().indexOf("?offset=");
							// The suffix is stripped from m_uri, so a second prepare finds no
							// offset. The test is > 0, so a suffix at the very start of the string
							// is not parsed.
							if (offsetIndex > 0) {
								offsetInfo = getPosParam(m_uri.substring(offsetIndex));
								m_uri = m_uri.substring(0, offsetIndex);
							} else {
								offsetInfo = new int[] { 0, -1 };
							}
							// Content URIs need a Context to resolve; everything else is passed as
							// a path or URL string.
							if (m_uri != null && m_uri.startsWith("content")&& GarvolioApp.appContext!=null) { // data
								Uri parsedUri = Uri.parse(m_uri);
								m_sysPlayer.setDataSource(GarvolioApp.appContext, parsedUri);
							} else { // path
								m_sysPlayer.setDataSource(m_uri);
							}
							m_sysPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
							m_sysPlayer.prepareAsync();
							isPreparedOk = true;
						}
					}

				} catch (IllegalStateException e) {
					isPreparedOk = false;
				} catch (IOException e) {
					isPreparedOk = false;
				} catch (Throwable e) {
					isPreparedOk = false;
				}
			}
	}

	/**
	 * 停止原生的播放器
	 */
	public void _stop() {
		isPreparedOk = false;
		if (m_sysPlayer != null) {
			try {
				// The player is muted before stopping, and the 100 ms sleep blocks the calling
				// thread. The state becomes EStop even if stop threw.
				setVolume(0.0f,0.0f);
				m_sysPlayer.stop();
				Thread.sleep(100);
			} catch (Throwable e) {
				// 阻塞时抛出的异常捕获掉
				e.printStackTrace();
			}
			playState = PlayState.EStop;
		}
		setCurrentBufferStatus(100);
	}
	public void startVolume(boolean ps) {

	}
	/**
	 * @param stream  音频流路径
	 */
	public void setDataSource(String stream) {
		isReadDuration = true;
		// A playing or paused player is stopped and reset first, because a MediaPlayer accepts a
		// new source only from the idle state.
		if(PlayState.EPlaying == playState || PlayState.EPause == playState){
			_stop();
			// A stopped MediaPlayer takes no new source until it is reset to idle.
			if (m_sysPlayer != null) {
				m_sysPlayer.reset();
			}
		}
		playState = PlayState.EIdle;
		// Without a MediaPlayer the source is not stored.
		if (m_sysPlayer != null) {
			m_uri = stream;
		}
	}
	@Override
	public PlayState getPlayState() {
		return playState;
	}

	@Override
	public double _getDownloadAvgSpeed() {
		return 0;
	}

	@Override
	public double _getDownloadAverageSpeed() {
		return 0;
	}

	@Override
	public void setCurrentPosition(long currentPosition) {
		mCurrentPosition = currentPosition;
	}

	@Override
	public String _getServerNumber() {
		return "";
	}

	@Override
	public int getCurrentPlayDownRate() {
		return 0;
	}

	@Override
	public int getCurrentBufferStatus() {
		return 100;
	}
	@Override
	public void setOnAudioSessionReadyListener(
			OnAudioSessionReadyListener onAudioSessionReady) {
		this.mOnAudioSessionReady=onAudioSessionReady;
			
	}
	@Override
	public int getAudioSessionId() {
		return AudioTool.getAudioSessionId(mAudioSessionId);
	}
	@Override
	public boolean isWakeLock() {
		return null!=m_sysPlayer;
	}
	@Override
	public void setBeginPos(int beginPos) {
		mBeginPos = beginPos;
	}	
}
