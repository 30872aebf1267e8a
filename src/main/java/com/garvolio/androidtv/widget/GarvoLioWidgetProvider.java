/*
 * Drives a ten-button home-screen widget. onUpdate pushes views at once with each button's click
 * broadcast and any saved image, then hands a network refresh through SdkInitThread,
 * WidgetUpdateRunnable and WidgetHandler. WidgetDataCallback stores the result in the widget_data
 * file, parses it into widgetItems and starts one BitmapLoadTask per filled slot. onReceive maps a
 * click action back to its slot and opens InitActivity for that slot's resource, so position i in
 * clickActions, tickerButtonIds and widgetItems must name the same button.
 */
package com.garvolio.androidtv.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.Log;
import android.widget.RemoteViews;

import com.garvolio.androidtv.R;
import com.garvolio.androidtv.activity.InitActivity;
import com.garvolio.androidtv.util.FileUtil;
import com.garvolio.androidtv.util.SdkInitThread;
import com.garvolio.androidtv.util.ToastHelper;
import com.garvolio.androidtv.image.LruBitmapCache;
import com.garvolio.dms.http.QueryParams;
import com.garvolio.dms.model.ResourceNode;
import com.garvolio.util.network.NetworkUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GarvoLioWidgetProvider extends AppWidgetProvider {
	private static final String[] clickActions = new String[] { "com.garvolio.androidtv.widget.click1",
			"com.garvolio.androidtv.widget.click2", "com.garvolio.androidtv.widget.click3",
			"com.garvolio.androidtv.widget.click4", "com.garvolio.androidtv.widget.click5",
			"com.garvolio.androidtv.widget.click6", "com.garvolio.androidtv.widget.click7",
			"com.garvolio.androidtv.widget.click8", "com.garvolio.androidtv.widget.click9",
			"com.garvolio.androidtv.widget.click10" };

	public static String clickIndexExtra = "WIDGET_CLICK_INDEX";
	/**
	 * Slots 0 to 5 come from the rec_tk package and slots 6 to 9 from the later packages; the
	 * decimal form of each id also names the button's image file and cache key.
	 */
	static final int[] tickerButtonIds = new int[] { R.id.ibt_widget_ticker_1, R.id.ibt_widget_ticker_2,
			R.id.ibt_widget_ticker_3, R.id.ibt_widget_ticker_4, R.id.ibt_widget_ticker_5, R.id.ibt_widget_ticker_6,
			R.id.ibt_widget_playlist_1, R.id.ibt_widget_playlist_2, R.id.ibt_widget_albun_1,
			R.id.ibt_widget_ranklist_1 };
	/**
	 * Static, so parsed items outlive the provider instance that filled them while the process
	 * lives.
	 */
	static ResourceNode[] widgetItems = new ResourceNode[10];

	// Lets the helper classes of this package build the widget views
	static RemoteViews createViews(GarvoLioWidgetProvider provider, Context context) {
		return provider.buildViews(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		Log.d("GarvoLioWidgetProvider", "onEnabled");
		// Kept because buildViews and the helper classes read this field rather than a passed
		// context.
		if (this.context == null)
			this.context = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent != null) {
			super.onReceive(context, intent);
			Log.d("GarvoLioWidgetProvider", "onReceive");

			if (this.context == null)
				this.context = context;

			// Stays -1 for broadcasts that are not button clicks, such as the standard widget
			// updates that super.onReceive already dispatched.
			int actionIndex = -1;
			for (int i = 0; i < clickActions.length; i++) {
				if (clickActions[i].equals(intent.getAction())) {
					actionIndex = i;
					break;
				}
			}

			Log.d("GarvoLioWidgetProvider", "actionIndex: " + actionIndex);

			if (actionIndex != -1) {

				// Offline, the click is dropped with a toast.
				if (NetworkUtil.getNetworkType(context) == NetworkUtil.TYPE_NONE) {
					ToastHelper.makeToast(context, "请连接网络后再试").show();
					return;
				}

				// Null when the static array was never filled in this process; the last response
				// saved by WidgetDataCallback is parsed again and the slot retried, and a parse
				// failure leaves it null.
				ResourceNode rn = widgetItems[actionIndex];
				if (rn == null) {

					Log.d("GarvoLioWidgetProvider", "数据是空的 从文件取");
					String json = FileUtil.readFile(this.context.getFileStreamPath("widget_data").toString());
					try {
						parseWidgetData(new JSONObject(json));
						rn = widgetItems[actionIndex];
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				if (rn != null) {
					Intent it = new Intent(context, InitActivity.class);// 跳转到 程序播放页
					// Needed because the activity is started from a receiver context rather than
					// an activity.
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					it.putExtra("isToPlay", true);
					it.putExtra("id", rn.resourceId);
					it.putExtra("type", rn.type);
					it.putExtra("from", false);
					context.startActivity(it);
				} else {
					Log.d("GarvoLioWidgetProvider", "竟然还是是空的");
				}

			}

		}

	}

	Context context;
	WidgetHandler handler = new WidgetHandler(this, Looper.getMainLooper());
	WidgetDataCallback callback = new WidgetDataCallback(this);

	/**
	 * 接收 系统更新 小控件 的广播信息
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		if (this.context == null)
			this.context = context;
		Log.d("GarvoLioWidgetProvider", "Widget 开始更新");
		if (appWidgetManager != null) {
			for (int appWidgetId : appWidgetIds) {
				RemoteViews views = buildViews(context);

				for (int i : tickerButtonIds) {
					final String key = "" + i;
					// The file named by the button id holds the last image bytes BitmapLoadTask
					// decoded for it; the memory cache is tried first and is filled from the file
					// on a miss.
					File file = this.context.getFileStreamPath(key);
					if (file.exists()) {
						Log.d("GarvoLioWidgetProvider", "图片文件存在");
						Bitmap bitmap = bitmapCache.getBitmap(key);
						if (bitmap == null) {
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							bitmapCache.putBitmap(key, bitmap);
						}
						views.setImageViewBitmap(i, bitmap);
					} else {
						Log.d("GarvoLioWidgetProvider", "file not exists");
					}
				}

				// Pushed before any network work so the buttons show their saved images at once;
				// update failures are ignored.
				try {
					appWidgetManager.updateAppWidget(appWidgetId, views);
				} catch (Exception e) {
				}
				SdkInitThread.runWhenReady(new WidgetUpdateRunnable(this, appWidgetId, appWidgetManager));

			}

		}

	}

	private RemoteViews buildViews(Context context) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
		for (int i = 0; i < tickerButtonIds.length; i++) {
			Log.d("GarvoLioWidgetProvider", "注册点击事件  " + i);
			Intent intent = new Intent(clickActions[i]);// 点击跳转到 程序播放页
			intent.putExtra(clickIndexExtra, i);
			// All buttons share request code 0, and extras do not make pending intents distinct,
			// so only the per-button action keeps one button's intent from replacing another's
			// under FLAG_UPDATE_CURRENT.
			PendingIntent pi = PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(tickerButtonIds[i], pi);
		}
		return views;
	}

	static final LruBitmapCache bitmapCache = new LruBitmapCache();
	/**
	 * rec_tk asks for 6 items and rec_tp and rec_rk for 2 each, adding up to the 10 widget slots;
	 * the last two entries stay null.
	 */
	public static QueryParams[] recommendParams = new QueryParams[] { new QueryParams(), new QueryParams(),
			new QueryParams(), null, null };
	static {
		recommendParams[0].putString("id", "rec_tk");
		recommendParams[0].putInt("start", 0);
		recommendParams[0].putInt("count", 6);
		recommendParams[1].putString("id", "rec_tp");
		recommendParams[1].putInt("start", 0);
		recommendParams[1].putInt("count", 2);
		recommendParams[2].putString("id", "rec_rk");
		recommendParams[2].putInt("start", 0);
		recommendParams[2].putInt("count", 2);
	}

	public static void parseWidgetData(JSONObject data) {
		JSONArray root = data.optJSONArray("package");
		int i = 0;
		int k = 0;
		// The j-th entry of the package array is taken as the answer to recommendParams[j], so
		// results are matched by position, not by an id in the response.
		for (int j = 0; j < recommendParams.length; j++) {
			JSONObject entry = root.optJSONObject(j);
			if (entry == null) {
				Log.d("GarvoLioWidgetProvider", recommendParams[j] + "数据获取结果为空");
			} else {
				JSONArray childs = entry.optJSONArray("childs");
				if (childs == null) {
					Log.d("GarvoLioWidgetProvider", recommendParams[j] + "数据获取结果为0个");
				} else {
					Log.d("GarvoLioWidgetProvider", "childs: " + childs.length());

					// rec_tk children fill slots 0 to 5 directly; slots they don't reach keep
					// their earlier items, since the array is never cleared.
					if (recommendParams[j].getValue("id").equals("rec_tk")) {
						for (i = 0; i < childs.length() && i < 6; i++) {
							JSONObject json = childs.optJSONObject(i);
							if (json != null) {
								ResourceNode rn = new ResourceNode(json);
								widgetItems[i] = rn;
							}

						}
					} else {
						// k is not reset between packages, so with rec_tp giving 2 children (slots
						// 6 and 7) rec_rk continues at slots 8 and 9; k also advances past a child
						// that is not an object, leaving that slot unchanged.
						for (i = 0; i < childs.length() && i < 4; i++) {// 小心替换了 数组索引6处的数据 widgetItems
							Log.d("GarvoLioWidgetProvider", childs.toString());
							JSONObject json = childs.optJSONObject(i);
							if (json != null) {
								ResourceNode rn = new ResourceNode(json);
								widgetItems[6 + k] = rn;
							}
							k++;
						}

					}
					for (i = 0; i < widgetItems.length; i++) {
						ResourceNode rn = widgetItems[i];
						String str = "" + rn;
						if (rn != null)
							str += "  " + rn.resourceId;
						Log.d("GarvoLioWidgetProvider", str);
					}

				}
			}
		}
	}
}
