package com.garvolio.androidtv.dialog;

/**
 * 设置界面对话框
 */
public final class SettingsDialog extends BaseDialog {
}
