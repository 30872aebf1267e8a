package com.garvolio.dms.player;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.player.old.Song;
import com.garvolio.dms.player.old.SongAdapter;
import com.garvolio.util.misc.MediaUriUtils;
import com.garvolio.util.misc.StringUtils;

import java.io.File;
import java.util.List;

/** 单独Song查询handler */
final class SongQueryHandler extends AsyncQueryHandler
{
    final PlayerCaller caller;
    
    SongQueryHandler(final PlayerCaller paramCaller, ContentResolver cr)
    {
        super(cr);
        caller = paramCaller;

    }

    /**
     * Builds a Song from an email attachment query, using the pending Intent's Uri for attachment
     * ids.
     */
    @Override
    protected final void onQueryComplete(final int token, final Object cookie, final Cursor cursor)
    {
        try
        {
            if (cursor != null && cursor.moveToFirst())
            {
                int ixSize = cursor.getColumnIndex("_size");
                int ixSongId = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int ixDisplayName = cursor.getColumnIndex("_display_name");
                int ixDataLocal = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                String inPath = "";
                if (ixDataLocal >= 0) inPath = cursor.getString(ixDataLocal);
                Song song = new Song();
                song.LocalUrl = inPath;
                song = SongAdapter.fitSongID(song);
                Song ss = SongAdapter.addSong(song);
                // A negative play length is clamped to 0.
                if (ss.PlayLength < 0) ss.PlayLength = 0;
                Intent mIntent = GarvolioApp.pendingIntent;
                if (mIntent != null)
                {
                    Uri mUri = mIntent.getData();
                    // The Uri path must have at least three segments, the first two numeric: they
                    // are parsed as the ids passed to getAttachmentFile; a shorter or non-numeric
                    // path throws and is caught below.
                    List<String> values = mUri.getPathSegments();
                    String id = values.get(0);
                    String name = values.get(1);
                    values.get(2);
                    File inFile = MediaUriUtils.getAttachmentFile(GarvolioApp.appContext, Long.parseLong(id),
                            Long.parseLong(name));
                    ss.Filename = "";
                    if (ixDisplayName >= 0)
                    {
                        ss.Filename = cursor.getString(ixDisplayName);
                    }
                    ss.Path = inFile.getParent();
                    try
                    {
                        // The cursor size is used only when the song has no positive size yet and
                        // the column exists.
                        if (ss.FileSize <= 0 && ixSize >= 0) ss.FileSize = cursor.getInt(ixSize);
                    }
                    catch (Exception e)
                    {
                    }
                    if (StringUtils.isEmpty(ss.Comments)) ss.Comments = "";
                    if (StringUtils.isEmpty(ss.Album)) ss.Album = "";
                    ss.intellectAnalyze();
                    caller.toNewDmTrackPlay(ss);
                    // Clearing the data marks the pending Intent as consumed so a later query does
                    // not replay it.
                    mIntent.setData(null);
                }
            }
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
