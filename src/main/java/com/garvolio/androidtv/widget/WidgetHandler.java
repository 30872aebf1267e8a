/*
 * Main-looper handler that, for each message, copies the manager (obj) and widget id (arg1) into
 * the provider's shared callback, then starts the async recommendParams fetch that reports to that
 * callback.
 */
package com.garvolio.androidtv.widget;

import android.appwidget.AppWidgetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garvolio.app.GarvolioApp;

final class WidgetHandler extends Handler {
	final GarvoLioWidgetProvider provider;

	public WidgetHandler(GarvoLioWidgetProvider provider, Looper looper) {
		super(looper);
		this.provider = provider;
	}

	@Override
	public final void handleMessage(Message msg) {
		provider.callback.appWidgetManager = (AppWidgetManager) msg.obj;
		provider.callback.appWidgetId = msg.arg1;
		GarvolioApp.storage.getDataManager().fetchWithParamsAsync(GarvoLioWidgetProvider.recommendParams, provider.callback);
	}

}
