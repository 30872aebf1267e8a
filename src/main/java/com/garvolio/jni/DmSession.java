/*
 * Java side of the native SDK session. Login, registration, account, cache, network and
 * offline-sync controls are native methods, and a few thin Java wrappers reset or time-stamp
 * SessionStats first. The constructor builds native state, a main-looper SessionMessageHandler and
 * an EventPollHandler on a CallbackLooperThread, then queues the first loop message to the poll
 * handler. sessionInit then runs native init, sets the heartbeat, queues a loop message on the
 * main handler and starts a thread running EventCircleRunnable. Events coming back through
 * postEventFromNative become messages on the main handler.
 */
package com.garvolio.jni;

import android.os.Looper;
import android.os.Message;
import com.garvolio.app.BuildConfig;
import com.garvolio.app.PlaybackSettings;
import com.garvolio.async.CallbackLooperThread;
import com.garvolio.debug.SessionStats;
import com.garvolio.util.network.NetworkUtil;

public class DmSession extends INativeClass {
	public static final String TAG = "session";
	/**
	 * Created in the constructor on the main looper. postEventFromNative returns -1 when this is
	 * null.
	 */
	SessionMessageHandler mEventHandler;
	/**
	 * Static, so every session shares one listener, replaced on each set.
	 */
	static MessageListener mOnSessionEventListener;
	/**
	 * Static and only ever set to true, by StartEvent.
	 */
	private static boolean isEventStart = false;

	static {
		loadClass();
	}	
	public  final static int DM_SESSION_MESSAGE_EVENT = 100;
	/**
	 * postEventFromNative handles what == -1 by setting lockStartService instead of posting a
	 * message.
	 */
	public  final static int DM_SESSION_CBT_FATAL_ERROR = -1;
	/**
	 * postEventFromNative coalesces events of this type and delivers them after 100 ms.
	 */
	public  final static int DM_SESSION_CBT_POST_MESSAGE = 0;
	/**
	 * Sent to pollHandler by the constructor and to mEventHandler by sessionInit.
	 */
	public  final static int DM_SESSION_CBT_POST_MESSAGE_LOOP = 1001;
	public  final static int DM_SESSION_CBT_LOGGED_IN = 1;
	public  final static int DM_SESSION_CBT_LOGGED_OUT = 2;
	public  final static int DM_SESSION_CBT_CONNECTION_ERROR = 3;
	public  final static int DM_SESSION_CBT_OFFLINE_STATUS_UPDATED = 4;
	public  final static int DM_SESSION_CBT_OFFLINE_ERROR = 5;
	public  final static int DM_SESSION_CBT_UPDATEINFO_COMPLETE = 6;
	public  final static int DM_SESSION_CBT_RESETPWD_COMPLETE = 7;
	public  final static int DM_SESSION_CBT_CHANGEPWD_COMPLETE = 8;
	public  final static int DM_SESSION_CBT_REQUESTBIND_COMPLETE = 9;
	public  final static int DM_SESSION_CBT_REGISTER_COMPLETE = 10;
	public  final static int DM_SESSION_CBT_GETMOBILECAPTCHA_COMPLETE = 11;
	public  final static int DM_SESSION_CBT_GETEMAILCAPTCHA_COMPLETE = 12;
	public  final static int DM_SESSION_CBT_SETPORTRAIT_COMPLETE = 13;
	public  final static int DM_SESSION_CBT_SETBGIMG_COMPLETE = 14;
	public  final static int DM_SESSION_CBT_BINDTHIRDACCOUNT_COMPLETE = 15;
	public  final static int DM_SESSION_CBT_UNBINDTHIRDACCOUNT_COMPLETE = 16;
	public  final static int DM_SESSION_CBT_ACCOUNT_EXPIRED = 17;
	public  final static int DM_SESSION_CBT_TRACK_DOWNLOADED = 18;
	public  final static int DM_SESSION_CBT_TRACK_OFFLINING = 19;
	public  final static int DM_SESSION_CBT_PREREGISTER_UID = 20;
	public  final static int DM_SESSION_CBT_NEW_PREREGISTER_UID = 21;
	public  final static int DM_SESSION_CBT_UPDATESOUNDDESC_COMPLETE = 22;
	public  final static int DM_SESSION_CBT_PUSH_MESSAGE_CB = 23;
	
	/**
	 * Monitor guarding lockStartService, which postEventFromNative sets to true on a fatal-error
	 * event.
	 */
	public static Object lockService = new Object();
	public static boolean lockStartService = false;
	/**
	 * Static, and overwritten by each call to playlistcontainer().
	 */
	static DmPlayListContainer plc = null;

