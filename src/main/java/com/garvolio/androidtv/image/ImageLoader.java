/*
 * Loads remote images into ImageViews through one shared memory cache and a fixed pool of worker
 * threads. Each public entry point builds a CacheKey, sized from the view's layout when it can be,
 * and hands it to startLoad. startLoad either sets a cached bitmap at once or starts a
 * BitmapLoadTask on the pool. That task calls decodeBitmap, which fetches the bytes, checks the
 * format, decodes the image and stores it in the cache under the key's resolved path.
 */
package com.garvolio.androidtv.image;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvolio.androidtv.R;
import com.garvolio.dms.http.HttpRequests;
import com.garvolio.util.dmimage.loader.BitmapDecoder;
import com.garvolio.util.dmimage.loader.CacheKey;
import com.garvolio.util.dmimage.gif.GifDecoder;
import com.garvolio.util.misc.StringUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {
    /**
     * At most five fetches and decodes run at once, and later tasks wait in this pool's queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(5);

    /**
     * Shared by every load and by decodeBitmap on the worker threads, and keyed by
     * CacheKey.resolvePath().
     */
    public final static LruBitmapCache cache = new LruBitmapCache();

    private static BitmapLoadTask startLoad(CacheKey key, ImageView target) {
        BitmapLoadTask task = null;
        Log.v("ImageFecher", "Bitmap URL: " + key.resolvePath());
        Log.v("ImageFecher", "view.getMeasuredWidth(): " + target.getMeasuredWidth() + "   view" +
                        ".getMeasuredHeight(): " +
                        target.getMeasuredHeight());

        Bitmap bitmap = cache.getBitmap(key.resolvePath());
        // A cached bitmap smaller than the view's measured size in either dimension is fetched
        // again. For example, a 200x100 cached bitmap for a view measured at 400x200 starts a
        // task. Before layout the measured size is 0, so any cached bitmap is used.
        if (bitmap == null || (bitmap.getWidth() < target.getMeasuredWidth() || bitmap
                .getHeight()
                < target.getMeasuredHeight())) {
            task = new BitmapLoadTask(target);
            task.executeOnExecutor(ImageLoader.executor, key);
        } else {
            target.setImageBitmap(bitmap);
        }
        // Null when the cached bitmap was shown directly.
        return task;
    }

    public static BitmapLoadTask load(String url, ImageView target) {
        BitmapLoadTask task;
        // An empty url loads nothing and leaves the view as it is.
        if (StringUtils.isEmpty(url)) {
            task = null;
        } else {
            CacheKey key = new CacheKey(url, (byte) 0);
            if (target != null) {
                ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                // Only positive explicit layout sizes are used; wrap_content and match_parent are
                // negative constants, so the key keeps its default size.
                if (layoutParams != null && layoutParams.width > 0 && layoutParams.height > 0) {
                    key.height = layoutParams.height;
                    key.width = layoutParams.width;
                    // reset() follows the size change and comes before any resolvePath() call on
                    // this key.
                    key.reset();
                }
            }
            task = startLoad(key, target);
        }
        return task;
    }


    public static BitmapLoadTask loadWithPlaceholder(String url, ImageView target, int placeholderResId)
    {
        // The placeholder shows until a task's decode finishes, and with an empty url it stays.
        target.setImageResource(placeholderResId);
        return load(url, target);
    }

    public static BitmapLoadTask loadTicker(String url, ImageView target) {
        BitmapLoadTask task;
        target.setImageResource(R.drawable.bg_default_ticker);
        // Ticker images always use a fixed 392x163 key whatever the view's layout size, so all
        // tickers with one url share one cache entry.
        CacheKey key = new CacheKey(url, (byte) 0);
        key.height = 163;
        key.width = 392;
        key.reset();
        // startLoad repeats this same cache check on the same key.
        Bitmap bitmap = cache.getBitmap(key.resolvePath());
        if (bitmap == null || (bitmap.getWidth() < target.getMeasuredWidth() || bitmap
                .getHeight() < target.getMeasuredHeight())) {
            task = startLoad(key, target);
        } else {
            target.setImageBitmap(bitmap);
            task = null;
        }
        return task;
    }


    /**
     * Runs on a pool thread for BitmapLoadTask, and returns null when fetching fails or the format
     * is not recognised.
     */
    public static Bitmap decodeBitmap(CacheKey cacheKey)
    {
        Bitmap bitmap = null;
        final byte[] bytes = HttpRequests.fetchBytes(cacheKey.resolvePath(), null, false);

        // A body shorter than the ten bytes checked below is no image: it fails like no body.
        if (bytes != null && bytes.length >= 10) {
            // the first bytes are used to check gif and png
            byte a0 = bytes[0], a1 = bytes[1], a2 = bytes[2], a3 = bytes[3];

            // the 6-9 byte is used to check jpeg
            byte a6 = bytes[6], a7 = bytes[7], a8 = bytes[8], a9 = bytes[9];

            // GIF is detected by its first three bytes, PNG by bytes 1-3 and JPEG only by the JFIF
            // marker at bytes 6-9. Any other format leaves bitmap null, so nothing is cached.
            if (a0 == 'G' && a1 == 'I' && a2 == 'F') {
                GifDecoder gifDecoder = new GifDecoder(bytes, new NoOpGifListener());
                gifDecoder.decode();
                // Only frame 0 is kept, so an animated GIF shows as a still image.
                bitmap = gifDecoder.getFrame(0).image;
            } else if ((a1 == 'P' && a2 == 'N' && a3 == 'G') || (a6 == 'J' && a7 == 'F' && a8 ==
                    'I' &&
                    a9 == 'F')) {
                // png, jpeg
                bitmap = BitmapDecoder.decodeSampledBitmap(bytes, cacheKey.width, cacheKey.height);
            }
            if (bitmap != null) {
                cache.putBitmap(cacheKey.resolvePath(), bitmap);
            }
        } else {
            Log.d("ImageFecher", "图片获取失败 URL:  " + cacheKey.resolvePath());
        }
        return bitmap;
    }


}
