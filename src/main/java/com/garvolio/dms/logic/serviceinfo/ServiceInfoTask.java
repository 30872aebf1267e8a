/*
 * Refreshes the app's server configuration in the background. It fetches a JSON service list over
 * HTTP, or reuses the cached bytes while free-flow mode is on. It then copies the URLs, proxy
 * hosts and upgrade details it finds into static fields on BuildConfig, DefaultValues,
 * PlaybackSettings and GarvolioApp, and into the session's service info. A static running flag and
 * lock keep fetches from overlapping, and a stored timestamp skips a fetch within fifteen minutes
 * of the last successful one unless a refresh is forced. The task always returns null, so results
 * reach the rest of the app only through that shared static state.
 */
package com.garvolio.dms.logic.serviceinfo;

import com.garvolio.app.BuildConfig;
import com.garvolio.app.GarvolioApp;
import com.garvolio.app.PlaybackSettings;
import com.garvolio.app.DefaultValues;
import com.garvolio.app.ServerConfig;
import com.garvolio.async.CallbackTask;
import com.garvolio.dms.http.ErrorInfo;
import com.garvolio.dms.http.HttpRequests;
import com.garvolio.dms.http.JsonResponseHandler;
import com.garvolio.dms.http.QueryParams;
import com.garvolio.util.misc.StringUtils;
import com.garvolio.util.network.NetworkUtil;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从服务器获取服务配置项信息
 */
public final class ServiceInfoTask extends CallbackTask{
	/**
	 * Shared by every instance: set while a fetch is in progress and cleared in the finally block,
	 * even when the fetch throws.
	 */
	private static boolean running = false;
	private static Object fetchLock = new Object();
	
	/**
	 * When false, a fetch is skipped if one already succeeded in the last fifteen minutes.
	 */
	private boolean forceRefresh = true; //是否强制更新
	
	public ServiceInfoTask(boolean forceRefresh) {
		super(null);
		this.forceRefresh = forceRefresh;
	}
	
