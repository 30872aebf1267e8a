package com.garvolio.jni;

import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.serviceinfo.ServiceInfoTask;

public class DmLongconnHttp extends INativeClass {
	public			String 		cacheKey;
	private 		int 		requestid = -1;
	protected    	int 		bodyLen;
	public 			byte[] 		body;
	private static 	int 		enterLGet = 0;
	private static 	int 		outLGet= 0;
	private 		int 		mUserData;
	private 		BodyCallback	mOnLongconnListener;
	/**
	 * Does nothing without a player. The listener is set before the request so that a quick
	 * response finds it, and the request id is kept for Cancel. The timeout goes in as the native
	 * body max length.
	 */
	public void Get(int bodyType, String aPathName, int timeout, boolean cacheable) {
		if (GarvolioApp.serviceManager.getSession() == null){
			return;
		}
		mOnLongconnListener = new LongconnBodyReceiver(this);
		requestid = get(bodyType, aPathName, timeout,cacheable?1:0);
		this.lock();
		new ServiceInfoTask(false).execute();
	}
	
	public void Post(int bodyType, String aPathName, byte[] postBody, int postBodyLen, boolean login, int timeout, boolean cacheable) {
		if (GarvolioApp.serviceManager.getSession() == null){
			return ;
		}
		mOnLongconnListener = new LongconnBodySetter(this);
		// A timeout below -1 becomes 1800, which is 30 * 60. The value -1 itself is passed
		// through.
		if(timeout < -1){
			timeout = 30 * 60;
		}
		requestid = post(bodyType, aPathName, postBody, postBodyLen, login, timeout,cacheable?1:0);
		this.lock();
		new ServiceInfoTask(false).execute();
	}
	
	public int Cancel() {
		return cancel(requestid);
	}

	/**
	 * Overridden to do nothing, so releasing never stops a request.
	 */
	@Override
	protected void release() {
		// Requests are only stopped through Cancel()
	}
	private static native void loadClass();
	private 		native int get(int bodyType, String aPathName,
			int nBodyMaxLen,int cacheable);

	private 		native int post(int bodyType, String aPathName, byte[] pPostData,
			int aPostDataLen, boolean aSendLogin, int nBodyMaxLen,int cacheable);

	private 		native int cancel(int requestId);
	public 	native String getCacheRequest(int bodyType, String aPathName,
			byte[] pPostData, int aMaxAge);
	static {
		loadClass();
	};
	
	/**
	 * Responses that arrive before Get or Post are dropped, because no listener exists yet.
	 */
	private void LongconnResponse(int errorCode, byte[] body,int bodyLen,String cacheKey) {
		if(mOnLongconnListener != null)
		{
			mOnLongconnListener.onResult(errorCode, body,bodyLen,cacheKey);
		}
	}

}
