/*
 * Defines the contract that each audio player engine meets, along with the codes, helpers and
 * callback types they share. The listener interfaces take an IAudioPlayer rather than the engine
 * object, and SysPlayerListener adapts android.media.MediaPlayer callbacks to them. AudioTool
 * holds static helpers for session ids and play ranges. One static Handler, built when the
 * interface is first initialised, is shared by all implementations.
 */
package com.garvolio.dms.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import com.garvolio.async.CallbackLooperThread;
import com.garvolio.debug.DebugLog;
import com.garvolio.jni.DmMedia;
import com.garvolio.util.misc.DeviceSupport;

public interface IAudioPlayer {

	public void setWakeMode(Context c, int mode);

	public boolean isWakeLock();

	public boolean isCallPrepareOk();

	public void setOnAudioSessionReadyListener(
			IAudioPlayer.OnAudioSessionReadyListener listener);

	public void setDataSource(DmMedia dmMedia);

	public void setDataSource(String fileName);

	public int getAudioSessionId();

	public boolean _isPaused();

	public boolean _isPlaying();

	public boolean _isStoped();

	public void prepare(int beginTime);

	public void reset();

	public void _release();

	public void start();

	public void seekTo(int secondsOfSeek);

	public void _stop();

	public void _pause();

	public int getCurrentPosition();

	public int getCurrentBufferStatus();

	public int getCurrentPlayDownRate();

	public void setCurrentPosition(long currentPosition);

	public void setCurrentBufferStatus(int mCurrentBufferStatus);

	public void setCurrentPlayDownRate(int mCurrentPlayDownRate);

	public int _getOfflineBufferTime();

	public int _getDuration();

	public void setOnPreparedListener(IAudioPlayer.OnPreparedListener listener);

	public void setOnErrorListener(IAudioPlayer.OnErrorListener listener);

	public void setOnCompletionListener(IAudioPlayer.OnCompletionListener listener);

	public void setOnDownloadCompletionListener(
			IAudioPlayer.OnDownloadCompletionListener listener);

	public double _getDownloadAvgSpeed();

	public IAudioPlayer.PlayState getPlayState();

	public String _getServerNumber();

	public void setBeginPos(int beginPos);

	public void setOnInfoListener(IAudioPlayer.OnInfoListener listener);

	public double _getDownloadAverageSpeed();

	public void setOnPreStreamNextListener(IAudioPlayer.OnPreStreamNextListener listener);

	public void setOnSeekCompleteListener(IAudioPlayer.OnSeekCompleteListener listener);

	public boolean getM_native_decoder();

	public void setVolume(float leftVolume, float rightVolume);

	public void startVolume(boolean bDown);

	public static final int DATASOURCE_LOCAL_FILE = 0;
	public static final int DATASOURCE_STREAM_URL = 1;
	public static final int DATASOURCE_STREAM_DATA = 2;

	// plyaer engine library
	public static final int LIB_OK = 0;
	/**
	 * Library status codes: 0 is success, and each failure is a distinct negative value from -1 to
	 * -6.
	 */
	public static final int LIB_NOT_FOUND = -1;
	public static final int LIB_LOAD_ERR = -2;
	public static final int LIB_VER_ERR = -3;
	public static final int LIB_VER_TOO_LOW = -4;
	public static final int LIB_NOT_SUPPORT = -5;
	public static final int LIB_UNKOWN_ERR = -6;

	public static final int CPU_TYPE_ARM = 1;
	public static final int CPU_TYPE_MIPS = 2;
	public static final int CPU_TYPE_X86 = 3;

	public static final int EndTypeComplete = 0;
	public static final int EndTypeStop = 1;

	// error code//
	public final static int EDM_NET_CONNECT_NOT_FOUND = -1;
	public static final int EDM_FILE_HANDLE_ERR = -252;

	/**
	 * I/O codes run from -1261 to -1264 and network codes from -1274 to -1277; -1 is shared by
	 * EDM_NET_CONNECT_NOT_FOUND and EDM_NOT_FOUND.
	 */
	public final static int EDM_IO_SDCARD_NOT_FOUND = -1261;
	public final static int EDM_IO_SDCARD_SPACE_LOW = -1262;
	public final static int EDM_IO_READ_WRITE_FAILED = -1263;
	public final static int EDM_IO_CREATEFILE_FAILED = -1264;

	public final static int EDM_NET_CONNECT_STATE_ERR = -1276;
	public final static int EDM_NET_CONNECT_FAILED = -1277;
	public final static int EDM_NET_OFFLINE = -1275;
	public final static int EDM_NET_CONNECTED_TIMEOUT = -1274;

