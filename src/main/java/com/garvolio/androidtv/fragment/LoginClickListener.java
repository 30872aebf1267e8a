/*
 * Handles the login button: copies both text fields into the fragment's username and password,
 * rejects an empty value with a toast, and otherwise hands both with the fragment's loginCallback
 * to the login manager.
 */
package com.garvolio.androidtv.fragment;

import android.view.View;

import com.garvolio.androidtv.util.ToastHelper;
import com.garvolio.app.GarvolioApp;
import com.garvolio.util.misc.StringUtils;

final class LoginClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	LoginClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.username = fragment.usernameField.getText().toString();
		fragment.password = fragment.passwordField.getText().toString();

		// The username is checked first, so with both fields empty only the username toast appears
		// and no login request is sent.
		if (StringUtils.isEmpty(fragment.username)) {
			ToastHelper.makeToast(fragment.getActivity(), "用户名不能为空").show();
		} else if (StringUtils.isEmpty(fragment.password)) {
			ToastHelper.makeToast(fragment.getActivity(), "密码不能为空").show();
		} else {
			GarvolioApp.storage.getLoginManager().login(fragment.username,
					fragment.password, fragment.loginCallback);
		}
	}
}
