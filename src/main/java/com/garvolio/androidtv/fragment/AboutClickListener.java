/*
 * Opens the about dialog held by SettingFragment over the clicked view. The dialog is built once
 * in the fragment's initData and reused on every click.
 */
package com.garvolio.androidtv.fragment;

import android.view.View;

import com.garvolio.androidtv.dialog.BaseDialog;

final class AboutClickListener implements View.OnClickListener {

  private final SettingFragment owner;

  AboutClickListener(SettingFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void onClick(View v) {
    BaseDialog.showOverView(owner.aboutDialog, v);
  }
}
