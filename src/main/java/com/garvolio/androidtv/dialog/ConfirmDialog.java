package com.garvolio.androidtv.dialog;

/**
 * 退出确认对话框
 */
public final class ConfirmDialog extends BaseDialog { 
}
