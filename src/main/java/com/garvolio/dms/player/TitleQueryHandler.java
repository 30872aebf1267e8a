/*
 * Completes a content-URI play request: from the first result row it stores a title and artist on
 * the caller, then plays from the _data file path when the provider supplies one. Missing columns
 * are skipped one by one, so a provider with only a display name still sets a title without
 * starting playback.
 */
package com.garvolio.dms.player;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.garvolio.util.misc.StringUtils;

/** title查询handler */
final class TitleQueryHandler extends AsyncQueryHandler
{
    /**
     * Shared player state: mTitle and mArtist are written here before fileToPlay is called.
     */
    final PlayerCaller caller;
    
    TitleQueryHandler(final PlayerCaller caller, ContentResolver cr)
    {
        super(cr);
        this.caller = caller;
    }
    
    @Override
    protected final void onQueryComplete(final int token, final Object cookie, final Cursor cursor)
    {
        try
        {
            // Only the first row counts; a null or empty cursor leaves the caller's title and
            // artist unchanged.
            if (cursor != null && cursor.moveToFirst())
            {
                int ixTitle = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
                int ixArtist = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
                int ixSongId = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int ixDisplayName = cursor.getColumnIndex("_display_name");
                int ixDataName = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                long songID = -1;
                if (ixSongId >= 0) songID = cursor.getLong(ixSongId);
                // Artist is read only alongside a TITLE column; with a display name alone, mArtist
                // keeps its previous value.
                if (ixTitle >= 0)
                {
                    caller.mTitle = cursor.getString(ixTitle);
                    if (ixArtist >= 0) caller.mArtist = cursor.getString(ixArtist);
                }
                else if (ixDisplayName >= 0)
                {
                    caller.mTitle = cursor.getString(ixDisplayName);
                }
                // A null or empty path starts nothing, even though the title may already have been
                // updated.
                if (ixDataName >= 0)// 直接按文件路径播放
                {
                    String realPath = cursor.getString(ixDataName);
                    if (!StringUtils.isEmpty(realPath))
                    {
                        caller.fileToPlay(realPath);
                    }
                }
            }
            // The cursor is closed here and again in finally; the second close is wrapped so it
            // cannot throw out.
            if (cursor != null) cursor.close();
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                }
                catch (Exception e)
                {
                }
            }
        }
    }
}