	/**
	 * Taken from the constructor, or created lazily by getConfig when null.
	 */
	private DmConfig m_config;
	private DmServiceInfo m_serviceinfo;
	private native static void loadClass();
	private native void construct();
	
	public native void terminate();
	

	
	int loopTimes = 0; 
	/**
	 * Starts at -1 and is set to 0 by Login.
	 */
	public int lastCallback = -1;
	private long lastTime = System.currentTimeMillis(); 
	private DmPlayListContainer m_playlistContainer = null;
	
	
	/**
	 * Created once in the constructor, on the callback looper thread when one is available.
	 */
	private EventPollHandler pollHandler;
	final native void processEvents();
	
	private Thread processEventThread ;
	
	final native void callEventCircle();
	
	// Called from native code; forwards session events to the main-thread handler.
	private static int postEventFromNative(Object weak_ref, int what, int arg1, int arg2, Object obj) {
		// weak_ref is cast straight to DmSession, and a null value returns -1.
		DmSession session = (DmSession) weak_ref;
		if (session == null)
			return -1;
		
		// A fatal-error event sets the flag under lockService and then falls through to return -1,
		// so it is never posted to the handler.
		if (what == -1) {
			synchronized(lockService) {
				if (!lockStartService)
					lockStartService = true;
			}
		} else {
			if (session.mEventHandler != null) {
				Message m = session.mEventHandler.obtainMessage(what, arg1, arg2, obj);
				// Events of type 0 are merged. If one is already pending, the new one is dropped
				// but 0 is still returned. Otherwise it is delivered after 100 ms. For example,
				// three such events within 100 ms produce one message.
				if (what == DM_SESSION_CBT_POST_MESSAGE) {
					if (!session.mEventHandler.hasMessages(what)) {
						session.mEventHandler.sendMessageDelayed(m, 100);
					}
				} else
					session.mEventHandler.sendMessage(m);
				// Returns 0 for every non-fatal event once a handler exists.
				return 0;
			}
		}
		return -1;
	}
	

	/**
	 * True only when connectStatus is exactly 0.
	 */
	public boolean isConnected() {
		if (connectStatus == 0)
			return true;
		
		return false;
	}
	
	private int connectStatus;
	
	public static void setOnSessionEventListener(final MessageListener listener) {
		mOnSessionEventListener = listener;
	}
	
	private native static int init(DmConfig config, DmServiceInfo serviceInfo);
	private native int updateConfig(DmConfig config);
	/**
	 * Passes the config given to the constructor, or the one created by getConfig. This is null if
	 * neither supplied one.
	 */
	public int updateConfig() {
		return updateConfig(m_config);
	}
	public native void addBackupServer(String host, short port, boolean isStreamServer);
	public native void setUserAgent(String agent);
	public native void setClientVersion(String version);
	public native void setLicenseCode(String code);
	public native void setMachineCode(String code);
	public native void setDeviceCode(String code);
	public native void setApplicationKey(String key);
	public native void setImsi(String imsi);
	public native void setChannelCode(String code);
	public native void setCellphoneNumber(String number);
	public native void setGpsLocation(String location);
	public native void setStationLocation(String location);
	
	public native void setImei(String imei);
	public native int setLocalProxy(String host, int port, String user, String password);
	public native void setProxyWapAddr(String addr, int port);
	public native void setProxyCommonAddr(String addr, int port);
	
	public native int setDownloadLocation(String loc);
	public native int setLocalFileLocations(String path);
	public native int setMediaCacheLocation(String path);
	public native int setMediaCacheAutosize(boolean is);
	public native int setMediaCacheMaxSize(int size);
	public native int setHttpCacheLocation(String path);
	public native int setLocalLyricLocation(String path);
	public native int setMaxDownloadings(int num);
	public native int setLogLocation(String path);
	public native int setUserdataLocation(String path);
	
