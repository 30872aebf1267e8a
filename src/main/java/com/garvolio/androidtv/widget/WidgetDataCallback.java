package com.garvolio.androidtv.widget;

import android.appwidget.AppWidgetManager;
import android.util.Log;

import com.garvolio.androidtv.handler.BaseHandler;
import com.garvolio.androidtv.util.FileUtil;
import com.garvolio.androidtv.util.NetworkChecker;
import com.garvolio.dms.http.JsonResponseHandler;

final class WidgetDataCallback extends BaseHandler<JsonResponseHandler> {

	final GarvoLioWidgetProvider provider;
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
	public final boolean canHandle(JsonResponseHandler h) {
		// Only a response with error code 0 and a JSON body is saved and applied.
		if (h != null && h.error.code == 0 && h.getJson() != null) {
			// Saved so a click can rebuild items from disk once the static array is empty.
			FileUtil.writeBytes(provider.context.getFileStreamPath("widget_data").toString(), h.getJson().toString()
					.getBytes());
			provider.parseWidgetData(h.getJson());
			for (int i = 0; i < provider.widgetItems.length; i++) {
				// Starts one download per filled slot, writing into the matching button.
				if (provider.widgetItems[i] != null)
					new BitmapLoadTask(provider, appWidgetManager, provider.tickerButtonIds[i], appWidgetId)
							.execute(new String[] { provider.widgetItems[i].url });
				else
					Log.d("GarvoLioWidgetProvider", i + "weikong");
			}

		} else {
			if (h != null)
				Log.d("GarvoLioWidgetProvider", "获取Widget推荐信息错误    errorCode: " + h.error.code + " ,errorMsg: " + h.error.message);
			else {
				if (provider.context != null)
					NetworkChecker.checkNetwork(provider.context);
			}
		}
		// Always reports the response as not handled.
		return false;
	}

}
