/*
 * Decodes image bytes into an RGB_565 bitmap downsampled toward a requested size, using a
 * bounds-only pass, a computed sample factor and a second decode; null or empty data, unknown
 * dimensions or any thrown error yield null.
 */
package com.garvolio.util.dmimage.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garvolio.util.misc.DeviceSupport;

public final class BitmapDecoder {
	private static int calculateInSampleSize(
			BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		int w = options.outWidth;
		int h = options.outHeight;
		int inSampleSize = 1;
		if ((h <= reqHeight && w <= reqWidth) || (reqHeight <= 0 || reqWidth <= 0))
			return inSampleSize;
		// For 4000 by 300 and a 100 by 100 request the guess is round(300 / 100) = 3; the loop
		// below raises it to 8, where 1200000 / 64 = 18750 no longer exceeds 20000.
		if (w > h)
			inSampleSize = Math.round((float) h / (float) reqHeight);
		else
			inSampleSize = Math.round((float) w / (float) reqWidth);
		// A guess rounded to 0 gives an infinite float quotient, so the loop lifts it to 1 or
		// more.
		float maxSizeInPix = w * h;
		// grow the sample size until the decoded pixels fit twice the requested area
		while (maxSizeInPix / (inSampleSize * inSampleSize) > 2 * reqWidth
				* reqHeight)
			inSampleSize++;

		return inSampleSize;
	}

	public static Bitmap decodeSampledBitmap(byte[] data, int dstWidth,
			int dstHeight) {
		Bitmap bitmap = null;
		try {
			if (data != null && data.length != 0) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				Bitmap tmp = BitmapFactory.decodeByteArray(data, 0, data.length,
						options);
				if (tmp != null && !DeviceSupport.isRecycleSupported())
					tmp.recycle();
				if (options.outHeight == -1 || options.outWidth == -1)
					return null;

				options.inSampleSize = calculateInSampleSize(options, dstWidth,
						dstHeight);
				options.inDither = true;
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
						options);
			}
		} catch (Throwable err) {
		}
		return bitmap;
	}
}