	public final static int EDM_PARAM_IS_NULL = -1280;

	public final static int EDM_IO_ERR = -1279;
	public final static int EDM_ERR_UNKNOWN = -1278;

	public final static int EDM_NO_ERR = 0;
	public final static int EDM_NOT_FOUND = -1;

	// msg code
	public final static int EDM_MSG_RET_ERR = -1;
	/**
	 * With EDM_MSG_RET_ERR above, the return values are 0 for OK and -1 to -3 for error, unknown
	 * and ignore; EDM_MSG_CUE_COMPLETE continues the run at -4.
	 */
	public final static int EDM_MSG_RET_UNKOWN = -2;
	public final static int EDM_MSG_RET_IGNORE = -3;
	public final static int EDM_MSG_RET_OK = 0;

	public final static int EDM_MSG_PLAYACTION_NET_SERVERNUM = 0x201;
	public final static int EDM_MSG_CUE_COMPLETE = -4;

	/**
	 * The message codes group by leading hex digit, as their names do: 0x2xx, 0x3xx play actions,
	 * 0x4xx play info, 0x5xx download and pre-stream, 0x6xx tools and 0x7xx decoder hints.
	 */
	public final static int EDM_MSG_PLAYACTION_PREPARED = 0x300;
	public final static int EDM_MSG_PLAYACTION_COMPLETE = 0x301;
	public final static int EDM_MSG_PLAYACTION_PLAYERROR = 0x302;
	public final static int EDM_MSG_PLAYACTION_PLAYSTART = 0x303;

	public final static int EDM_MSG_PLAYINFO_TRACKTIME = 0x400;
	public final static int EDM_MSG_PLAYINFO_BUFFER_PROGRESS = 0x401;
	/**
	 * Counting from 0x401: BLOCK_COUNT is 0x402, SEEK_COMPLETE is 0x403, STOP is the same 0x403
	 * and SERVER_NUM is 0x404, so STOP and SEEK_COMPLETE cannot be told apart by code.
	 */
	public final static int EDM_MSG_PLAYINFO_BLOCK_COUNT = EDM_MSG_PLAYINFO_BUFFER_PROGRESS + 1;
	public final static int EDM_MSG_PLAYINFO_SEEK_COMPLETE = EDM_MSG_PLAYINFO_BLOCK_COUNT + 1;
	public final static int EDM_MSG_PLAYINFO_STOP = EDM_MSG_PLAYINFO_SEEK_COMPLETE;
	public final static int EDM_MSG_PLAYINFO_SERVER_NUM = EDM_MSG_PLAYINFO_STOP + 1;

	public final static int EDM_MSG_DOWNLOAD_START_POS = 0x500;
	/**
	 * FINISHED is 0x501 and PROGRESS_TIME is 0x502, so EDM_MSG_PRESTREAM_NEXT at 0x503 follows on.
	 */
	public final static int EDM_MSG_DOWNLOAD_FINISHED = EDM_MSG_DOWNLOAD_START_POS + 1;
	public final static int EDM_MSG_DOWNLOAD_PROGRESS_TIME = EDM_MSG_DOWNLOAD_START_POS + 2;

	public final static int EDM_MSG_PRESTREAM_NEXT = 0x503;

	public final static int EDM_MSG_TOOL_COPYFILE = 0x601;

	public final static int EDM_MSG_FIND_DECODER_HINT = 0x700;

	public static class AudioTool {

		public final static int DEFAULT_SESSION_ID = 444;
		/**
		 * With the audio session API, an id of 0 becomes DEFAULT_SESSION_ID (444) and any other id
		 * is kept; without the API the result is always 0. For example, 0 gives 444 on a
		 * supporting device and 0 elsewhere.
		 */
		public static int getAudioSessionId(int sessionId) {
			DebugLog.trace();
			if(DeviceSupport.hasAudioSessionApi()) {
				if(sessionId == 0) {
					sessionId = DEFAULT_SESSION_ID;
				}
			}
			else {
				sessionId = 0;
			}
			return sessionId;
		}
		
		/**
		 * playTimes needs at least two entries, a start and an end. Start 30 and end 90 give 60;
		 * start 30, no end and duration 200 give 170; start 0 and end 50 give 50. Every other
		 * case, including a negative start, returns duration unchanged.
		 */
		public static int calcDuration(int[] playTimes, int duration) {
			int playDuration = duration;
	        if(playTimes[0] > 0){
		        if(playTimes[1] > 0){
		        	playDuration= playTimes[1] - playTimes[0];
		        }
		        else if(duration > 0) {
		        	playDuration = duration - playTimes[0];
		        }
			}
			else if(playTimes[0] == 0){
				if(playTimes[1] > 0) {
					playDuration= playTimes[1];
				}
			}
	        return playDuration;
		}
	}

