/*
 * Carries one widget id and manager; run posts them to the provider's main-looper handler as arg1
 * and obj, so the fetch starts on that looper whatever thread runs this.
 */
package com.garvolio.androidtv.widget;

import android.appwidget.AppWidgetManager;

final class WidgetUpdateRunnable implements Runnable {

	final GarvoLioWidgetProvider provider;
	final int widgetId;
	final AppWidgetManager appWidgetManager;

	WidgetUpdateRunnable(GarvoLioWidgetProvider provider, int widgetId, AppWidgetManager appWidgetManager) {
		this.provider = provider;
		this.widgetId = widgetId;
		this.appWidgetManager = appWidgetManager;
	}

	@Override
	public final void run() {
		provider.handler.obtainMessage(0, widgetId, -1, appWidgetManager).sendToTarget();
	}

}
