/*
 * Finishes an email-attachment play request once its query returns: the first row's data path,
 * display name and size become a Song that is registered through SongAdapter and started with the
 * caller's toNewDmTrackPlay. The attachment's account and attachment ids come from the data URI
 * that PlayIntentHandler stored on GarvolioApp.pendingIntent, and that data is then cleared so the
 * same request is not replayed.
 */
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
    /**
     * The player whose toNewDmTrackPlay receives the finished Song.
     */
    final PlayerCaller caller;
    
    SongQueryHandler(final PlayerCaller caller, ContentResolver cr)
    {
        super(cr);
        this.caller = caller;

    }

    @Override
    protected final void onQueryComplete(final int token, final Object cookie, final Cursor cursor)
    {
        try
        {
            // Only the first row is used; an empty or null cursor ends with no playback.
            if (cursor != null && cursor.moveToFirst())
            {
                int ixSize = cursor.getColumnIndex("_size");
                int ixSongId = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int ixDisplayName = cursor.getColumnIndex("_display_name");
                int ixDataLocal = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                String inPath = "";
                // When there is no _data column the local URL stays "", and fitSongID and addSong
                // decide the identity from that.
                if (ixDataLocal >= 0) inPath = cursor.getString(ixDataLocal);
                Song song = new Song();
                song.LocalUrl = inPath;
                song = SongAdapter.fitSongID(song);
                Song addedSong = SongAdapter.addSong(song);
                // A negative play length from the registered song is clamped to 0.
                if (addedSong.PlayLength < 0) addedSong.PlayLength = 0;
                Intent intent = GarvolioApp.pendingIntent;
                if (intent != null)
                {
                    Uri uri = intent.getData();
                    // The path must have at least three segments, with the first two numeric
                    // account and attachment ids; otherwise get or parseLong throws and the
                    // Throwable catch logs it without playing.
                    List<String> values = uri.getPathSegments();
                    String accountId = values.get(0);
                    String attachmentId = values.get(1);
                    values.get(2);
                    File inFile = MediaUriUtils.getAttachmentFile(GarvolioApp.appContext, Long.parseLong(accountId),
                            Long.parseLong(attachmentId));
                    addedSong.Filename = "";
                    if (ixDisplayName >= 0)
                    {
                        addedSong.Filename = cursor.getString(ixDisplayName);
                    }
                    // Path is the directory of the attachment file, while Filename comes from the
                    // display name or stays "" when the provider has no such column.
                    addedSong.Path = inFile.getParent();
                    try
                    {
                        // The cursor's size is used only when the song has no positive size yet; a
                        // failure to read it is ignored.
                        if (addedSong.FileSize <= 0 && ixSize >= 0) addedSong.FileSize = cursor.getInt(ixSize);
                    }
                    catch (Exception e)
                    {
                    }
                    // Empty comment and album values are normalized to "" before intellectAnalyze
                    // runs.
                    if (StringUtils.isEmpty(addedSong.Comments)) addedSong.Comments = "";
                    if (StringUtils.isEmpty(addedSong.Album)) addedSong.Album = "";
                    addedSong.intellectAnalyze();
                    caller.toNewDmTrackPlay(addedSong);
                    // Clearing the data makes this a one-shot request; a later completion finds a
                    // null URI and throws, which is caught.
                    intent.setData(null);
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