	/**
	 * One handler for all implementations, created when the interface is initialised; its messages
	 * run on the looper of a CallbackLooperThread named "volumehander".
	 */
	static Handler AudioVolumeHandler = new VolumeFadeHandler(new CallbackLooperThread("volumehander").getLooper());

	public enum PlayState {
		EIdle, EIsPrepared, EPlaying, EPause, EStop
	}

	public interface OnPreparedListener {
		void onPrepared(IAudioPlayer mp);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(IAudioPlayer mp);
	}

	/** autoCompletion is 0 when playback ran to its end; errorCode is 0 when there was no error. */
	public interface OnCompletionListener {
		void onCompletion(IAudioPlayer mp, int autoCompletion, int errorCode);
	}

	/** Returning true lets the player go on to report completion. */
	public interface OnErrorListener {
		boolean onError(IAudioPlayer mp, int what, int extra, int mediaCode);
	}

	public interface OnInfoListener {
		boolean onInfo(IAudioPlayer mp, int what, int extra);

		boolean onInfo(IAudioPlayer mp, int what, int extra, String info);
	}

	public interface OnDownloadCompletionListener {
		void OnDownloadCompletion(String path, boolean completed);
	}

	public interface OnPreStreamNextListener {
		void OnPreStreamNext();
	}

	public interface OnAudioSessionReadyListener {
		/**
		 * Not among the interfaces that IPlayerEventListener implements; it is set on its own
		 * through setOnAudioSessionReadyListener.
		 */
		boolean OnAudioSessionReady(IAudioPlayer mp, int audioSessionId);
	}

	/** One object that receives every player callback. */
	public abstract class IPlayerEventListener implements OnPreparedListener, OnSeekCompleteListener,
			OnCompletionListener, OnErrorListener, OnInfoListener, OnDownloadCompletionListener,
			OnPreStreamNextListener {
	}

	/**
	 * Receives the MediaPlayer callbacks and hands each one on to the player's listener of the
	 * same kind, with the wrapping IAudioPlayer in place of the MediaPlayer.
	 */
	public class SysPlayerListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
			MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener {
		private final IAudioPlayer player;
		/**
		 * Each listener may be null; a null listener turns its callback into a no-op or a false
		 * result.
		 */
		private OnPreparedListener mOnPreparedListener;
		private OnCompletionListener mOnCompletionListener;
		private OnErrorListener mOnErrorListener;
		private OnInfoListener mOnInfoListener;
		private OnSeekCompleteListener mOnSeekCompleteListener;

		public SysPlayerListener(IAudioPlayer player) {
			this.player = player;
		}

		public void setmOnPreparedListener(OnPreparedListener listener) {
			mOnPreparedListener = listener;
		}

		public OnCompletionListener getmOnCompletionListener() {
			return mOnCompletionListener;
		}

		public void setmOnCompletionListener(OnCompletionListener listener) {
			mOnCompletionListener = listener;
		}

		public void setmOnErrorListener(OnErrorListener listener) {
			mOnErrorListener = listener;
		}

		public OnInfoListener getmOnInfoListener() {
			return mOnInfoListener;
		}

		public void setmOnInfoListener(OnInfoListener listener) {
			mOnInfoListener = listener;
		}

		public void setmOnSeekCompleteListener(OnSeekCompleteListener listener) {
			mOnSeekCompleteListener = listener;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			if (mOnPreparedListener != null) {
				mOnPreparedListener.onPrepared(player);
			}
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			// MediaPlayer gives no end kind or error code, so completion is always passed on as 0,
			// 0.
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(player, 0, 0);
			}
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// The answer goes straight back to MediaPlayer, which calls onCompletion when it gets
			// false. With no error listener false is returned, so the error then reaches
			// mOnCompletionListener as 0, 0.
			return mOnErrorListener != null && mOnErrorListener.onError(player, what, extra, 0);
		}

		@Override
		public void onSeekComplete(MediaPlayer mp) {
			if (mOnSeekCompleteListener != null) {
				mOnSeekCompleteListener.onSeekComplete(player);
			}
		}

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			// Only the three-argument onInfo is called here, never the overload with an info
			// string; the result is false when there is no listener.
			return mOnInfoListener != null && mOnInfoListener.onInfo(player, what, extra);
		}
	}
}
