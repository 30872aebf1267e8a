/*
 * Handles the widget fetch result: on success it saves the raw JSON to the widget_data file that
 * onReceive falls back to, parses it into widgetItems, and starts one BitmapLoadTask per filled
 * slot with the manager and widget id WidgetHandler set just before the fetch. A response with an
 * error code is logged, and a missing response triggers a network check.
 */
package com.garvolio.androidtv.widget;

import android.appwidget.AppWidgetManager;
import android.util.Log;

import com.garvolio.androidtv.handler.BaseHandler;
import com.garvolio.androidtv.util.FileUtil;
import com.garvolio.androidtv.util.NetworkChecker;
import com.garvolio.dms.http.JsonResponseHandler;

final class WidgetDataCallback extends BaseHandler<JsonResponseHandler> {

	final GarvoLioWidgetProvider provider;
	/**
	 * Set by WidgetHandler before each fetch; one callback serves all widget ids, so each message
	 * overwrites these.
	 */
	AppWidgetManager appWidgetManager;
	int appWidgetId;

	WidgetDataCallback(GarvoLioWidgetProvider provider) {
		this.provider = provider;
	}

	@Override
	public final boolean onResult(Object obj) {
		return canHandle((JsonResponseHandler) obj);
	}

	@Override
	public final void onStart() {
		Log.d("GarvoLioWidgetProvider", "从网络获取数据");
	}

	@Override
	public final boolean canHandle(JsonResponseHandler response) {
		if (response != null && response.error.code == 0 && response.getJson() != null) {
			FileUtil.writeBytes(provider.context.getFileStreamPath("widget_data").toString(), response.getJson().toString()
					.getBytes());
			GarvoLioWidgetProvider.parseWidgetData(response.getJson());
			for (int i = 0; i < GarvoLioWidgetProvider.widgetItems.length; i++) {
				if (GarvoLioWidgetProvider.widgetItems[i] != null)
					new BitmapLoadTask(provider, appWidgetManager, GarvoLioWidgetProvider.tickerButtonIds[i], appWidgetId)
							.execute(new String[] { GarvoLioWidgetProvider.widgetItems[i].url });
				else
					Log.d("GarvoLioWidgetProvider", i + "weikong");
			}

		} else {
			if (response != null)
				Log.d("GarvoLioWidgetProvider", "获取Widget推荐信息错误    errorCode: " + response.error.code + " ,errorMsg: " + response.error.message);
			else {
				if (provider.context != null)
					NetworkChecker.checkNetwork(provider.context);
			}
		}
		// Every branch ends here and returns false.
		return false;
	}

}
