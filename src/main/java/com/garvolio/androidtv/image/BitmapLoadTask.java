/*
 * Decodes one CacheKey's image on a background thread through ImageLoader.decodeBitmap, then sets
 * the result on the ImageView given at construction; a null result leaves the view untouched.
 */
package com.garvolio.androidtv.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.garvolio.util.dmimage.loader.CacheKey;

public final class BitmapLoadTask extends AsyncTask<CacheKey, Boolean, Bitmap>
{
    @Override
    protected final Bitmap doInBackground(CacheKey... args) {
        // Only the first key is decoded, and any extra keys are ignored.
        return args == null ? null : ImageLoader.decodeBitmap(args[0]);
    }

    @Override
    protected final void onPostExecute(Bitmap result)
    {
        if (result != null && target != null) {
            target.setImageBitmap(result);
        }
    }


    private ImageView target;

    public BitmapLoadTask(ImageView target) {
        this.target = target;
    }
}
