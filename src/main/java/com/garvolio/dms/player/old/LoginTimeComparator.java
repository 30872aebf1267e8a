/*
 * Compares two LoginAccount objects by their LoginTm field. The casts in compare require both
 * arguments to be LoginAccount instances.
 */
package com.garvolio.dms.player.old;

import com.garvolio.dms.player.old.User.LoginAccount;

import java.util.Comparator;

// Orders accounts by login time, most recent first.
final class LoginTimeComparator implements Comparator {
	final UserManager userManager;
	
	LoginTimeComparator(UserManager usermanager) {
		super();
		userManager = usermanager;
	}
    @Override
    public final int compare(Object obj1, Object obj2) {
        LoginAccount la1 = (LoginAccount) obj1;
        LoginAccount la2 = (LoginAccount) obj2;
        // For example, LoginTm 200 against 100 gives -1, so 200 sorts first; equal times give 0.
        return la1.LoginTm > la2.LoginTm ? -1 : la1.LoginTm < la2.LoginTm ? 1 : 0;
    }
}
