package com.garvolio.androidtv.widget;

import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import com.garvolio.androidtv.util.FileUtil;
import com.garvolio.androidtv.image.ImageLoader;
import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.http.HttpRequests;

import java.net.URLDecoder;

/**
 * Loads one button's image off the main thread and pushes a rebuilt widget view with it.
 */
final class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {

	final GarvoLioWidgetProvider provider;

	@Override
	protected final Bitmap doInBackground(String... urls) {
		return loadBitmap(urls);
	}
	@Override
	protected final void onPostExecute(Bitmap result) {
		Log.d("GarvoLioWidgetProvider", "viewId: " + viewId + "    " + result);
		// A fresh view is built with every click intent and every button's image loaded so far,
		// because updateAppWidget replaces the whole view set.
		RemoteViews views = GarvoLioWidgetProvider.createViews(provider, provider.context);
		if (result != null) {
			for (int id : GarvoLioWidgetProvider.tickerButtonIds) {
				Bitmap bitmap = GarvoLioWidgetProvider.bitmapCache.getBitmap("" + id);
				if (bitmap != null)
					views.setImageViewBitmap(id, bitmap);
			}
			views.setImageViewBitmap(viewId, result);
			try {
				appWidgetManager.updateAppWidget(appWidgetId, views);
			} catch (Exception e) {
			}
		}

	}

	private int viewId;
	private AppWidgetManager appWidgetManager;
	private int appWidgetId;

	public BitmapLoadTask(GarvoLioWidgetProvider provider, AppWidgetManager appWidgetManager,int viewId,
			int appWidgetId) {
		this.provider = provider;
		this.viewId = viewId;
		this.appWidgetManager = appWidgetManager;
		this.appWidgetId = appWidgetId;
	}

	private Bitmap loadBitmap(String... urls) {
		String url = urls[0];
		// Relative paths are resolved against the avatar base URL before decoding.
		if (!URLUtil.isNetworkUrl(url))
			url = GarvolioApp.getAvatarUrl().concat(url);

		url = URLDecoder.decode(url);
		// Looked up by URL, so a button whose item's URL changes fetches the new image; the view
		// id entry only records what the button shows.
		Bitmap bitmap = ImageLoader.cache.getBitmap(url);
		if (bitmap != null) {
			GarvoLioWidgetProvider.bitmapCache.putBitmap("" + viewId, bitmap);
		} else {
			byte[] data = HttpRequests.fetchBytes(url, null, false);
			if (data != null && data.length > 0) {
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bitmap != null) {
					// Only a decoded image replaces the file named after the view id, so a failed
					// download keeps the last one.
					FileUtil.writeBytes(provider.context.getFileStreamPath("" + viewId).toString(), data);
					ImageLoader.cache.putBitmap(url, bitmap);
					GarvoLioWidgetProvider.bitmapCache.putBitmap("" + viewId, bitmap);
				}
			} else {
				Log.d("GarvoLioWidgetProvider", "图片获取失败 URL:  " + url);
			}
		}
		return bitmap;
	}

}
