/*
 * Polls the player controller every 200 ms on its own thread and publishes playback progress.
 * While playing, startRefresh works out the position: it comes from the native engine, or for the
 * system player it is advanced by elapsed wall time. It then updates the download rate and the
 * play record, and notifyPlayerInfo sends event 32 to local listeners and to remote callbacks.
 * After about 300 idle ticks the thread parks in wait() on itself until notified; an interrupt
 * ends the loop.
 */
package com.garvolio.dms.player;

import android.os.RemoteException;

import com.garvolio.async.EventDispatcher;
import com.garvolio.debug.PlayRecord;
import com.garvolio.dms.core.DMCoreService;
import com.garvolio.dms.logic.PlayerController;
import com.garvolio.androidtv.util.TimeFormatter;

/**
 * 播放监控线程类
 */
public class PlayerMonitor extends Thread {
	private PlayerController playerCtrl;
	private int idleCount = 0;
	private int mCurrentPosition;
	private long currentTime;
	private long lastTickTime; // 最后一次触发的时间值
	/**
	 * Reused for every publication, so local listeners receive the same instance on each tick.
	 */
	public PlayingInfo playingInfo = null;

	public PlayerMonitor(String threadName, final PlayerController playerCtrl) {
		super(threadName);
		this.playerCtrl = playerCtrl;
	}

	@Override
	public void run() {
		while (true) {
			// Taken before the sleep so that startRefresh can advance the system player's position
			// by the real elapsed time, which is about 200 ms plus loop overhead.
			lastTickTime=System.currentTimeMillis();
			try {
				sleep(200);
			} catch (InterruptedException e) {
				break; // 停止本线程
			}
			try {
				if (playerCtrl != null&&playerCtrl.isPlaying()) {
					startRefresh();

				} else {
					// Reached when isPlaying is false but the controller's state is still
					// EPlaying. Progress is published without advancing the system player's
					// position.
					if (playerCtrl != null
							&& playerCtrl.getPlayState() == IAudioPlayer.PlayState.EPlaying) {
						int duration = playerCtrl.getDuration();
						int currentPlayDownTime = duration;
						/*
						 *  如果是本地NATIVE解码 则在引擎中取本地下载的时间值
						 */
						if (playerCtrl != null && playerCtrl.isNativeDecoder()) {
							currentPlayDownTime = playerCtrl
									.getOfflineBufferTime();
							if (currentPlayDownTime < duration && duration > 0)
								playerCtrl
										.setPlayDownRate((currentPlayDownTime * 100 / duration)); // 下载的过程计算播放的百分比
							else if (currentPlayDownTime >= duration) {
								playerCtrl
										.setPlayDownRate(100); // 下载完成时播放下载率始终为100%
								currentPlayDownTime = duration;
							} else
								currentPlayDownTime = duration;
							mCurrentPosition = playerCtrl.getPosition();// 引擎中返回的当前时间本地播放的轨迹时间
						}
						notifyPlayerInfo(duration, currentPlayDownTime);
					} else {
						// Each idle tick is 200 ms, so 301 ticks is about one minute. wait() holds
						// this object's monitor and resumes only on notify or interrupt.
						// startRefresh resets the count.
						if (idleCount > 300) { // 休眠下一线程的标识等待
							try {
								synchronized (this) {
									wait();
									idleCount = 0;
								}
							} catch (InterruptedException e) {
								break;
							}
						}
						idleCount++;
					}
				}
			} catch(Throwable e) {
				e.printStackTrace();
			}

		}
	}

