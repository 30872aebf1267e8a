/*
 * Receives the login result for LoginFragment as an ErrorInfo. It hides the loading bar and calls
 * onLoginSuccess on a zero code. Depending on the network check, it shows the result message as a
 * toast. A null result only runs the network check.
 */
package com.garvolio.androidtv.fragment;

import android.util.Log;
import android.view.View;

import com.garvolio.androidtv.util.NetworkChecker;
import com.garvolio.androidtv.util.ToastHelper;
import com.garvolio.dms.http.ErrorInfo;
import com.garvolio.dms.logic.BaseTrackHandler;

final class LoginCallback extends BaseTrackHandler {

  final LoginFragment owner;

  LoginCallback(LoginFragment fragment) {
    owner = fragment;
  }


  @Override
  public final void onStart() {
    owner.loadingBar.setVisibility(View.VISIBLE);
  }

  @Override
  public final boolean accept(ErrorInfo result) {
    // onStart showed the bar, and hiding it before the null check covers every outcome.
    owner.loadingBar.setVisibility(View.GONE);
    if (result != null) {
      // 登陆成功： errorCode：0
      Log.d("LoginFragment" , "result.errorCode : " + result.code + "   result.errorMsg: " + result.message);
      if (result.code == 0) {
        owner.onLoginSuccess();
      }

      // The toast appears only when checkNetwork returns false. This check also runs after a
      // successful login.
      if (!NetworkChecker.checkNetwork(owner.getActivity())) {
        ToastHelper.makeToast(owner.getActivity() , result.message).show();
      }
    } else {

      NetworkChecker.checkNetwork(owner.getActivity());
    }
    // Returns false regardless of the result.
    return false;
  }

  @Override
  public final boolean onResult(Object obj) {
    return accept((ErrorInfo) obj);
  }
}