	public native int setSyncOverMobile(boolean value);
	public native int setAudioSyncBitrate(int bitrate,boolean bUseMobile);
	public native int setAudioStreamingBitrate(int bitrate);
	public native int setAudioDownloadBitrate(int bitrate);
	public native int setNetworkOnlyWifi(boolean value);
	public native int setCacheWhenStreaming(boolean value);
	public native int setAutoOfflinePlaylist(boolean autoOffline);
	public native int autologin(int autoLoginMode);
	public native void cancelLastAccountRequest();
	public native int getLoginStatus();
	/**
	 * Resets the stats, clears lastCallback and stamps the start time before the native login, so
	 * the timing covers the whole request.
	 */
	public void Login(String name, String password, boolean remember) {
		SessionStats.getInstance().reset();
		lastCallback = 0;
		SessionStats.getInstance().setStartTime(System.currentTimeMillis());
		login(name, password, remember);
	}
	private native void login(String name, String password, boolean remember);
	public native void getmobilecaptcha(String mobile, int captcha_type, boolean is);
	private native void registerByMobile(String mobile, String password);
	/**
	 * Stamps the start time but, unlike Login, does not reset the stats.
	 */
	public void registerByMobileJ(String mobile, String password) {
		SessionStats.getInstance().setStartTime(System.currentTimeMillis());
		registerByMobile(mobile, password);
	}
	public native void getemailcaptcha(String email, int captcha_type);
	private native void registerByMail(String email, String password);
	public void registerByMailJ(String email, String password) {
		SessionStats.getInstance().setStartTime(System.currentTimeMillis());
		registerByMail(email, password);
	}
	public native void changpwd(String oldpwd, String newpwd);
	public native void resetpwd(String mobile, String captcha, String password);

	public native void updateinfo(String nickname, String location, int gender,    
			String mood, String blog,    
			String webSiteName, String webSiteUrl,    
			int allow_search_by_mobile);
	/**
	 * Fills the website fields with null and allow_search_by_mobile with -1.
	 */
	public void updateinfo(String nickname, String location, int gender, String mood, String blog) {
		updateinfo(nickname, location, gender, mood, blog, null, null, -1);
	}
	public native void setbgimg(String imgPath);
	public native void setportrait(String imgPath);
	private native void loginThirdPlatform(int platform, String accesstoken, String snsuid);
	/**
	 * Resets and stamps the stats like Login, but leaves lastCallback unchanged.
	 */
	public void loginThirdPlatformJ(int platform, String accesstoken, String snsuid) {
		SessionStats.getInstance().reset();
		SessionStats.getInstance().setStartTime(System.currentTimeMillis());
		loginThirdPlatform(platform, accesstoken, snsuid);
	}
	public native void bindThirdAccount(int platform, String accesstoken, String snsuid);
	public native void unbindThirdAccount(int platform);
	public native void bindmobile(String mobile, String captcha);
	private native DmPlayListContainer getplaylistcontainer();
	/**
	 * Each call fetches the container from native code again and stores it in the static plc.
	 */
	public DmPlayListContainer playlistcontainer() {
		return plc = getplaylistcontainer();
	}
	
	public native int updateVipinfo(int expiretime, boolean isVip);
	/**
	 * Lazily creates a config when none was passed in, and returns the same instance afterwards.
	 */
	public DmConfig getConfig() {
		if (m_config == null) {
			m_config = new DmConfig();
		}
		return m_config;
	}
	public DmCurrentList getCurList() {
		return DmCurrentList.currentList();
	}
	/**
	 * Lazily creates a service info, whose constructor calls its native construct.
	 */
	public DmServiceInfo getServiceInfo() {
		if (m_serviceinfo == null) {
			m_serviceinfo = new DmServiceInfo();
		}
		return m_serviceinfo;
	}
	

	public native void dmCacheDelete(String md5);
	public native String rememberedUserNickName(int index);
	public native String rememberedUserPortrait(int index);
	public native boolean logout();

	
	public native int connectionstate();
	
	public native DmUser loginUser();
	public native int loginUid();
	public native void setOnlineRequestLog(boolean is_online_log);
	public native boolean isOnlineRequestLog();
	public native void setSdkPushOpt(boolean enable);
	public native boolean getSdkPushOpt();
	
	public native int clearCache();
	public native void beforeexit();
	
	
	public native void sdcardDisabled();
	//网络可用时通知SDK
	public native boolean startnetwork();
	public native boolean stopnetwork();
	public native int getCachedTracks();
	public native int getMaxCacheTracks();
	public native int getCanCacheTracks();

	public native long getNetworkInBytes(int network_type);
	public native long getNetworkOutBytes(int network_type);
	public native void resetNetworkStatistics(int network_type);
	public native int numRememberedUsers();
	public native boolean forgetMe(int uid);
	
	public native void updateSoundDesc(String url, String fmt, int duration);
	
	public static native String errorMessage(int errnu);
	public native String getGarvolioStr(String atom);
	public native void setNetworkType(int sdkNetType);
	public native boolean setnetworktype(int sdkNetType);
	public native long offlineSyncSpeed();
	public native long offlineTimeLeft();
	public native long offlineQueuedBytes();
	public native long offlineDoneBytes();
	public native int offlineTracksToSync();
	public native int offlineQueuedTracks();
	public native int offlineDoneTracks();
	public native int offlineErrorTracks();
	public native int offlineNumPlaylists();
	public native long offlineLeftTime();
	public native int isOfflining();
	public native boolean offlineIsSyncing();
	public native String getAtom();
	public native void setLongConnHeartbeatTime(int sec);
	
	
	public static native void setMemFileMode();
	public native void sdkReload(); 