	public void startRefresh() {
		idleCount = 0;
		int duration = playerCtrl.getDuration();
		int currentPlayDownTime = duration;

		/*
		 *  如果是本地NATIVE解码 则在引擎中取本地下载的时间值
		 */
		if (playerCtrl != null && playerCtrl.isNativeDecoder()) {
			currentPlayDownTime = playerCtrl.getOfflineBufferTime();
			// Example: 30000 ms buffered of a 120000 ms track gives 30000*100/120000 = 25 percent.
			// Once the buffer reaches the duration, the rate is pinned to 100 and the buffered
			// time is capped at the duration.
			if (currentPlayDownTime < duration && duration > 0)
				playerCtrl
						.setPlayDownRate((currentPlayDownTime * 100 / duration)); // 下载的过程计算播放的百分比
			else if (currentPlayDownTime >= duration) {
				playerCtrl
						.setPlayDownRate(100); // 下载完成时播放下载率始终为100%
				currentPlayDownTime = duration;
			} else
				currentPlayDownTime = duration;
			mCurrentPosition = playerCtrl.getPosition();// 引擎中返回的当前时间本地播放的轨迹时间
		} else {
			// 系统播放器: 按经过的时间推算当前位置
			if (playerCtrl != null) {
				currentTime=System.currentTimeMillis();
				// Example: position 5000 with 205 ms since lastTickTime gives 5205. This is
				// written back to the controller so both hold the same estimate.
				mCurrentPosition=(int) (mCurrentPosition+(currentTime-lastTickTime));
				playerCtrl.setPosition(mCurrentPosition);
			}
		}

		// Clamped only when the duration is known; with a duration of 0 the position is left as it
		// is.
		if (duration > 0 && this.mCurrentPosition > duration) {
			mCurrentPosition = duration;
		}
		PlayRecord playRecord = null;
		if (playerCtrl != null)
			playRecord = playerCtrl.getPlayInfo();
		/*
		 *  统计播放记录 
		 */
		if (playRecord != null && duration > 0 && mCurrentPosition > 0) {
			playRecord.averageRate = playerCtrl.getDownloadAvgSpeed();
			playRecord.position = mCurrentPosition;
			playRecord.duration = duration;
		}

		notifyPlayerInfo(duration, currentPlayDownTime);
	}

	/**
	 * 发布当前的播放信息
	 * @param duration 当前播放时间总长度
	 * @param currentPlayDownTime 当前下载时间长度
	 */
	public void notifyPlayerInfo(int duration, int currentPlayDownTime) {
		// 发布播放信息
		if (playingInfo == null)
			playingInfo = new PlayingInfo();
		if (playerCtrl != null) {
			playingInfo.currentBufferStatus = playerCtrl.getBufferStatus();
			playingInfo.currentPlayDownRate = playerCtrl.getPlayDownRate();
		}
		playingInfo.duration = duration;
		playingInfo.currentPlayPosition = mCurrentPosition;
		playingInfo.currentTimeFmt = TimeFormatter.formatDuration(mCurrentPosition);
		playingInfo.totalTimeFmt = TimeFormatter.formatDuration(duration);

		playingInfo.currentPlayDownTime = currentPlayDownTime;

		EventDispatcher.getInstance().dispatch(
				32, playingInfo, 0); // 发送播放信息
		// beginBroadcast must be paired with the finishBroadcast below. Each remote callback gets
		// a position/duration string with negatives shown as 0, for example 5205/120000. A failing
		// callback is logged without stopping the others.
		int N = DMCoreService.callbacks.beginBroadcast();
		for (int i = 0; i < N; i++) {
			try {
				// 播放当前时间/下载进度
				DMCoreService.callbacks.getBroadcastItem(i).onEvent(
						32,
						(mCurrentPosition < 0 ? 0 : mCurrentPosition) + "/"
								+ (duration < 0 ? 0 : duration));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		DMCoreService.callbacks.finishBroadcast();
	}

	/**
	 * Needed because the system-player branch only adds elapsed time to the stored value.
	 */
	public void setCurrentPosition(int mCurrentPosition) {
		this.mCurrentPosition = mCurrentPosition;

	}

	/** 发布给界面的播放信息 (事件 32) */
	public static class PlayingInfo {
		public int currentBufferStatus;
		public int currentPlayDownRate;
		public int duration;
		public int currentPlayPosition;
		public String currentTimeFmt;
		public String totalTimeFmt;
		public int currentPlayDownTime;
	}
}
