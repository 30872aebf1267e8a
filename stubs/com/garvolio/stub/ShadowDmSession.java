/*
 * Stands in for libjnidmsdk's session (jni.DmSession natives): the handle, the account (login,
 * logout, login status and user, reported through DmSession.postEventFromNative) and the one
 * playlist container, and the streaming bitrate last set (for tests to read). Every other session
 * native keeps its default (0/null/false, no-op).
 */
package com.garvolio.stub;

import com.garvolio.jni.DmPlayListContainer;
import com.garvolio.jni.DmSession;
import com.garvolio.jni.DmUser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

@Implements(DmSession.class)
public class ShadowDmSession {
	/** The last DmSession.setAudioStreamingBitrate value, -1 before any. */
	public static volatile int streamingBitrate = -1;

	@RealObject
	private DmSession real;

	@Implementation
	protected void construct() {
		Peers.setHandle(real, Peers.newHandle());
	}

	@Implementation
	protected DmPlayListContainer getplaylistcontainer() {
		return Peers.peer(DmPlayListContainer.class, "container", "container");
	}

	@Implementation
	protected void login(String name, String password, boolean remember) {
		int code = MusicService.login(name, password);
		post(1, code);
	}

	@Implementation
	protected boolean logout() {
		MusicService.logout();
		post(2, 0);
		return true;
	}

	@Implementation
	protected int getLoginStatus() {
		return MusicService.loggedIn() != null ? 2 : 0;
	}

	@Implementation
	protected DmUser loginUser() {
		Catalog.User u = MusicService.loggedIn();
		return u == null ? null : ShadowDmUser.peer(u);
	}

	@Implementation
	protected int loginUid() {
		Catalog.User u = MusicService.loggedIn();
		return u == null ? 0 : Integer.parseInt(u.uid);
	}

	@Implementation
	protected int setAudioStreamingBitrate(int bitrate) {
		streamingBitrate = bitrate;
		return 0;
	}

	@Implementation
	protected String getAtom() {
		return "";
	}

	private void post(int what, int arg1) {
		Peers.call(DmSession.class, null, "postEventFromNative",
				new Class<?>[] { Object.class, int.class, int.class, int.class, Object.class },
				real, what, arg1, 0, null);
	}

	/** Between tests: no one logged in, the users' lists and the queue as in the catalogue, unpaid. */
	@Resetter
	public static void reset() {
		MusicService.reset();
		ShadowDmCurrentList.reset();
		ChargeService.setPaid(false);
		streamingBitrate = -1;
	}
}
