/*
 * Plays audio through a native decoder while keeping the Android AudioTrack sink on the Java side,
 * behind the IAudioPlayer interface. A caller sets a source (file path, http URL or DmMedia),
 * calls prepare to open it natively and fire the prepared listener, then drives start, seekTo,
 * _pause, _stop and _release. Native events reach PlayerEventResponse, which repacks them as
 * Messages for a PlayerMessageHandler. Most native calls run under lockPlayer and only while
 * isOpen is true, so closed or released players skip the native layer. Positions are shifted by an
 * offset/endpos segment parsed from a "?offset=..&endpos=.." suffix, so part of a file can play as
 * its own track.
 */
package com.garvolio.jni;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.garvolio.app.GarvolioApp;
import com.garvolio.debug.DebugLog;
import com.garvolio.dms.player.IAudioPlayer;
import com.garvolio.dms.player.LibsHelper;
import com.garvolio.util.misc.DeviceSupport;
import com.garvolio.util.misc.Md5;
import com.garvolio.util.misc.StringUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DmPlayer extends INativeClass implements IAudioPlayer {
    private static final int MEDIA_INFO = 200;

    private static final int MEDIA_ERROR = 100;

    static {
        // Runs once when the class loads, before any instance exists, handing the native side the
        // AudioTrack class object, the library paths and the SDK level.
        loadClass(AudioTrack.class, LibsHelper.getLibpaths(), Build.VERSION.SDK_INT);
    }

    private PowerManager.WakeLock mWakeLock;
    private IAudioPlayer.OnPreparedListener mOnPreparedListener;
    private IAudioPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private IAudioPlayer.OnDownloadCompletionListener mOnDownloadCompletionListener;
    private IAudioPlayer.OnPreStreamNextListener mOnPreStreamNextListener;
    private IAudioPlayer.OnAudioSessionReadyListener mOnAudioSessionReady;
    OnInfoListener mOnInfoListener;
    OnErrorListener mOnErrorListener;
    OnCompletionListener mOnCompletionListener;
    private boolean mStayAwake;

    private static final int MEDIA_PLAYBACK_COMPLETE = 2;
    private static final int MEDIA_SEEK_COMPLETE = 4;
    /**
     * Raw source string from setDataSource; prepare cuts any offset suffix off it for file
     * sources.
     */
    private String m_uri;
    /**
     * Segment bounds {start, end} compared against absolute play times; an end of -1 means no end
     * bound. prepare resets it to {0, -1} for every track.
     */
    private int[] offsetInfo = new int[] { 0, -1 };

    /**
     * True once prepare has run to its end, whether or not the open succeeded; prepare, _stop and
     * _release clear it.
     */
    private boolean isPreparedOk = false;

    private static final String TAG = "musicplay";
    /** 0=file path;1=http url;2=DmMedia **/
    int m_DataSourceType = 0;
    /**
     * Start position from setBeginPos; start seeks here instead of calling play when the player is
     * freshly prepared, then clears it.
     */
    private int mBeginPos;
    /**
     * Stays 0 until createTrack builds a track on the newer-SDK path.
     */
    private int mAudioSessionId;
    /**
     * Twice the clamped AudioTrack buffer size, handed to the native decoder.
     */
    private int mMinbufSize;

    /**
     * Added to the AudioTrack play time in getCurrentPosition; prepare, _stop and _release reset
     * it to zero.
     */
    int mPosOffSet; // 进度的偏移

    /**
     * Java-side state; _isPlaying reads only this, and _isPaused checks it before asking the
     * native side.
     */
    PlayState playState = PlayState.EIdle;
    /**
     * Guards the isOpen flag and the native calls made while it is true. Java monitors are
     * reentrant, so isOpen() may be called from inside blocks that already hold it.
     */
    Object lockPlayer = new Object();

    /**
     * lock, condition and callLock let _stop wait for unLock. callLock starts at 0 and only unLock
     * changes it, so after one unLock every later lock() returns at once.
     */
    private Lock lock = new ReentrantLock();
    private Condition condition = null;
    private int callLock = 0;
    DmMedia mMedia;

    @Override
    public boolean isWakeLock() {
        if (mWakeLock != null) {
            return mWakeLock.isHeld();
        }
        return false;
    }

    @Override
    public void lock() {

        synchronized (this) {
            if (callLock < 0) {
                return;
            }
        }
        // A fresh Condition is made per call, so unLock signals whichever wait is current. It is
        // created before the lock is taken, so unLock may see it early.
        condition = lock.newCondition();
        lock.lock();
        try {
            long time = System.currentTimeMillis();
            // await releases the lock while waiting and returns false on timeout; either way the
            // method then simply returns.
            if (condition.await(2, TimeUnit.SECONDS)) {
                long cost = System.currentTimeMillis() - time;
                if (cost >= 2 * 60 * 1000) {
                    String message = "this is real cost:" + cost + " obj:" + this;
                    DebugLog.debug();
                }
            }
        } catch (InterruptedException ex) {
        } finally {
            lock.unlock();
        }

    }

    @Override
    public void unLock() {
        synchronized (this) {
            callLock--;
        }
        try {
            lock.lock();
            if (condition != null) {
                condition.signalAll();
            }
        } finally {
            if (lock != null) {
                lock.unlock();
            }
        }
    }

    /** The system audio sink. */
    AudioTrack sysAudioTrack = null;
    /**
     * Reflection handles are resolved on the first createTrack call and cached, so later tracks
     * skip the lookup.
     */
    private Class clz;
    private Constructor clzOver9;
    private Constructor clzUnder9;
    /** 当前的缓冲状态 **/
    private int currentBufferStatus = 100;
    /** 播放时下载速度当前状态 **/
    private int currentPlayDownRate = 100;
    /**
     * Starts true, and setDecodeStrategy only ever sets it to true, so the guarded native branches
     * below are the ones that run.
     */
    private boolean m_native_decoder = true;
    /** 播放器支持的解码器 **/
    public static String Decoders = "DM3:MP3:AAC:M4A:FLAC:APE:WAV";

    public static String getSupportDecoders() {
        return Decoders;
    }

    public boolean isOpen() {
        synchronized (lockPlayer) {
            return isOpen;
        }
    }

    public void setOpen(boolean isOpen) {
        synchronized (lockPlayer) {
            this.isOpen = isOpen;
        }
    }

    private boolean isOpen = false;

    /**
     * Opens a local file natively. If openWithFile throws, setOpen is skipped and isOpen keeps its
     * old value. A pending pre-stream-next notice, armed by open(DmMedia), fires here once and is
     * then disarmed.
     */
    public boolean open(String filePath) {
        synchronized (lockPlayer) {
            try {
                setOpen(openWithFile(filePath));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String message = "openFile...." + isOpen();
            DebugLog.debug();
            if (mOnPreStreamNextListener != null && isNotifyPreNext) {
                isNotifyPreNext = false;
                mOnPreStreamNextListener.OnPreStreamNext();
            }
            return isOpen();
        }
    }

    /**
     * With an empty reportFile nothing is opened and the old isOpen value is returned. If the
     * cache file is missing, native openWithURL streams the URL into it; if it exists, the local
     * copy is opened through open(String).
     */
    public boolean openUrl(String url, int MediaFileId, String reportFile) {
        synchronized (lockPlayer) {
            if (!StringUtils.isEmpty(reportFile)) {
                File f = new File(reportFile);
                if (!f.exists()) {
                    try {
                        setOpen(openWithURL(url, reportFile, MediaFileId));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    setOpen(open(reportFile));
                }
            }
        }
        String message = "openUrl...." + isOpen();
        DebugLog.debug();
        return isOpen();
    }

    /**
     * Armed by open(DmMedia) for non-local media. It is cleared when the pre-stream-next listener
     * fires, either from open(String) or from _getOfflineBufferTime once buffering covers the
     * whole duration.
     */
    private boolean isNotifyPreNext = false;

    /**
     * Non-local media starts in the buffering state (status 0) and arms the pre-stream-next notice
     * before the native open. A null media throws on islocal().
     */
    public boolean open(DmMedia media, int offset) {
        synchronized (lockPlayer) {
            if (!media.islocal()) {
                isNotifyPreNext = true;
                setCurrentBufferStatus(0);
            }
            try {
                setOpen(openWithMedia(media, offset));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String message = "openmedia...." + isOpen();
            DebugLog.debug();
            return isOpen();
        }
    }

    /**
     * Poll counter and last result for _getOfflineBufferTime; prepare resets lastOffTime so one
     * track's buffer level does not carry into the next.
     */
    private int countOffTime;
    private int lastOffTime;
    private ActionListener listener = null;

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    /* Prepares the java audio track for the native decoder. */
    private Object createTrack(int min, int chans, int sampleRate) {
        // Builds the sink as a side effect. It records mMinbufSize and mAudioSessionId, passes the
        // buffer size to native code, resets buffer status to 100, notifies the info listener and
        // posts to AudioVolumeHandler, then returns the track, or null if construction failed.
        String message = "open dmaudiotrack >>>" + min + " " + chans + " " + sampleRate;
        DebugLog.debug();
        // -19 is the value of Process.THREAD_PRIORITY_URGENT_AUDIO, applied to whichever thread
        // calls this method.
        android.os.Process.setThreadPriority(-19);
        Class sysAndroid = clz;
        if (sysAndroid == null) {
            try {
                sysAndroid = Class.forName("android.media.AudioTrack");
            } catch (ClassNotFoundException e) {
                sysAndroid = null;
            }
            clz = sysAndroid;
        }

        // Any channel count other than 2 is treated as mono.
        int channels = chans == 2 ? AudioFormat.CHANNEL_OUT_STEREO
                : AudioFormat.CHANNEL_OUT_MONO;
        message = " getMinBufferSize>>" + sampleRate + " chans>>" + channels;
        DebugLog.debug();
        // The chain below rounds the platform minimum up to 4800, 9600 or 19200 bytes. For
        // example, 3528 becomes 4800; 7056 at 44100 Hz becomes 9600; 12000 at 44100 Hz becomes
        // 19200; 8000 at 48000 Hz becomes 19200. At rates under 48000 Hz, exactly 4800 or 9600
        // stays unchanged, as does anything of 19200 or more.
        int bufsize = AudioTrack.getMinBufferSize(sampleRate, channels, AudioFormat.ENCODING_PCM_16BIT);
        message = "before changeMinBufferSize>>" + bufsize;
        DebugLog.debug();
        // change minbufsize
        if (bufsize < 4800)
            bufsize = 4800;
        else if (bufsize < 19200 && sampleRate >= 48000)
            bufsize = 19200;
        else if (bufsize > 9600 && bufsize < 19200)
            bufsize = 19200;
        else if (bufsize < 9600 && bufsize > 4800)
            bufsize = 9600;

        message = "after minbufsize>>" + bufsize;
        DebugLog.debug();
        if (bufsize <= 0) {
            sysAudioTrack = null;
        } else
            mMinbufSize = bufsize * 2;
        message = "mMinbufSize>>" + mMinbufSize + " trackobj>>" + bufsize;
        DebugLog.debug();
        // The newer-SDK path uses the seven-int constructor. Its last argument, session id 0, asks
        // the framework to allocate a new audio session.
        if (DeviceSupport.isSdkOver9()) {
            if (clzOver9 == null) {
                try {
                    clzOver9 = sysAndroid.getConstructor(int.class, int.class, int.class, int.class, int.class, int.class, int.class);
                } catch (NoSuchMethodException e) {
                    clzOver9 = null;
                }
            }
            if (clzOver9 != null) {
                try {

                    // Built by reflection; any exception leaves sysAudioTrack null.
                    sysAudioTrack = (AudioTrack) clzOver9.newInstance(AudioManager.STREAM_MUSIC, sampleRate, channels,
                            AudioFormat.ENCODING_PCM_16BIT, bufsize, AudioTrack.MODE_STREAM, 0);
                } catch (Exception e) {
                    sysAudioTrack = null;
                    e.printStackTrace();
                }
            }
            if (sysAudioTrack != null && DeviceSupport.isSdkOver9()) {
                mAudioSessionId = sysAudioTrack.getAudioSessionId();
            }
            // The session listener is called even when construction failed, and then it receives
            // whatever mAudioSessionId already held.
            if (mOnAudioSessionReady != null) {
                mOnAudioSessionReady.OnAudioSessionReady(this, mAudioSessionId);
            }
        }

        else {
            // The older-SDK path uses the six-int constructor. It records no session id and does
            // not call the session listener.
            if (clzUnder9 == null) {
                try {
                    clzUnder9 = sysAndroid.getConstructor(int.class, int.class, int.class, int.class, int.class, int.class);
                } catch (NoSuchMethodException e) {
                    clzUnder9 = null;
                }
            }
            if (clzUnder9 != null) {
                try {
                    sysAudioTrack = (AudioTrack) clzUnder9.newInstance(AudioManager.STREAM_MUSIC, sampleRate, channels,
                            AudioFormat.ENCODING_PCM_16BIT, bufsize, AudioTrack.MODE_STREAM);
                } catch (Exception e) {
                    sysAudioTrack = null;
                    e.printStackTrace();
                }
            }
        }
        // pass the buffer size to the native decoder
        _setMinBufSize(mMinbufSize);
        setCurrentBufferStatus(100);
        if (mOnInfoListener != null) {
            // Sent each time a track is created, with extra 0.
            mOnInfoListener.onInfo(this, 771, 0);
        }
        AudioVolumeHandler.obtainMessage(1, this).sendToTarget();
        return sysAudioTrack;
    }

    /**
     * Returns 0 when the player is closed or the native call throws.
     */
    public int getSdkErrorCode() {
        int errorCode = 0;
        try {
            synchronized (lockPlayer) {
                if (isOpen()) {
                    errorCode = getErrorCode();
                }
            }
        } catch (Exception e) {
            e.getMessage();
            DebugLog.debug();
        }
        return errorCode;
    }

    private native int getDownloadAvgSpeed();

    private static native void loadClass(Object audioTrackJavaClzObj, String[] librarys, int sdkVersion);

    public native int getErrorCode();

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (m_native_decoder) {
            synchronized (lockPlayer) {
                try {
                    if (sysAudioTrack != null && !_isStoped() && sysAudioTrack.getState() != AudioRecord.STATE_UNINITIALIZED) {
                        sysAudioTrack.setStereoVolume(leftVolume, rightVolume);
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Drops the event when the reference is null or the player was released (_release nulls
     * mEventHandler). Otherwise the what, why and msg values travel as what, arg1 and obj of a new
     * Message.
     */
    private static void PlayerEventResponse(Object player_ref, int what, int why, Object msg) {
        DmPlayer player = (DmPlayer) player_ref;
        if (player == null) {
            return;
        }
        if (player.mEventHandler != null) {
            Message m = new Message();
            m.what = what;
            m.arg1 = why;
            m.obj = msg;
            player.mEventHandler.dispatch(m);
        }
    }

    /**
     * Set to null by _release so that events arriving later are ignored.
     */
    private PlayerMessageHandler mEventHandler = new PlayerMessageHandler(this);

    @Override
    public void setWakeMode(Context context, int mode) {
        boolean washeld = false;

        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                washeld = true;
                mWakeLock.release();
            }
            mWakeLock = null;
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, DmPlayer.class.getName());
        mWakeLock.setReferenceCounted(false);
        if (washeld) {
            mWakeLock.acquire();
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnPreStreamNextListener(OnPreStreamNextListener l) {
        this.mOnPreStreamNextListener = l;
    }

    @Override
    public void setOnDownloadCompletionListener(OnDownloadCompletionListener listener) {
        this.mOnDownloadCompletionListener = listener;

    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    /**
     * Only acquires or releases when the held state actually changes; mStayAwake records the
     * request even when no wake lock exists.
     */
    final void stayAwake(boolean awake) {
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        mStayAwake = awake;
    }

    @Override
    public void start() {
        stayAwake(true);
        if (getM_native_decoder()) {
            synchronized (lockPlayer) {
                if (isOpen()) {
                    try {
                        String message = "seek[0]=" + offsetInfo[0] + " " + offsetInfo[1] + " isBuffering:" + isBuffering() + " " + playState;
                        DebugLog.debug();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (mBeginPos <= 0 && offsetInfo[0] <= 0 || playState != PlayState.EIsPrepared) {
                        try {
                            play();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            // For URL and media sources, a native buffering report drops the
                            // status to 0 so the player counts as buffering.
                            if (m_DataSourceType != 0) {
                                if (isBuffering()) {
                                    setCurrentBufferStatus(0);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        seekTo(mBeginPos);
                        if (mBeginPos > 0)
                            mBeginPos = 0;
                    }
                }
            }
        }
        playState = PlayState.EPlaying;
    }

    /**
     * Reads the Java flag derived from currentBufferStatus, not the native isBuffering used by
     * start.
     */
    private boolean _isBuffering() {
        return isBuffering;
    }

    @Override
    public boolean getM_native_decoder() {
        return m_native_decoder;
    }

    @Override
    public PlayState getPlayState() {
        return playState;
    }

    final native void play();

    @Override
    public void seekTo(int pos) {
        Log.e("cue", "seekto >" + pos + " " + offsetInfo[0]);
        int targetpos = offsetInfo[0] + pos;
        playState = PlayState.EPlaying;

        if (getM_native_decoder()) {
            synchronized (lockPlayer) {
                if (isOpen()) {
                    setVolume(0, 0);
                    synchronized (lockSeek) {
                        mCurrentPosition = targetpos;
                        isSeeking = true;
                    }
                    try {
                        seek(targetpos);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
        }
    }

    @Override
    public boolean isCallPrepareOk() {
        return isPreparedOk;
    }

    private native void seek(int pos);

    @Override
    public boolean _isStoped() {
        if (getM_native_decoder()) {
            synchronized (lockPlayer) {
                if (isOpen()) {
                    try {
                        return isStopped();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    if (playState == PlayState.EStop) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Last reported position or seek target; returned instead of AudioTrack time while seeking or
     * when no track exists.
     */
    int mCurrentPosition;

    /** @return position in milliseconds, relative to the start offset */
    @Override
    public int getCurrentPosition() {
        int currentTime = 0;
        if (getM_native_decoder()) {
            synchronized (lockPlayer) {
                if (isOpen()) {
                    synchronized (lockSeek) {
                        // The AudioTrack head is used only when a track exists and no seek is
                        // pending; a failed read falls back to the cached value.
                        if (isSeeking || sysAudioTrack == null) {
                            currentTime = mCurrentPosition;
                        } else {
                            try {
                                currentTime = getCurrentPlayTimes() + mPosOffSet; // 通过audiotrack计算当前进度
                            } catch (Exception ex) {
                                currentTime = mCurrentPosition;
                            }
                        }
                    }

                    synchronized (lockApeStop) {
                        // Compared against the absolute time before the segment start is taken
                        // off. With endpos=90000, info -4 fires on every poll at or after 90000 ms
                        // while playing.
                        if (offsetInfo[1] > 0 && offsetInfo[1] <= currentTime && currentTime > 0 && mOnInfoListener != null
                                && playState == PlayState.EPlaying) {
                            mOnInfoListener.onInfo(this, -4, 0);
                        }
                    }

                    // Converts to segment-relative time, clamped at 0. With a start of 30000, an
                    // absolute time of 32500 gives 2500 and 20000 gives 0.
                    currentTime = currentTime - offsetInfo[0] >= 0 ? currentTime - offsetInfo[0] : 0;
                    synchronized (lockSeek) {
                        // The cache is refreshed only outside a seek, so the seek target is not
                        // overwritten.
                        if (!isSeeking) {
                            mCurrentPosition = currentTime;
                        }
                    }
                }
            }
        }
        return currentTime;
    }

    /**
     * lockApeStop guards the end-of-segment check; lockSeek guards isSeeking and mCurrentPosition
     * together.
     */
    private Object lockApeStop = new Object();
    int toSeek = 0;
    boolean isSeeking = false;
    private boolean isBuffering = false;
    private Object lockSeek = new Object();

    /**
     * Frames played divided by the sample rate, in ms: 88200 frames at 44100 Hz gives 2000. An
     * uninitialized track or any Throwable yields 0.
     */
    final int getCurrentPlayTimes() {
        int currentPosition = 0;
        synchronized (lockPlayer) {
            if (sysAudioTrack != null
                    && sysAudioTrack.getState() != AudioRecord.STATE_UNINITIALIZED) {
                try {
                    long pos = sysAudioTrack.getPlaybackHeadPosition();
                    final double timePlayed = (double) pos / (double) sysAudioTrack.getSampleRate() * 1000.0; // ms
                    currentPosition = timePlayed < 0 ? 0 : (int) timePlayed;
                } catch (Throwable throwable) {
                }
            }
        }
        return currentPosition;
    }

    @Override
    public int _getOfflineBufferTime() {
        int value = 0;
        if (getM_native_decoder()) {
            synchronized (lockPlayer) {
                if (isOpen()) {
                    if (countOffTime % 10 == 0) {
                        countOffTime = 0;
                        // Once the buffered time reaches the known duration, the download is
                        // complete. The pre-stream-next listener fires once and polling stops.
                        if (lastOffTime > 0 && mDuration > 0 && lastOffTime >= mDuration) {
                            if (isNotifyPreNext && mOnPreStreamNextListener != null) {
                                isNotifyPreNext = false;
                                mOnPreStreamNextListener.OnPreStreamNext();
                            }
                        } else if (getPlayState() == PlayState.EPlaying) {
                            try {
                                lastOffTime = getOfflineBufferTime();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    countOffTime++;
                    value = lastOffTime;
                }
            }
        }
        return value;
    }

    /**
     * Empty here; reset calls it first, and a subclass may override it.
     */
    protected void clearMessage() {}

    @Override
    public void reset() {
        stayAwake(false);
        clearMessage();
        playState = PlayState.EIdle;
        if (getM_native_decoder()) {
            setCurrentBufferStatus(100);

            synchronized (lockPlayer) {
                if (isOpen()) {
                    new Exception("stop");
                    DebugLog.error();
                    try {
                        stop();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(this, 1027, 0);
            }
        }
    }

    /**
     * All three arguments are ignored.
     */
    public void setDecodeStrategy(boolean encodeOrNeed, boolean bcacheSeed, Object outcallback) {
        // 始终使用原生解码器
        m_native_decoder = true;
    }

    private native void setMinBufSize(int minbufsize);

    @Override
    public void setDataSource(DmMedia media) {
        playState = PlayState.EIdle;
        this.mMedia = media;
        m_DataSourceType = 2;

    }

    @Override
    public void prepare(int offset) {
        isPreparedOk = false;
        mPosOffSet = 0;
        offsetInfo = new int[] { 0, -1 };
        // The previous track's duration and buffered time do not carry over to this one.
        mDuration = 0;
        lastOffTime = 0;
        if (m_native_decoder) {
            switch (m_DataSourceType) {
                case 0: { // file path
                    // For example, "/music/a.ape?offset=30000&endpos=90000" becomes m_uri
                    // "/music/a.ape" with offsetInfo {30000, 90000}. Because m_uri is overwritten,
                    // a second prepare finds no suffix and uses {0, -1}. A suffix at index 0 is
                    // not split off.
                    int endpos = m_uri.toLowerCase().indexOf("?offset=");
                    if (endpos > 0) {
                        offsetInfo = getPosParam(m_uri.substring(endpos));
                        m_uri = m_uri.substring(0, endpos);
                    } else {

                        offsetInfo = new int[] { 0, -1 };
                    }

                    if (open(m_uri)) {
                        prepareCompletion();
                    }

                    break;
                }
                case 1: { // http url
                    // The cache file is named by the MD5 hex of the URL bytes under cacheDir. If
                    // that file already exists, openUrl plays it locally instead of streaming.
                    String location = GarvolioApp.cacheDir.concat("/").concat(Md5.md5Hex(m_uri.getBytes()));
                    String message = "store in >>" + location + " url>>>" + m_uri;
                    DebugLog.debug();
                    if (openUrl(m_uri, 0, location)) {
                        prepareCompletion();
                    }
                    break;
                }
                case 2: { // DmMedia
                    // The media URL is passed whole to native code. The suffix is parsed only when
                    // the URL is longer than 20 characters, and m_uri is not touched.
                    if (open(mMedia, offset)) {
                        String uri = mMedia.url();
                        if (uri != null && uri.length() > 20) {
                            int endpos = uri.toLowerCase().indexOf("?offset=");
                            if (endpos > 0) {
                                offsetInfo = getPosParam(uri.substring(endpos));
                            } else {
                                offsetInfo = new int[] { 0, -1 };
                            }
                        }
                        prepareCompletion();
                    }
                    break;
                }
            }
        }
        // 无论消息是否处理正常，方法执行是完成的
        isPreparedOk = true;
    }

    @Override
    public void startVolume(boolean startFlag) {
    }

    @Override
    public void setDataSource(String url) {
        playState = PlayState.EIdle;
        if (m_native_decoder) {

            if (StringUtils.isEmpty(url)) {
                url = "";
            }
            m_uri = url;
            String uri = url.trim().toLowerCase();
            if (uri.startsWith("http://")) { // http url
                m_DataSourceType = 1;
            } else {
                m_DataSourceType = 0;
            }
        }
    }

    @Override
    public int getCurrentBufferStatus() {
        return currentBufferStatus;
    }

    @Override
    public void setCurrentBufferStatus(int currentBufferStatus) {
        if (currentBufferStatus < 100) {
            isBuffering = true;
        } else {
            isBuffering = false;
        }
        this.currentBufferStatus = currentBufferStatus;
    }

    @Override
    public int getCurrentPlayDownRate() {
        return currentPlayDownRate;
    }

    @Override
    public void setCurrentPlayDownRate(int currentPlayDownRate) {
        this.currentPlayDownRate = currentPlayDownRate;
    }

    /**
     * Forwarded to native code only while open; createTrack calls it with the doubled size.
     */
    public void _setMinBufSize(int minbufsize) {
        synchronized (lockPlayer) {
            if (isOpen()) {
                try {
                    setMinBufSize(minbufsize);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean _isPaused() {
        synchronized (lockPlayer) {
            if (isOpen()) {
                if (playState == PlayState.EPause) {
                    return true;
                } else {
                    try {
                        return isPaused();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public void _pause() {
        stayAwake(false);
        synchronized (lockPlayer) {
            if (isOpen()) {
                playState = PlayState.EPause;
                try {
                    pause();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        setCurrentBufferStatus(100);

    }

    @Override
    protected native void release();

    private native boolean isPaused();

    private native boolean isPlaying();

    private native boolean isStopped();

    private native void stop();

    private native void pause();

    private native int getCurrentTime();

    private native int getOfflineBufferTime();

    private native boolean openWithURL(String url, String fileName, int id);

    private native boolean openWithFile(String fileName);

    final native boolean isBuffering();

    @Override
    public void _release() {
        isPreparedOk = false;
        stayAwake(false);
        mPosOffSet = 0;
        synchronized (lockPlayer) {
            if (isOpen()) {
                setOpen(false);
                if (sysAudioTrack != null && sysAudioTrack.getState() != AudioRecord.STATE_UNINITIALIZED) {
                    sysAudioTrack.release();
                    sysAudioTrack = null;
                    DebugLog.debug();
                }
                release();
            }
        }
        mEventHandler = null;
    }

    @Override
    public boolean _isPlaying() {
        // Uses the Java state only; native playback is not queried.
        return isOpen() && playState == PlayState.EPlaying;
    }

    private native boolean openWithMedia(DmMedia media, int offset);

    private int mDuration = 0;

    @Override
    public int _getDuration() {
        synchronized (lockPlayer) {
            if (isOpen()) {
                // The first positive duration is cached until the next prepare. It is trimmed to
                // the offset/endpos segment by calcDuration.
                if (mDuration > 0) {
                    return mDuration;
                }
                try {
                    mDuration = getDuration();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                mDuration = IAudioPlayer.AudioTool.calcDuration(offsetInfo, mDuration);
                return mDuration;
            } else {
                return 0;
            }
        }
    }

    private native int getDuration();

    @Override
    public void _stop() {
        isPreparedOk = false;
        stayAwake(false);
        mPosOffSet = 0;
        playState = PlayState.EStop;
        if (isOpen()) {
            try {
                stop();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (!_isStoped()) {
                try {
                    DebugLog.debug();
                    lock();
                    DebugLog.debug();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        setCurrentBufferStatus(100);

    }

    @Override
    public double _getDownloadAvgSpeed() {
        synchronized (lockPlayer) {
            if (isOpen()) {
                int downspeed = 0;
                try {
                    downspeed = getDownloadAvgSpeed();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                return downspeed;
            } else {
                return 0;
            }
        }
    }

    /** @param what the type of message to be manufactured by someone
     * @param arg1 an extra parameter
     * @param arg2 an extra parameter
     * @param obj an extra message object
     * @return a Message object containing a copy of the passed-in data */
    public Message createMessage(int what, int arg1, int arg2, Object obj) {
        // Built with new rather than Message.obtain, so it does not come from the shared message
        // pool.
        Message m = new Message();
        m.what = what;
        m.arg1 = arg1;
        m.arg2 = arg2;
        m.obj = obj;

        return m;
    }

    /**
     * EIsPrepared is set before the listener runs, so a listener that calls start() takes the
     * begin-position seek branch.
     */
    private void prepareCompletion() {
        playState = PlayState.EIsPrepared;
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(this);
        }
    }

    /**
     * Both keys are needed, in the order offset then endpos. "?offset=1500&endpos=4000" gives
     * {1500, 4000}. With "?offset=1500" alone, or with a non-number offset, it gives {0, -1}.
     * "?offset=1500&endpos=x", or any text after the endpos number, gives {1500, -1}.
     */
    private int[] getPosParam(String uri) {
        int[] result = new int[] { 0, -1 }; // defaults
        int pos = uri.toLowerCase().indexOf("?offset=");
        if (pos < 0)
            return result;
        pos += "?offset=".length();
        uri = uri.substring(pos);
        pos = uri.toLowerCase().indexOf("&endpos=");
        if (pos < 0)
            return result;
        try {
            result[0] = Integer.parseInt(uri.substring(0, pos));
            pos += "&endpos=".length();
            result[1] = Integer.parseInt(uri.substring(pos));
        } catch (Exception ignore) {
        }
        return result;
    }

    @Override
    public void setCurrentPosition(long position) {

    }

    @Override
    public String _getServerNumber() {
        synchronized (lockPlayer) {
            if (isOpen()) {
                try {
                    return getServerNumber();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else
                return "";
        }

        return "";
    }

    @Override
    public double _getDownloadAverageSpeed() {
        synchronized (lockPlayer) {
            if (isOpen()) {
                try {
                    return Double.parseDouble(String.valueOf(getDownloadAvgSpeed()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else
                return 0;
        }
        return 0;
    }

    @Override
    public void setOnAudioSessionReadyListener(OnAudioSessionReadyListener listener) {
        mOnAudioSessionReady = listener;
    }

    @Override
    public int getAudioSessionId() {
        return IAudioPlayer.AudioTool.getAudioSessionId(mAudioSessionId);
    }

    private native String getServerNumber();

    public native void updateTime(int time);

    @Override
    public void setBeginPos(int pos) {
        mBeginPos = pos;
    }

    /** Listener for player actions; set through setActionListener. */
    public interface ActionListener {
    }

}
