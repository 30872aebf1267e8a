/*
 * Java view of a native user profile whose fields are read through native getters once load has
 * filled them. Unlike INativeClass, equality here is by the user's Id() string rather than by the
 * native handle.
 */
package com.garvolio.jni;

public class DmUser extends INativeClass {

	static {
		loadClass();
	}

	public native boolean isLoaded();

	@Override
	protected native void load(NativeCallback callback, int flags);

	public native int gender();

	public native int type();

	public native int rank();

	public native String Id();

	public native String nickName();

	public native String homepageimg();

	public native int numFollowing();

	public native int numFollowers();

	public native int numPublicplaylists();

	public native int rankingToday();

	public native int numTotalPlaysongs();

	public native int numTodayPlaysongs();

	public native int getTodayPlayAllNumber();

	public native String userName();

	public native String email();

	public native String mobile();

	public native String birthday();

	public native String district();

	public native String description();

	public native String portrait();

	public native boolean emailStatus();

	public native boolean mobileStatus();

	public native String reason();

	public native String sinaOpenid();

	public native String sinaToken();

	public native String qqOpenid();

	public native String qqToken();
	
	public native int getSoundDescDuration();
	public native String getSoundDescLink();
	public native String getSoundDescFormat();
	private static native void loadClass();
	
	/**
	 * False for a null argument or when this user's Id() is null; otherwise the argument is cast
	 * to DmUser and the two Id() strings are compared.
	 */
	@Override
	public boolean equals(Object obj){
		if(obj != null)
		{
			String id = Id();
			if(id != null)
			{
				return id.equals(((DmUser)obj).Id());
			}
		}
		return false;
	}

}
