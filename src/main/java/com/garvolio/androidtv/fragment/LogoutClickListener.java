/*
 * Logs out from the settings screen when the login manager reports a logged-in user. It ends the
 * session, removes the stored credentials, hides the clicked logout row, clears the VIP fields on
 * ChargeState, resets GarvolioApp.initialized and redraws the VIP status. Otherwise it only shows
 * a toast saying no account is logged in.
 */
package com.garvolio.androidtv.fragment;

import android.view.View;

import com.garvolio.androidtv.util.ToastHelper;
import com.garvolio.androidtv.request.ChargeState;
import com.garvolio.app.GarvolioApp;

final class LogoutClickListener implements View.OnClickListener {

  private final SettingFragment owner;

  LogoutClickListener(SettingFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void onClick(View v) {
    // The null check guards the login manager before isLoggedIn is called.
    if (GarvolioApp.storage.getLoginManager() != null &&
        GarvolioApp.storage.getLoginManager().isLoggedIn()) {  //  当前账户已经登陆了，则可以进行注销操作
      GarvolioApp.storage.getLoginManager();
      GarvolioApp.serviceManager.getSession().logout();  //  账号注销
      // 删除保存的用户名和密码
      GarvolioApp.settings.getPreferences().edit()
          .remove("KEY_LOGIN_SHARE_USERNAME")
          .remove("KEY_LOGIN_SHARE_PASSWORD")
          .commit();
      ToastHelper.makeToast(owner.getActivity(), "注销成功").show();
      owner.requestFirstFocus();
      v.setVisibility(View.GONE);   //  隐藏注销Button
      ChargeState state = ChargeState.getInstance();
      state.vip = false;
      state.endTime = null;
      // Clearing initialized makes refreshVipState take its not-VIP branch on the next line.
      GarvolioApp.initialized = false;
      owner.refreshVipState();
    } else {
      ToastHelper.makeToast(owner.getActivity(), "帐号还没登录.").show();
    }
  }
}
