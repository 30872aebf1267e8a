/*
 * Tracks daily and total bubble-tip counters plus ranking and query values, persisted as JSON
 * under the "bubble" settings key. getInstance lazily builds the single instance, whose
 * constructor loads stored values. save() rolls the day over, counts one more display and writes
 * everything back, then commits.
 */
package com.garvolio.dms.logic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import com.garvolio.app.GarvolioApp;
import com.garvolio.util.misc.StringUtils;

/**
 * 气泡提示的统计信息，保存在本地设置中
 * 
 */
public final class BubbleStats {
	/**
	 * Set once by getInstance; later calls reuse it, so stored values are read only at first
	 * access.
	 */
	static BubbleStats instance = null;


	/** 日期 */
	private String date;
	/** 当日次数 */
	private int count;
	/** 今日热播排名 */
	private int todayRanking;
	/** 热播总歌曲数 */
	private int playAllNum;
	/** 下一次请求 */
	private int nextQuery;
	/** 上次请求时间 */
	private long requestTime;
	/** 总次数 */
	private int totalCount;

	private BubbleStats() {
		this.todayRanking = 0;
		this.playAllNum = 0;
		this.nextQuery = 0;
		this.requestTime = 0L;
		this.totalCount = 0;
		// Defaults (zeros, today's date) stay when nothing is stored. A missing key makes getInt
		// throw midway, leaving earlier fields loaded, later ones at defaults, and the exception
		// only printed.
		String stored = GarvolioApp.settings.get("bubble", true);
		Date date = new Date();
		this.date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
		try {
			if (StringUtils.isEmpty(stored)) {
				return;
			}
			JSONObject json = new JSONObject(stored);
			this.date = json.optString("date");
			this.count = json.getInt("count");
			this.todayRanking = json.getInt("today_ranking");
			this.playAllNum = json.getInt("play_allnum");
			this.nextQuery = json.getInt("next_query");
			this.requestTime = json.getLong("request_time");
			this.totalCount = json.getInt("total_count");
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static BubbleStats getInstance() {

		if (BubbleStats.instance == null)
			BubbleStats.instance = new BubbleStats();

		return BubbleStats.instance;
	}

	/**
	 * Each call counts one occurrence: a new day resets count to 0 before the pre-increment, so
	 * the day's first save writes 1; stored count 3 on the same day writes 4.
	 */
	public final void save() {
		Date date = new Date();
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
				.format(date);
		if (!today.equals(this.date)) {
			this.date = today;
			this.count = 0;
		}
		JSONObject json = new JSONObject();

		try {
			json.put("date", today);
			json.put("count", ++this.count);
			json.put("today_ranking", this.todayRanking);
			json.put("play_allnum", this.playAllNum);
			json.put("next_query", this.nextQuery);
			json.put("request_time", this.requestTime);
			json.put("total_count", this.totalCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 保存在本地的设置
		GarvolioApp.settings.put("bubble", json
				.toString().getBytes(), true);
		// Without commit the put may not reach storage.
		GarvolioApp.settings.commit();
	}
}
