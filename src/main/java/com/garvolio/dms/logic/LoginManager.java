/*
 * Starts a login on the app's shared session and answers questions about the signed-in user. login
 * calls onStart on the handler, then registers an event listener wrapping LoginResultListener
 * before asking the session to log in. It returns a CancelAccountTask that holds that listener.
 */
package com.garvolio.dms.logic;

import com.garvolio.app.GarvolioApp;
import com.garvolio.async.EventNotifier;
import com.garvolio.async.EventListener;
import com.garvolio.jni.DmUser;
import com.garvolio.jni.LoginStatus;

public final class LoginManager {
    static LoginManager instance;

    LoginManager() {
    }

    public final Cancelable login(String name, String password, BaseTrackHandler handler) {
        if (handler != null) {
            handler.onStart();
        }
        EventListener eventListener = new EventListener();
        eventListener.setListener(new LoginResultListener(this, handler));
        EventNotifier.register(eventListener);
        GarvolioApp.serviceManager.getSession().Login(name, password, true);
        return new CancelAccountTask(this, eventListener);
    }

    public static DmUser currentUser() {
        return GarvolioApp.serviceManager.getSession().loginUser();
    }

    /**
     * Any status other than LOGIN_STATUS_LOGOUT counts as logged in.
     */
    public static boolean isLoggedIn() {
        return LoginStatus.fromValue(GarvolioApp.serviceManager.getSession().getLoginStatus()) != LoginStatus.LOGIN_STATUS_LOGOUT;
    }
}
