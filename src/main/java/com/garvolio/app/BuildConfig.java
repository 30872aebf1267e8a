package com.garvolio.app;

public final class BuildConfig
{

  /** 版本信息. */
  public static String version    = "DM5.0.2.00_A1.6";
  public static String channelCode = "GF60000";
  public static String			libDownloadUrl			= "";
  
  public static String extraOne = "";
  public static String extraTwo = "";
  public static String appKey = "YOUR_APP_KEY";
  public static String appName = "dm";
  public static String extraThree = "";
  public static String imageUploadUrl = "http://203.0.113.2/image/upload";
  public static String voiceUploadUrl = "http://203.0.113.2/voice/upload";
  
  public static long installTime = System.currentTimeMillis()-100000000;
  public static long launchTime = System.currentTimeMillis();
  public static int startCount = 10;
  
  public static String serverHost = "203.0.113.3";
  public static String backupServerHost = "203.0.113.3";
  public static int serverPort = 1891;
  public static int backupServerPort = 8081;
  public static String testServerHost = "10.0.0.172";
  public static int httpPort = 80;
  public static int netMode = 0;
	public static String serviceListUrl = "http://serviceinfo.sdk.musicapp.example/api/serviceinfo/getserverlist?";
	
	// 媒体文件url
	public static String primaryMediaUrl = "http://media.mediahost.example/dm/";
	public static String secondaryMediaUrl = "http://media.mediahost.example/dm/";/*第二个url*/
	public static String tertiaryMediaUrl = "http://media.mediahost.example/dm/"; /*第三个Url*/
	public static String quaternaryMediaUrl = "http://media.mediahost.example/dm/";/*第四个url*/
	public static String quinaryMediaUrl = "http://media.mediahost.example/dm/"; /*第五个url*/
	
	// 图片url
	public static String imageBaseUrl = "http://test.img.musicapp.example/";
	public static String voicePrefixUrl = "http://test.img.musicapp.example/";
	public static String imageProxyUrl = "http://pic.cdn.musicapp.example/imageproxynew4music/dimgm/scaleImage?url=";
	
	public static String logSwitch = "http://media.mediahost.example/dm/";
	public static String wifiStreamingUrl = "http://media.mediahost.example/dm/";
	public static String wifiDownloadUrl = "http://media.mediahost.example/dm/";
	
	public static String realtimeLogUrl = "http://203.0.113.4/n-realtimelog/uplog/musicapp"; //实时日志upload地址
	public static String realtimeLogBackupUrl = "http://logs.musicapp.example/realtimelog/uplog/musicapp"; //实时日志backup upload地址
 
  // 插件
	public static String pluginUrl = "http://media.mediahost.example/plugin/";

	public static String extraUrl = "";
	public static int maxCount = 100;
	public static boolean debugEnabled = true;
  
	static 
	{
		serverHost = "203.0.113.5";
		backupServerHost = "203.0.113.6";
		serverPort = 80;
		backupServerPort = 80;
		
		/* ATV 版本号 */
		version = "DM2.0.0.00_ATV";
	}
}