	@Override
	public final Object doInBackground(Object... params) {
		// Callers that see running already set return null at once; callers that reach the lock
		// wait for it and then check the flag again before fetching.
		if(!running){			
			synchronized (fetchLock) {
				if(!running){
					try {
						running = true;
						
						long lastTime = GarvolioApp.settings.getLong("lastRequestServiceInfo");
						// Fifteen minutes is 900000 ms. The timestamp is written only after a
						// response with a server object has been applied, so a failed or empty
						// fetch leaves the next call free to try again.
						if(System.currentTimeMillis() - lastTime  <= 1000 * 60 * 15 && GarvolioApp.serviceInfoFetched && !forceRefresh){
							//距离上次获取服务信息不足15分钟且无需强制更新时直接退出
							return null;
						}
						
						byte[] data = null;
						// With free-flow on and cached bytes present, the network is skipped and
						// the last saved response is parsed again.
						if(PlaybackSettings.freeFlowOpen 
								&& GarvolioApp.cachedVersionBytes != null && GarvolioApp.cachedVersionBytes.length > 0)
							data = GarvolioApp.cachedVersionBytes; //免流量开启的情况下，使用缓存数据信息
						else{
							//向服务器获取文件
							QueryParams query = new QueryParams();
							query.putString("gls", ServerConfig.gls);
							query.putString("sls", ServerConfig.sls);
							query.putString("ap", NetworkUtil.apnType);
							
							// Appends a question mark to the shared URL the first time, so the
							// session atom that follows starts the query; later calls find the
							// mark and leave the URL alone.
							if(BuildConfig.serviceListUrl.indexOf("?") == -1)
								BuildConfig.serviceListUrl = BuildConfig.serviceListUrl.concat("?");
							data = HttpRequests.fetchBytes(BuildConfig.serviceListUrl
									.concat(GarvolioApp.serviceManager.getSession().getAtom()), query,true);						
						}
						
						if (data != null && data.length > 0) {
							JsonResponseHandler handler = new JsonResponseHandler();
							// Passes the bytes through the JSON handler as a response with code 0
							// so that getJson yields the parsed object.
							handler.onResponse(new ErrorInfo(0, ""), data,
									BuildConfig.serviceListUrl, "");
														
							final JSONObject json = handler.getJson();
							if (json != null) {
								JSONObject serverJson = json.optJSONObject("server");
								JSONObject upgradeJson = json.optJSONObject("upgrade");
								JSONObject serverWap = json.optJSONObject("serverwap");
								JSONObject serverNet = json.optJSONObject("servernet");
								JSONArray  ipnetList = json.optJSONArray("ipnet");
								JSONArray  ipwapList = json.optJSONArray("ipwap");
								JSONArray sendLogList = json.optJSONArray("sendloglist");							    
							    int serverTime = json.optInt("time"); // 服务器当前时间
							    // The offset is in seconds: a server time of 1000 against a local
							    // 990 stores 10. A missing or zero time leaves the previous offset
							    // in place.
							    if (serverTime != 0) {
									BuildConfig.netMode = serverTime - (int)(new Date().getTime() / 1000);
								}

								if (serverJson == null)
									return null;

								// 设置免流量服务器策略
								if(serverJson == null || serverWap == null || serverNet == null)
								{
									PlaybackSettings.freeFlowOpen = false;
									PlaybackSettings.saveSettings();
								}
								else
								{
									PlaybackSettings.freeFlowOpen = true;
									PlaybackSettings.saveSettings();
									
									//根据ap参数得到相应的IP接口
									if ("wap".equals(NetworkUtil.apnType)) {
										serverJson = serverWap;
									} else if ("net".equals(NetworkUtil.apnType)) {
										serverJson = serverNet;
									}
									
									if(ipnetList != null && ipnetList.length() > 0)
									{
										String[] iparr = new String[ipnetList.length()];
										for(int i=0; i < ipnetList.length(); i++){
											try{
												String address = ipnetList.getString(i);
												address = address != null ? "http://" + address.trim() : "";
												iparr[i] = address;
											} catch(JSONException e) {
												e.printStackTrace();
											}
										}
										
										GarvolioApp.primaryServerUrls = iparr;
									}
									
									// Same conversion for the backup list; an empty or missing
									// list keeps the previous array.
									if(ipwapList != null && ipwapList.length() > 0){
										String[] iparr = new String[ipwapList.length()];
										for(int i = 0; i < ipwapList.length(); i++){
											try {
												String address = ipwapList.getString(i);
												address = address != null ? "http://" + address.trim() : "";
												iparr[i] = address;
											} catch (JSONException e) {
												e.printStackTrace();
											} 
										}
										
										GarvolioApp.backupServerUrls = iparr;
									}
								}
								
								// optString returns an empty string for a missing key, so each
								// isEmpty check below keeps the current value when the server
								// leaves a field out.
								String downloadPlugin = serverJson.optString("download_plugin");
								String mediaStreaming2g = serverJson.optString("2gaudition");
								String mediaDown2g = serverJson.optString("2gdownload");
								String mediaStreaming3g = serverJson.optString("3gaudition");
								String mediaDown3g = serverJson.optString("3gdownload");
								String imageBaseUrl = serverJson.optString("image");
								String voiceBaseUrl = serverJson.optString("voice");
								String imageProxyUrl = serverJson.optString("imageresizer");
								String imageUploadUrl = serverJson.optString("imageupload");
								String voiceUploadUrl = serverJson.optString("voiceupload");
								String realtimeLogUrl = serverJson.optString("nrtlog");
								String offLineLogUrl = serverJson.optString("rtlog");
								String quinaryMediaUrl = serverJson.optString("lyric");
								
								String mediaWififlow = serverJson.optString("wifiaudition");
								String mediaWifidown = serverJson.optString("wifidownload");
								
								String backupServerHost = serverJson.optString("proxyserver_http");
								String serverHost = serverJson.optString("proxyserver_tcp");
								serverJson.optString("plugin");

								if(!StringUtils.isEmpty(mediaStreaming2g)){
									BuildConfig.primaryMediaUrl = mediaStreaming2g;
									GarvolioApp.serviceManager.getServiceInfo().setMediaStreaming2g(mediaStreaming2g);
								}
								if(!StringUtils.isEmpty(mediaDown2g)){
									BuildConfig.secondaryMediaUrl = mediaDown2g;
									GarvolioApp.serviceManager.getServiceInfo().setMediaDown2g(mediaDown2g);
								}								
								if(!StringUtils.isEmpty(mediaStreaming3g)){
									BuildConfig.tertiaryMediaUrl = mediaStreaming3g;
									GarvolioApp.serviceManager.getServiceInfo().setMediaStreaming3g(mediaStreaming3g);
								}
								if(!StringUtils.isEmpty(mediaDown3g)){
									BuildConfig.quaternaryMediaUrl = mediaDown3g;
									GarvolioApp.serviceManager.getServiceInfo().setMediaDown3g(mediaDown3g);
								}								
								if(!StringUtils.isEmpty(mediaWififlow)){
									BuildConfig.wifiStreamingUrl = mediaWififlow;
									GarvolioApp.serviceManager.getServiceInfo().setMediaStreamingWifi(mediaWififlow);
								}
								if(!StringUtils.isEmpty(mediaWifidown)){
									BuildConfig.wifiDownloadUrl = mediaWifidown;
									GarvolioApp.serviceManager.getServiceInfo().setMediaDownWifi(mediaWifidown);
								}

								if (!StringUtils.isEmpty(imageBaseUrl))
									BuildConfig.imageBaseUrl = imageBaseUrl;
								if (!StringUtils.isEmpty(voiceBaseUrl))
									BuildConfig.voicePrefixUrl = voiceBaseUrl;
								// A resizer URL is taken only if it ends in url=; any other value
								// is ignored.
								if (!StringUtils.isEmpty(imageProxyUrl) && imageProxyUrl.endsWith("url="))
									BuildConfig.imageProxyUrl = imageProxyUrl;
								if (!StringUtils.isEmpty(imageUploadUrl))
									BuildConfig.imageUploadUrl = imageUploadUrl;
								if (!StringUtils.isEmpty(voiceUploadUrl))
									BuildConfig.voiceUploadUrl = voiceUploadUrl;
								// The rtlog value goes to realtimeLogBackupUrl and setLogRealtime,
								// while nrtlog goes to realtimeLogUrl and setLogNotrealtime.
								if (!StringUtils.isEmpty(offLineLogUrl)){
									BuildConfig.realtimeLogBackupUrl = offLineLogUrl;
									GarvolioApp.serviceManager.getServiceInfo().setLogRealtime(offLineLogUrl);
								}
								if (!StringUtils.isEmpty(realtimeLogUrl)){
									BuildConfig.realtimeLogUrl = realtimeLogUrl;
									GarvolioApp.serviceManager.getServiceInfo().setLogNotrealtime(realtimeLogUrl);
								}
								if(!StringUtils.isEmpty(quinaryMediaUrl))
									BuildConfig.quinaryMediaUrl = quinaryMediaUrl;
								// host:8080 splits into host and port 8080; with no colon the port
								// defaults to 80. The port is parsed before the host is assigned,
								// so a non-numeric port throws, is caught, and leaves host, port
								// and session address unchanged.
								if (!StringUtils.isEmpty(backupServerHost)) {
									try {
										backupServerHost = backupServerHost.trim();
										int pos = backupServerHost.indexOf(":");
										if (pos >= 0) {
											BuildConfig.backupServerPort = Integer.parseInt(backupServerHost.substring(pos + 1));
											BuildConfig.backupServerHost = backupServerHost.substring(0, pos);
										} else {
											BuildConfig.backupServerHost = backupServerHost;
											BuildConfig.backupServerPort = 80;
										}
										
										//设置备用服务器地址
										GarvolioApp.serviceManager.getSession().setProxyWapAddr(BuildConfig.backupServerHost, BuildConfig.backupServerPort);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// Same split for the main proxy host, which is then handed to the
								// session as its common address.
								if (!StringUtils.isEmpty(serverHost)) {
									try {
										serverHost = serverHost.trim();
										int pos = serverHost.indexOf(":");
										if (pos >= 0) {
											BuildConfig.serverPort = Integer.parseInt(serverHost.substring(pos + 1));
											BuildConfig.serverHost = serverHost.substring(0, pos);
										} else {
											BuildConfig.serverHost = serverHost;
											BuildConfig.serverPort = 80;
										}
										
										GarvolioApp.serviceManager.getSession().setProxyCommonAddr(BuildConfig.serverHost, BuildConfig.serverPort);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								
								// Unlike the fields above, a missing plugin URL clears the stored
								// value instead of keeping it.
								if(!StringUtils.isEmpty(downloadPlugin))
								{
									BuildConfig.extraUrl = downloadPlugin;
								} else {
									BuildConfig.extraUrl = "";
								}
								
								//更新服务信息
								GarvolioApp.serviceManager.getSession().getServiceInfo().update();
								
								//提升服务器信息到配置文件中
								GarvolioApp.serviceManager.saveConfig();
								
								// The fetched flag and timestamp are set only after the service
								// info is updated and the config saved, so the fifteen-minute skip
								// starts once the new values are in place.
								GarvolioApp.serviceInfoFetched = true;							
								GarvolioApp.settings.putLong("lastRequestServiceInfo", System.currentTimeMillis());
								GarvolioApp.settings.commit();

								// Upgrade fields are copied only when the block exists; otherwise
								// the previous upgrade details stay.
								if (upgradeJson != null) {
									DefaultValues.upgradeDescription = upgradeJson.optString("des");
									DefaultValues.upgradeMode = upgradeJson.optInt("mode");
									DefaultValues.upgradeUrl = upgradeJson.optString("url");
									DefaultValues.upgradeVersion = upgradeJson.optString("version");
								}
								
								// optString returns an empty string rather than null, so any
								// non-empty list sets cacheCleared on its first item. An empty
								// list leaves the flag as it was, a missing list clears it, and a
								// non-object item throws into the outer catch.
								if(sendLogList != null){									
									int count  = sendLogList.length();
									for(int i = 0; i < count; i++){
										JSONObject item = sendLogList.getJSONObject(i);
										if(item.optString("PV") != null){
											GarvolioApp.cacheCleared = true;
											break;
										}
									}
								}else{
									GarvolioApp.cacheCleared = false;
								}
							}

							//更新免流量缓存数据
							if(PlaybackSettings.freeFlowOpen)
							{
								GarvolioApp.cachedVersionBytes = data;
							}
						}
					} catch (Throwable e) {
						// Any failure, errors included, is printed and swallowed; the finally
						// block still clears running.
						e.printStackTrace();
					} finally {
						running = false;
					}
				}
			}
		}
		return null;
	}
}
