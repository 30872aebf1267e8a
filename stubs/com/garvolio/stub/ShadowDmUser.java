/*
 * Stands in for libjnidmsdk's user object (jni.DmUser natives): the logged-in user's profile from
 * the catalogue; load() completes at once.
 */
package com.garvolio.stub;

import com.garvolio.jni.DmUser;
import com.garvolio.jni.NativeCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(DmUser.class)
public class ShadowDmUser {
	@RealObject
	private DmUser real;

	static DmUser peer(Catalog.User u) {
		return Peers.peer(DmUser.class, "user:" + u.uid, u);
	}

	private Catalog.User user() {
		return (Catalog.User) Peers.data(real);
	}

	@Implementation
	protected void load(NativeCallback ret, int flags) {
		ret.onComplete(0, real, flags);
	}

	@Implementation
	protected boolean isLoaded() {
		return true;
	}

	@Implementation
	protected String Id() {
		return user() == null ? null : user().uid;
	}

	@Implementation
	protected String nickName() {
		return user() == null ? null : user().nickname;
	}

	@Implementation
	protected String userName() {
		return user() == null ? null : user().username;
	}

	@Implementation
	protected String email() {
		return user() == null ? null : user().email;
	}

	@Implementation
	protected String mobile() {
		return user() == null ? null : user().mobile;
	}

	@Implementation
	protected String portrait() {
		return user() == null ? null : user().portrait();
	}

	@Implementation
	protected int rank() {
		return user() == null ? 0 : user().rank;
	}

	@Implementation
	protected int gender() {
		return user() == null ? 0 : user().gender;
	}

	@Implementation
	protected int numTotalPlaysongs() {
		return user() == null ? 0 : user().numTotalPlaysongs;
	}
}
