/*
 * Login screen. A button click goes to LoginClickListener, and the request result arrives in
 * LoginCallback, which toggles loadingBar and calls onLoginSuccess on a zero error code.
 * onLoginSuccess persists the username and password fields, refreshes ChargeState and switches
 * MainActivity to its my-music tab. The package-private fields are shared with those helpers, so
 * username and password must hold the submitted values before the callback fires.
 */
package com.garvolio.androidtv.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.garvolio.androidtv.MainActivity;
import com.garvolio.androidtv.R;
import com.garvolio.androidtv.fragment.base.BaseFragment;
import com.garvolio.androidtv.request.ChargeState;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.BaseTrackHandler;

/**
 * 登录界面
 */
public final class LoginFragment extends BaseFragment {

  /** UI组件      */
  /** 账号输入框    */
  EditText usernameField;
  /** 密码输入框    */
  EditText passwordField;
  /** 登录键      */
  private Button loginButton;
  /** 进度条键     */
  ProgressBar loadingBar;

  /** 相关监听器   */
  /** 登录键的点击监听器    */
  private View.OnClickListener loginClickListener;

  /** 相关属性    */
  /** 账号   */
  String username;
  /** 密码    */
  String password;

  /** 相关监听器    */
  /** 登录请求回调方法     */
  BaseTrackHandler loginCallback = new LoginCallback(this);

  /*** 登录成功后保存账号和密码，并切换界面 */
  void onLoginSuccess() {
    // Saves whatever username and password hold at callback time. These are the same keys
    // LogoutClickListener removes.
    GarvolioApp.settings.putString("KEY_LOGIN_SHARE_USERNAME" , username);
    GarvolioApp.settings.putString("KEY_LOGIN_SHARE_PASSWORD" , password);
    // Commits both strings together before the charge state is refreshed and the tab changes.
    GarvolioApp.settings.commit();
    ChargeState.getInstance().refresh();
    MainActivity mainActivity = (MainActivity) getActivity();
    // The cast requires the host activity to be MainActivity.
    mainActivity.activateTab(mainActivity.myMusicFragment, 5, false);
  }

  @Override
  public final View createContentView(LayoutInflater inflater) {
    return inflater.inflate(R.layout.fragment_login, null);
  }

  @Override
  public final void initData() {
    loginClickListener = new LoginClickListener(this);
  }

  @Override
  public final void initViews() {
    usernameField = (EditText) findView(R.id.et_fragment_login_username);
    passwordField = (EditText) findView(R.id.et_fragment_login_password);
    loginButton = (Button) findView(R.id.bt_fragment_login_login);
    loadingBar = (ProgressBar) findView(R.id.pb_fragment_login_loading);
  }

  @Override
  public final void bindListeners() {
    loginButton.setOnClickListener(loginClickListener);
  }

  /**
   * Left empty because the form loads no remote data.
   */
  @Override
  public final void loadData() {}

  @Override
  public final boolean requestFirstFocus() {
    // Initial focus goes to the username field.
    return usernameField.requestFocus();
  }
}