	/**
	 * construct runs first, so the native session exists before the handlers are built. If
	 * CallbackLooperThread gives no looper, the poll handler falls back to the main looper. The
	 * initial DM_SESSION_CBT_POST_MESSAGE_LOOP goes to pollHandler.
	 */
	public DmSession(DmConfig config, DmServiceInfo serviceInfo) {
		construct();
		m_config = config;
		m_serviceinfo = serviceInfo;
		if (mEventHandler == null) {
			mEventHandler = new SessionMessageHandler(this, Looper.getMainLooper());
		}
		
		if (pollHandler == null) {
			CallbackLooperThread thread = new CallbackLooperThread("DM SDK ON Callback");
			Looper looper = thread.getLooper();
			if (looper != null) {
				pollHandler = new EventPollHandler(this, looper);
			} else {
				pollHandler = new EventPollHandler(this, Looper.getMainLooper());
			}
			
			pollHandler.sendEmptyMessage(DM_SESSION_CBT_POST_MESSAGE_LOOP);
		}
	}
	
	/**
	 * Must follow the constructor, because it uses mEventHandler and the stored config. Any
	 * exception from init or the handler calls is printed, and the event-circle thread is still
	 * started. Calling this twice starts two such threads.
	 */
	public void sessionInit() {
		try {
			init(m_config, m_serviceinfo);
			
            setLongConnHeartbeatTime(BuildConfig.maxCount);
			
			// A pending loop message is removed first, so only one stays queued on the main
			// handler.
			if (mEventHandler.hasMessages(DM_SESSION_CBT_POST_MESSAGE_LOOP)) {
				mEventHandler.removeMessages(DM_SESSION_CBT_POST_MESSAGE_LOOP);
			 }
			mEventHandler.sendEmptyMessage(DM_SESSION_CBT_POST_MESSAGE_LOOP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Runs EventCircleRunnable with this session on a new thread named callEventCircle.
		Thread t = new Thread(new EventCircleRunnable(this), "callEventCircle");
		t.start();
	}
	
	/**
	 * Maps each PlaybackSettings quality code to a bitrate index: 1 gives 0, 3 gives 1, 4 gives 2,
	 * and 5 gives 0 on Wi-Fi and 1 otherwise. Any other code, 2 included, gives 1. For example,
	 * code 5 on a mobile network sets index 1. The sync call also passes playlistDownQualCover
	 * unchanged, and streaming uses the same mapping without it.
	 */
	public void loadSettings() {
		setNetworkOnlyWifi(PlaybackSettings.offlineOnOperator);

		switch (PlaybackSettings.playlistDownloadQuality) {
		case 1: {
			setAudioSyncBitrate(0, PlaybackSettings.playlistDownQualCover);
			break;
		}
		case 3: {
			setAudioSyncBitrate(1, PlaybackSettings.playlistDownQualCover);
			break;
		}
		case 4: {
			setAudioSyncBitrate(2, PlaybackSettings.playlistDownQualCover);
			break;
		}
		case 5: {
			if (NetworkUtil.isWifi()) {
				setAudioSyncBitrate(0, PlaybackSettings.playlistDownQualCover);
			}
			else {
				setAudioSyncBitrate(1, PlaybackSettings.playlistDownQualCover);
			}
			break;
		}
		default: {
			setAudioSyncBitrate(1, PlaybackSettings.playlistDownQualCover);
		}
		}

		switch (PlaybackSettings.streamingQuality) {
			case 1: {
				setAudioStreamingBitrate(0);
				break;
			}
			case 3: {
				setAudioStreamingBitrate(1);
				break;
			}
			case 4: {
				setAudioStreamingBitrate(2);
				break;
			}
			case 5: {
				if (NetworkUtil.isWifi()) {
					setAudioStreamingBitrate(0);
				}
				else {
					setAudioStreamingBitrate(1);
				}
				break;
			}
			default: {
				setAudioStreamingBitrate(1);
				break;
			}
		}
		
		setCacheWhenStreaming(PlaybackSettings.saveAsStreaming);
	}    
	
	/**
	 * Sets the static flag, which affects every session. Later calls do nothing because the flag
	 * is never cleared.
	 */
	public void StartEvent() {
		if (!isEventStart) {
			isEventStart = true;
		}
	}

}
