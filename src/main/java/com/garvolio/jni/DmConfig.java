/*
 * Client settings held on the native side and reached through paired native getters and setters:
 * paths and storage locations, identity and licence codes, network and mobile-data choices, audio
 * bitrates, cache sizes, proxy and login values. No setting is stored in a Java field; every
 * accessor crosses into native code. The constructor sets up the native side for each instance,
 * and update() is a separate native call that takes no arguments.
 */
package com.garvolio.jni;

public class DmConfig extends INativeClass {
	private static native void loadClass();

	/**
	 * Getters from here down to getImei return whatever the native side currently holds; nothing
	 * is checked or cached in Java.
	 */
	public	native String getAppDocumentsPath();
	public	native String getApplicationKey();
	public	native String getUserAgent();
	public	native String getMachineCode();
	public	native String getLicenseCode();
	public	native String getDeviceCode();
	public	native String getChannelCode();
	public	native String getClientVersion();
	/**
	 * Versions, network types, counts, bitrates, sizes, ports and ids come back as plain ints with
	 * no unit or range fixed by this class.
	 */
	public	native int 		getApiVersion();
	public	native String getCellphoneNumber();
	public	native String getUserdataLocation();
	public	native boolean isNetworkOnlyWifi();
	/**
	 * The network type is a bare int code whose meaning is defined outside this class.
	 */
	public	native int 		getNetworkType();
	public	native boolean isCacheWhenStreaming();
	public	native boolean isSyncOverMobile();
	public	native boolean getDownloadOverMobile();
	public	native int 		getMaxDownloadings();
	public	native int 		getAudioStreamingBitrate();
	public	native int 		getAudioSyncBitrate();
	public	native int 		getAudioDownloadBitrate();
	public	native String getDownloadLocation();
	public	native String getHttpCacheLocation();
	public	native String getMediaCacheLocation();
	public	native int		getMediaCacheMaxSize();
	public	native boolean isMediaCacheAutosize();
	public	native String getLocalLyricLocation();
	public	native String getLocalProxyIp();
	public	native String	getLogLocation();
	public	native int		getLocalProxyPort();
	public	native String getLocalFileLocations();
	public	native String getGpsLocation();
	public	native String getLoginSid();
	public	native int		getLoginUid();
	public	native int		getDefaultUid();
	public	native String getProxyServerName();
	public	native int		getProxyServerTcpPort();
	public	native int		getProxyServerHttpPort();
	public	native void getWapServerName();
	public	native String getStationLocation();
	public	native String getImsi();
	public	native String getImei();
	/**
	 * Setters from here to setImei each pass one value straight to native code with no null or
	 * range check in Java, so any limit on ports, sizes or bitrates is left to the native side.
	 */
	public	native void setAppDocumentsPath(String appDocumentsPath);
	public	native void setApplicationKey(String applicationKey);
	public	native void setUserAgent(String userAgent);
	public	native void setMachineCode(String machineCode);
	public	native void setLicenseCode(String licenseCode);
	public	native void setDeviceCode(String deviceCode);
	public	native void setChannelCode(String channelCode);
	public	native void setClientVersion(String clientVersion);
	public	native void setApiVersion(int apiVersion);
	public	native void setCellphoneNumber(String cellphoneNumber);
	public	native void setUserdataLocation(String userdataLocation);
	public	native void setNetworkOnlyWifi(boolean networkOnlyWifi);
	public	native void setNetworkType(int networkType);
	public	native void setCacheWhenStreaming(boolean cacheWhenStreaming);
	public	native void setSyncOverMobile(boolean syncOverMobile);
	public	native void setDownloadOverMobile(boolean downloadOverMobile);
	public	native void setMaxDownloadings(int maxDownloadings);
	public	native void setAudioStreamingBitrate(int audioStreamingBitrate);
	public	native void setAudioSyncBitrate(int audioSyncBitrate);
	public	native void setAudioDownloadBitrate(int audioDownloadBitrate);
	public	native void setDownloadLocation(String downloadLocation);
	public	native void setHttpCacheLocation(String httpCacheLocation);
	public	native void setMediaCacheLocation(String mediaCacheLocation);
	public	native void setMediaCacheMaxSize(int mediaCacheMaxSize);
	public	native void setMediaCacheAutosize(boolean mediaCacheAutosize);
	public	native void setLocalLyricLocation(String localLyricLocation);
	public	native void setLocalProxyIp(String localProxyIp);
	public	native void setLogLocation(String logLocation);
	public	native void setLocalProxyPort(int localProxyPort);
	public	native void setLocalFileLocations(String localFileLocations);
	public	native void setGpsLocation(String gpsLocation);
	public	native void setLoginSid(String loginSid);
	public	native void setLoginUid(int loginUid);
	public	native void setDefaultUid(int defaultUid);
	public	native void setProxyServerName(String proxyServerName);
	public	native void setProxyServerTcpPort(int proxyServerTcpPort);
	public	native void setProxyServerHttpPort(int proxyServerHttpPort);
	public	native void setWapServerName(String wapServerName);
	public	native void setStationLocation(String stationLocation);
	public	native void setImsi(String imsi);
	public	native void setImei(String imei);
	/**
	 * update() takes no arguments and returns nothing, unlike every getter and setter above, which
	 * each handle a single setting.
	 */
	public	native void update();

	/**
	 * Private, so the constructor is its only caller.
	 */
	private native void construct();
	/**
	 * Calling construct() inside the constructor means each new DmConfig has reached native code
	 * before any getter or setter can be called on it.
	 */
	public DmConfig() {
		
		construct();
	}
	static {
		// Runs once when the class is initialised, so loadClass has run before the first instance
		// is constructed.
		loadClass();
	};

}
