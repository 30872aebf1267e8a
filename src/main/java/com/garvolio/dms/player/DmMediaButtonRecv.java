/*
 * Turns media key broadcasts into play, next or previous commands while headset control is on and
 * no call is active. Static timing fields link a press to its release, and one hook tap to the
 * next, so single taps, double taps and holds are told apart. Each command is a delayed message to
 * a shared MediaButtonHandler carrying a "cmd" string. The message's what is 1 for a single
 * command, 2 for a double tap and 3 for a held hook button.
 */
package com.garvolio.dms.player;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.garvolio.app.GarvolioApp;
import com.garvolio.app.PlaybackSettings;
import com.garvolio.util.misc.DeviceSupport;

public class DmMediaButtonRecv extends BroadcastReceiver {
	private static final String TAG = "DmMediaButtonRecv";
	/**
	 * Static so the values outlive any one receiver object. mLastKeyDownTime is the KeyEvent time
	 * of the first down of a press, mlastKeyUpTime is the wall-clock time of the last hook release
	 * (0 after any other key), and mDown marks a press in progress.
	 */
	static private long mLastKeyDownTime = 0;
	static private long mlastKeyUpTime = 0;
	static private boolean mDown = false;

	/**
	 * userEvent is 1 after a down and 2 after an up; isLong, when true, stops a short hook release
	 * from sending its single command, and each such release sets it back to false.
	 */
	static int userEvent = 0;
	static boolean isLong = false;

	private static Handler mMediaButtonHandler = new MediaButtonHandler();

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_MEDIA_BUTTON)
				&& PlaybackSettings.activeHeadsetControl) {
			procMediaBtnIntent(context, intent);
		}

	}

	public void procMediaBtnIntent(Context context, Intent intent) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String cmd = null;
		// Any call state but idle, such as ringing or off-hook, drops the event without aborting
		// the broadcast.
		if (manager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
			KeyEvent keyEvent = intent
					.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			if (keyEvent == null) {
				return;
			}
			int iKeyCode = keyEvent.getKeyCode();
			int action = keyEvent.getAction();
			long eventtime = keyEvent.getEventTime();
			// Headset hook and the three play/pause keys all fall through to cmdplay; any other
			// key leaves cmd null and returns below, so the broadcast goes on to other receivers.
			switch (iKeyCode) {
			case KeyEvent.KEYCODE_HEADSETHOOK:

			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:

			case KeyEvent.KEYCODE_MEDIA_PLAY:

			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				cmd = "cmdplay";
				break;

			case KeyEvent.KEYCODE_MEDIA_NEXT:
				cmd = "cmdnext";
				break;

			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				cmd = "cmdprevious";
				break;
			}
			long uptime = 0;
			if (cmd != null) {
				if (action == KeyEvent.ACTION_DOWN) {
					// A down within 500 of the last hook release removes a still-pending single
					// command (what 1).
					if (Math.abs(System.currentTimeMillis() - mlastKeyUpTime) < 500) {
						mMediaButtonHandler
								.removeMessages(1);
					}
					// Repeated downs while a key is held are ignored, so the first down time is
					// kept and the hold message is queued once per press.
					if (mDown == false) {
						if (mLastKeyDownTime == 0) {
							mLastKeyDownTime = eventtime;
						}
						mDown = true;
						if ((iKeyCode == KeyEvent.KEYCODE_HEADSETHOOK)) {
							// long press on the headset button skips to the next song
							Message message = mMediaButtonHandler
									.obtainMessage(3);
							Bundle data = new Bundle();
							data.putString("cmd", "cmdnext");
							message.setData(data);
							mMediaButtonHandler
									.sendMessageDelayed(message, 1000);
						}
						userEvent = 1;
					}
				} else {
					if (action == KeyEvent.ACTION_UP) {

						userEvent = 2;
						if (iKeyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
							uptime = System.currentTimeMillis();
							// Example: releases at 10000 and 10600 differ by 600, which is under
							// 900, so the second release sends a double-tap message instead of a
							// single one.
							if (mlastKeyUpTime != 0
									&& uptime - mlastKeyUpTime < 900) {
								// double
								Message message = mMediaButtonHandler.obtainMessage(
										2, context);
								Bundle data = new Bundle();
								data.putString("cmd", cmd);
								message.setData(data);
								mMediaButtonHandler.sendMessageDelayed(message, 1);

							} else {
								// A down event at 5000 and an up at 5800 give 800, which is under
								// 1500, so cmdplay goes out after 100; a press held 1500 or longer
								// sends nothing here.
								if ((eventtime - mLastKeyDownTime) < 1500) {
									if (!isLong) {
										Message message = mMediaButtonHandler
												.obtainMessage(
														1,
														context);
										Bundle data = new Bundle();
										data.putString("cmd", cmd);
										message.setData(data);
										mMediaButtonHandler.sendMessageDelayed(
												message, 100);
									}
									isLong = false;
								}

							}

						} else {
							// Keys other than the hook act on release only, with no double-tap or
							// hold handling.
							Message message = mMediaButtonHandler.obtainMessage(
									1, context);
							Bundle data = new Bundle();
							data.putString("cmd", cmd);
							message.setData(data);
							mMediaButtonHandler.sendMessageDelayed(message, 1);
						}
						mLastKeyDownTime = 0;
						// uptime is still 0 for non-hook keys, which closes the double-tap window.
						mlastKeyUpTime = uptime;
					}
					mDown = false;
				}
				dmAbortBroadcast();
			} else {
				return;
			}

		} else {
			// 接电话时忽略所有线控事件
		}
	}

	/**
	 * abortBroadcast is only allowed on an ordered broadcast, hence the check; any failure is
	 * printed and ignored.
	 */
	private void dmAbortBroadcast() {
		try {
			if (isOrderedBroadcast()) {
				abortBroadcast();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both methods build the same ComponentName from the package name and this class name, and do
	 * nothing when DeviceSupport.hasMediaButtonApi() is false; exceptions and errors are printed,
	 * not thrown.
	 */
	public static void regMediaBtnEventReceiver() {
		try {
			if (DeviceSupport.hasMediaButtonApi()) {
				((AudioManager) GarvolioApp.appContext
						.getSystemService(Context.AUDIO_SERVICE))
						.registerMediaButtonEventReceiver(new ComponentName(
								GarvolioApp.appContext.getPackageName(),
								DmMediaButtonRecv.class.getName()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	public static void unRegMediaBtnEventReceiver() {
		try {
			if (DeviceSupport.hasMediaButtonApi()) {
				((AudioManager) GarvolioApp.storage.getContext()
						.getSystemService(Context.AUDIO_SERVICE))
						.unregisterMediaButtonEventReceiver(new ComponentName(
								GarvolioApp.storage.getContext().getPackageName(),
								DmMediaButtonRecv.class.getName()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

}
