/*
 * Creates a new quality dialog on each click, using the activity current at click time, and shows
 * it over the clicked view. This replaces the instance SettingFragment built in initData.
 */
package com.garvolio.androidtv.fragment;

import android.view.View;

import com.garvolio.androidtv.dialog.BaseDialog;
import com.garvolio.androidtv.dialog.QualityDialog;

final class QualityClickListener implements View.OnClickListener {

  private final SettingFragment owner;

  QualityClickListener(SettingFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void onClick(View v) {
    owner.qualityDialog = new QualityDialog();
    owner.qualityDialog.createQualityDialog(owner.getActivity());
    BaseDialog.showOverView(owner.qualityDialog, v);
  }
}
