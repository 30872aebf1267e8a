/*
 * Settings screen with logout, VIP registration, audio quality and about rows. initData builds one
 * click listener per row, a shared focus listener and the three dialogs. bindListeners attaches
 * them to the views found in initViews, so both of those steps must run before it. loadData shows
 * the logout row only for a logged-in user and then calls refreshVipState, which
 * LogoutClickListener also calls after logging out. The dialogs are package-private so the row
 * listeners can show or replace them.
 */
package com.garvolio.androidtv.fragment;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolio.androidtv.R;
import com.garvolio.androidtv.dialog.AboutDialog;
import com.garvolio.androidtv.dialog.BaseDialog;
import com.garvolio.androidtv.dialog.QualityDialog;
import com.garvolio.androidtv.fragment.base.BaseFragment;
import com.garvolio.androidtv.listeners.FocusScaleListener;
import com.garvolio.androidtv.request.ChargeState;
import com.garvolio.app.GarvolioApp;
import com.garvolio.util.misc.StringUtils;

/**
 * 设置界面：注销、开通VIP、选择音质、关于多米
 */
public final class SettingFragment extends BaseFragment {
  /** 控件       */
  /** 注册vip界面       */
  private View registerVipView;
  /** 注销界面       */
  private View logoutView;
  /** 选择音质界面       */
  private View qualityView;
  /** 关于界面       */
  private View aboutView;
  /** vip状态文字       */
  private TextView vipStatusText;
  /** vip可用时间文字       */
  private TextView vipEndTimeText;
  /** vip标志图标       */
  private ImageView vipIcon;



  /** 监听器       */
  /** 注销按钮的点击监听器       */
  private View.OnClickListener logoutListener;
  /** 开通VIP的点击监听器       */
  private View.OnClickListener registerVipListener;
  /** 选择音质的点击监听器       */
  private View.OnClickListener qualityListener;  //  qualityDialog
  /** 关于按钮的点击监听器       */
  private View.OnClickListener aboutListener;   //  aboutDialog
  /** 所有控件的焦点变化监听器        */
  private View.OnFocusChangeListener focusListener;

  /** 对话框       */
  /** 选择音质的对话框       */
  QualityDialog qualityDialog;
  /** 关于对话框       */
  AboutDialog aboutDialog;
  /** 开通VIP的对话框       */
  BaseDialog registerVipDialog;


  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Delegates straight to BaseFragment without changing the inflated view.
    return super.onCreateView(inflater, container, savedInstanceState);
  }


  /*** 初始化View */
  @Override
  public final void initViews() {
    logoutView = findView(R.id.layout_setting_logout);
    registerVipView = findView(R.id.layout_setting_register_vip);
    qualityView = findView(R.id.layout_setting_choose_quality);
    aboutView = findView(R.id.layout_setting_about);
    vipStatusText = (TextView) findView(R.id.tv_setting_register_vip);
    vipIcon = (ImageView) findView(R.id.iv_setting_vip_icon);
    vipEndTimeText = (TextView) findView(R.id.tv_setting_vip_endtime);
  }

  @Override
  public final void initData() {
    logoutListener = new LogoutClickListener(this);
    registerVipListener = new RegisterVipClickListener(this);
    qualityListener = new QualityClickListener(this);
    aboutListener = new AboutClickListener(this);
    // A single FocusScaleListener instance is shared by all four rows.
    focusListener = new FocusScaleListener();
    qualityDialog = new QualityDialog();
    // Built here, but QualityClickListener replaces it with a new dialog on each click.
    qualityDialog.createQualityDialog(getActivity());
    aboutDialog = new AboutDialog();
    // Built once here and reused by AboutClickListener on every click.
    aboutDialog.createAboutDialog(getActivity());
    // Only constructed here; RegisterVipClickListener calls createDialog with its layout before
    // each show.
    registerVipDialog = new BaseDialog();
  }

  /*** 绑定监听器 */
  @Override
  public final void bindListeners() {
    logoutView.setOnClickListener(logoutListener);
    registerVipView.setOnClickListener(registerVipListener);
    qualityView.setOnClickListener(qualityListener);
    aboutView.setOnClickListener(aboutListener);

    // The same focus listener goes on each row, so all four get the same focus behavior.
    logoutView.setOnFocusChangeListener(focusListener);
    registerVipView.setOnFocusChangeListener(focusListener);
    qualityView.setOnFocusChangeListener(focusListener);
    aboutView.setOnFocusChangeListener(focusListener);
  }

  /*** 创建具体的内容视图 *
   * 包涵：4项内容
   * 1、注销
   * 2、开始VIP
   * 3、选择音质
   * 4、关于多米
   * */
  @Override
  public final View createContentView(LayoutInflater inflater) {
    return inflater.inflate(R.layout.fragment_setting, null);
  }

  /*** 加载界面数据 */
  @Override
  public final void loadData() {
    //  如果登陆了，就显示注销按钮
    if (GarvolioApp.storage.getLoginManager().isLoggedIn()) {
      // The logout row's visibility follows the login manager each time data loads.
      // LogoutClickListener also hides it directly after logging out.
      logoutView.setVisibility(View.VISIBLE);
    } else {   // 如果没登陆，就隐藏注销按钮
      logoutView.setVisibility(View.GONE);
    }

    refreshVipState();
  }

  /*** 刷新VIP状态的显示 *
   * 显示为已开通的条件是：
   * 1、GarvolioApp.initialized 为 true
   * 2、账号登陆了
   */
  final void refreshVipState(){
    // VIP is shown only when both GarvolioApp.initialized and the login state hold. Logout clears
    // initialized, so the display drops to the not-VIP branch.
    if (GarvolioApp.initialized && GarvolioApp.storage.getLoginManager().isLoggedIn()){
      vipStatusText.setText("已开通VIP");
      vipStatusText.setTextColor(getResources().getColor(R.color.grass_green));
      vipIcon.setImageResource(R.drawable.ic_setting_vip);
      String endTime = ChargeState.getInstance().endTime;
      // In the VIP branch, an empty end time leaves vipEndTimeText as it was.
      if (!StringUtils.isEmpty(endTime)){
        // endTime is parsed as seconds since the epoch and multiplied by 1000 to get milliseconds.
        // For example, "1000" becomes 1,000,000 ms before being formatted as year, month and day.
        // A non-numeric string makes parseLong throw.
        CharSequence day = DateFormat.format("yyyy年MM月dd日", Long.parseLong(endTime) * 1000L);
        vipEndTimeText.setText("VIP可用时间\n" + day);
      }
    } else {
      vipStatusText.setText("开通VIP");
      vipStatusText.setTextColor(getResources().getColor(R.color.text_gray_dark));
      vipIcon.setImageResource(R.drawable.ic_setting_vip_none);
      // Clears any end date shown while the account was VIP.
      vipEndTimeText.setText("");
    }
  }
}
