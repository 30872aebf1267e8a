/*
 * Shows the VIP registration dialog over the clicked view. It calls createDialog with the
 * register-VIP layout on every click, because SettingFragment only constructs a bare BaseDialog.
 */
package com.garvolio.androidtv.fragment;

import android.view.View;

import com.garvolio.androidtv.R;
import com.garvolio.androidtv.dialog.BaseDialog;

final class RegisterVipClickListener implements View.OnClickListener {

  private final SettingFragment owner;

  RegisterVipClickListener(SettingFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void onClick(View v) {
    owner.registerVipDialog.createDialog(owner.getActivity(), R.layout.dialog_register_vip);
    BaseDialog.showOverView(owner.registerVipDialog, v);
  }
}
