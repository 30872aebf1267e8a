/*
 * Starts native HTTP requests from Java. Both factories return null when the app has no session
 * and turn a null cache key into an empty string. They create the native request with a result
 * callback, wrap it in a NetworkRequest for RequestManager, call lock() on a non-null result and
 * start a ServiceInfoTask. getResult hands back the bytes in mResult.
 */
package com.garvolio.jni;

import com.garvolio.app.BuildConfig;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.http.HttpMethod;
import com.garvolio.dms.http.JsonResponseHandler;
import com.garvolio.dms.http.NetworkRequest;
import com.garvolio.dms.http.QueryParams;
import com.garvolio.dms.http.RequestManager;
import com.garvolio.dms.logic.serviceinfo.ServiceInfoTask;

public class DmHttp extends INativeClass {
	/**
	 * Returned as is by getResult; nothing in this class assigns it.
	 */
	protected byte[] mResult;
	private String mCacheKey;
	private static int enterGet = 0;
	private static int outGet= 0;
	public  DmHttp()
	{
		
	};
	public String getCacheKey() {
		return mCacheKey;
	}
	public void setCacheKey(String cacheKey) {
		mCacheKey = cacheKey;
	}

	private static native void loadClass();
	private static native DmHttp getCreate(String anUrl, String aCacheKey,int anAccess, NativeCallback pCallback, int userData);
	private static native DmHttp postCreate(String anUrl, String aCacheKey, int anAccess, 
											byte[] pPostData, int aPostDataLen, int aMaxAge, boolean aSendLogin,
											NativeCallback pCallback, int userData);

	final native byte[] result();
	public	native String getcacheRequest(String anUrl, String aCacheKey, byte[] pPostData, int aMaxAge);

	
	public	native void cancel();
	
	/**
	 * keepAlive only decides whether the NetworkRequest is registered with RequestManager; the
	 * native request and lock() happen either way. The NetworkRequest is built even when native
	 * creation returns null, and then its nativeHttp is null.
	 */
	public static  DmHttp getCreate(String anUrl, String aCacheKey,int anAccess,boolean keepAlive) 
	{

		
		DmHttp result = null;

		if (GarvolioApp.serviceManager.getSession() == null){
			return result;
		}

		// Null becomes an empty string before the native call, so native code never receives a
		// null key.
		if(aCacheKey == null){
			aCacheKey = "";
		}
		
		result = DmHttp.getCreate(anUrl, aCacheKey, anAccess, new HttpResultHandler(), 0);
		
		NetworkRequest request = new NetworkRequest(anUrl, HttpMethod.GET, new QueryParams(), new JsonResponseHandler());
		request.nativeHttp = result;
		if(keepAlive){
			RequestManager.getInstance().register(request);
		}
		if(result != null){
			result.lock();
		}
		// A request whose URL starts with BuildConfig.serviceListUrl starts no ServiceInfoTask,
		// and neither does a null URL; any other URL starts one.
		if(anUrl != null && !anUrl.startsWith(BuildConfig.serviceListUrl)){
			new ServiceInfoTask(false).execute();
		}
		return result;
	}
	/**
	 * Unlike getCreate, the POST request is always registered with RequestManager and always
	 * starts a ServiceInfoTask, whatever the URL.
	 */
	public static  DmHttp postCreate(String anUrl, String aCacheKey, int anAccess, 
			byte[] pPostData, int aPostDataLen, int aMaxAge, boolean aSendLogin) 
	{
		DmHttp result = null;
		if (GarvolioApp.serviceManager.getSession() == null){
			return result;
		}
		
		if(aCacheKey == null){
			aCacheKey = "";
		}
		
		result = DmHttp.postCreate(anUrl, aCacheKey, anAccess, pPostData, aPostDataLen, aMaxAge, aSendLogin, 
				new HttpResultCapture(), 0); 
		
		NetworkRequest request = new NetworkRequest(anUrl, HttpMethod.POST, new QueryParams(), new JsonResponseHandler());
		request.nativeHttp = result;
		RequestManager.getInstance().register(request);
		
		if(result != null){
			result.lock();
		}
		new ServiceInfoTask(false).execute();
		return result;
	}

	public byte[] getResult() {
		
		return mResult;
	}
	static {
		loadClass();
	};

}
