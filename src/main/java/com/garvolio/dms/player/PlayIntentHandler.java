/*
 * Decodes a play Intent carried in a message and routes its data URI to the right way of playing
 * it on the looper's thread. Email attachments with a file scheme and content URIs under the media
 * and email-attachment authorities go to the caller's asynchronous query handlers. MMS and
 * gmail-ls attachments are copied into a cache file and played by path. File URIs are played
 * directly, and http or https URIs go to streaming when the file type passes
 * MediaFile.isSelfDecodeFileType. All results go back through the shared PlayerCaller, and every
 * exception is caught and logged, so a bad Intent never stops the looper.
 */
package com.garvolio.dms.player;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.garvolio.app.GarvolioApp;
import com.garvolio.util.misc.MediaUriUtils;
import com.garvolio.util.misc.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** 播放相关Intent消息处理器 */
final class PlayIntentHandler extends Handler
{
    /**
     * Receives every outcome: lazily created query handlers, cache-file creation, and the
     * fileToPlay and httpToPlay entry points.
     */
    final PlayerCaller caller;
    
    PlayIntentHandler(final PlayerCaller caller, Looper looper)
    {
       super(looper);
       this.caller = caller;
    }

    /** 只保留名称中的文件名部分 */
    private static String toFileName(String name)
    {
        // Keeps only the last path element of a provider-supplied name, so "a/b/song.mp3" becomes
        // "song.mp3" and ".." becomes "", and no directory part or dot-segment reaches
        // checkCacheDirAndFile; null passes through as null.
        if (name == null) return null;
        String fileName = new File(name).getName();
        if (".".equals(fileName) || "..".equals(fileName)) return "";
        return fileName;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        try
        {
            // Only what == 1 is handled, with msg.obj expected to be an Intent; any other code, or
            // an obj of another type (the cast throws and is caught below), does nothing.
            switch (msg.what)
            {
                case 1:// 表示播放
                    
                    // 解析来自Intent的播放
                    Intent intentVPlay = (Intent) msg.obj;
                    // A missing Intent, a missing data URI or an empty URI string ends handling
                    // with no playback.
                    Uri vplayUri = intentVPlay == null ? null : intentVPlay.getData();
                    if (vplayUri != null && vplayUri.toString().length() > 0)
                    {
                        final String vplayScheme = vplayUri.getScheme();
                        final String vplayUriString = vplayUri.toString();
                        // idx marks the email app's URIs; idxs is the position of the first colon
                        // anywhere in the URI string, not only after the scheme.
                        int idx = vplayUriString.indexOf("com.android.email");
                        int idxs = vplayUriString.indexOf(":");
                        // Email attachments delivered with a file scheme are converted and queried
                        // here; any other email URI falls through to the scheme dispatch below.
                        if (idx != -1)// 邮件附件
                        {
                            if (!StringUtils.isEmpty(vplayScheme))
                            {
                                if (vplayScheme.equalsIgnoreCase("file"))
                                {
                                    if (idxs != -1)
                                    {
                                        try
                                        {
                                            ContentResolver cr = GarvolioApp.appContext.getContentResolver();
                                            // The converted URI is also stored on the pending
                                            // Intent, because SongQueryHandler reads the account
                                            // and attachment ids from that Intent's path when the
                                            // query completes.
                                            vplayUri = MediaUriUtils.convertUri(vplayUri);
                                            if (GarvolioApp.pendingIntent != null) GarvolioApp.pendingIntent.setData(vplayUri);
                                            caller.mEmailAsyncQueryHandler.startQuery(0, null, vplayUri, new String[] {
                                                    MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
                                                    "_display_name", "_size" },
                                                    null, null,
                                                    null);
                                            // Leaves the whole switch, so a successfully started
                                            // email query skips the scheme dispatch; if anything
                                            // above throws, the exception is logged and the same
                                            // URI is tried again by scheme.
                                            break;
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                    
                                }
                            }
                        }
                        
                        if (vplayScheme != null)// 根据scheme区分
                        {
                            if (ContentResolver.SCHEME_CONTENT.equals(vplayScheme))// content Uri播放（媒体库、邮件附件、彩信、Gmail附件）
                            {
                                // Media-store URIs get a title, artist and data projection; the
                                // completion handler is expected to take the title and play from
                                // the data path.
                                if ("media".equals(vplayUri.getAuthority()))
                                {
                                    // The query handlers are created on first use only, so
                                    // initAsyncQueryHandler runs once per caller unless the
                                    // handlers are cleared.
                                    if (caller.mAsyncQueryHandler == null)
                                    {
                                        caller.initAsyncQueryHandler();
                                    }
                                    caller.mAsyncQueryHandler.startQuery(0, null, vplayUri, new String[] {
                                            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                                            MediaStore.Audio.Media.DATA }, null, null,
                                            null);
                                }
                                else if ("com.android.email.attachmentprovider".equals(vplayUri.getAuthority()))
                                {
                                    if (caller.mEmailAsyncQueryHandler == null)
                                    {
                                        caller.initAsyncQueryHandler();
                                    }
                                    caller.mEmailAsyncQueryHandler.startQuery(0, null, vplayUri, new String[] {
                                            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
                                            "_display_name", "_size" },
                                            null, null,
                                            null);
                                }
                                else if ("mms".equalsIgnoreCase(vplayUri.getAuthority()))
                                {
                                    // The MMS part is read synchronously on this handler's thread;
                                    // only the first row is used, and the cursor is closed in the
                                    // outer finally whatever happens.
                                    Cursor mmsCursor = GarvolioApp.appContext.getContentResolver().query(vplayUri, null,
                                            null, null,
                                            null);
                                    try
                                    {
                                        if (mmsCursor != null && mmsCursor.moveToFirst())
                                        {
                                            InputStream is = null;
                                            // The name is taken from "name", then "cl", then built
                                            // from the _data file name plus a MIME-derived
                                            // extension, stopping at the first non-empty result.
                                            int nameIndex = mmsCursor.getColumnIndex("name");
                                            try
                                            {
                                                String fName = mmsCursor.getString(nameIndex);

                                                if (StringUtils.isEmpty(fName))
                                                {
                                                    fName = mmsCursor.getString(mmsCursor
                                                            .getColumnIndex("cl"));// 彩信附件用cl列存放文件名称
                                                    if (StringUtils.isEmpty(fName))
                                                    {
                                                        String realName = mmsCursor.getString(mmsCursor
                                                                .getColumnIndex(MediaStore.Audio.Media.DATA));
                                                        if (!StringUtils.isEmpty(realName))
                                                        {
                                                            // Takes the text after the last slash only when that
                                                            // slash is neither first nor last; for example
                                                            // "/data/parts/PART_1" gives "PART_1", while "/x"
                                                            // and "dir/" leave fName empty.
                                                            int fileNamePartLen = realName.lastIndexOf("/");
                                                            if (fileNamePartLen > 0 && fileNamePartLen < realName.length() - 1)
                                                                fName = realName.substring(fileNamePartLen + 1);
                                                            if (!StringUtils.isEmpty(fName))
                                                            {
                                                                // 扩展名取自ct列（MIME类型）
                                                                String fileExt = "";
                                                                String realExt = mmsCursor.getString(mmsCursor
                                                                        .getColumnIndex("ct"));
                                                                if (!StringUtils.isEmpty(realExt))
                                                                {
                                                                    // The extension is the MIME subtype after the last
                                                                    // slash, so ct "audio/amr" turns "PART_1" into
                                                                    // "PART_1.amr"; a ct with no usable slash adds no
                                                                    // extension.
                                                                    int fileExtPartLen = realExt.lastIndexOf("/");
                                                                    if (fileExtPartLen > 0 && fileExtPartLen < realExt.length() - 1)
                                                                        fileExt = realExt.substring(fileExtPartLen + 1);
                                                                }
                                                                if (!StringUtils.isEmpty(fileExt)) fName += "." + fileExt;
                                                            }
                                                        }
                                                    }
                                                }
                                                // The chosen name is reduced to a bare file name
                                                // before any file is created, and an empty result
                                                // skips the copy and playback.
                                                fName = toFileName(fName);
                                                if (!StringUtils.isEmpty(fName))
                                                {
                                                    // A null from checkCacheDirAndFile means no cache
                                                    // file is available, and the attachment is then
                                                    // neither copied nor played.
                                                    File toFile = caller.checkCacheDirAndFile(fName);
                                                    if (toFile != null)
                                                    {
                                                        ContentResolver cr = GarvolioApp.appContext
                                                                .getContentResolver();
                                                        is = cr.openInputStream(vplayUri);
                                                        // Overwrites any existing cache file of the same
                                                        // name with the attachment's full contents, copied
                                                        // in 8 KB chunks.
                                                        OutputStream os = new FileOutputStream(toFile);
                                                        // Copied until the end of the stream; available()
                                                        // may report less than the whole attachment.
                                                        byte[] buff = new byte[8192];
                                                        for (int n; (n = is.read(buff)) != -1;) os.write(buff, 0, n);
                                                        is.close();
                                                        os.close();
                                                        // Playback starts only after both streams are
                                                        // closed, so the player opens a complete file.
                                                        if (!StringUtils.isEmpty(toFile.toString())) caller
                                                                .fileToPlay(toFile.toString());
                                                    }
                                                }
                                            }
                                            catch (IOException e)
                                            {
                                                e.printStackTrace();
                                            }
                                            finally
                                            {
                                                // Closes the input again when the copy threw before
                                                // its own close; a second close of an already closed
                                                // stream is harmless here.
                                                if (is != null)
                                                {
                                                    try
                                                    {
                                                        is.close();
                                                    }
                                                    catch (IOException e)
                                                    {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                    finally
                                    {
                                        if (mmsCursor != null) mmsCursor.close();
                                    }
                                }
                                else if (vplayUriString.indexOf("gmail-ls/messages") != -1)
                                {
                                    // A SecurityException from querying or opening the attachment
                                    // is dropped without logging, while other exceptions are
                                    // printed.
                                    try
                                    {
                                        ContentResolver cr = GarvolioApp.appContext.getContentResolver();
                                        Cursor gmailcursor = cr
                                                .query(vplayUri, new String[] { "_display_name" }, null, null, null);
                                        if (gmailcursor != null)
                                        {
                                            try
                                            {
                                                if (gmailcursor.moveToFirst())
                                                {
                                                    String realName = null;
                                                    int fileNameIndex = -1;
                                                    int filepathIndex = -1;
                                                    fileNameIndex = gmailcursor
                                                            .getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                                    filepathIndex = gmailcursor
                                                            .getColumnIndex(MediaStore.Audio.Media.DATA);
                                                    // Copies only when the provider gives a display name
                                                    // and no _data column, that is, when no local path
                                                    // can be played directly.
                                                    if (fileNameIndex >= 0 && filepathIndex < 0)
                                                    {
                                                        realName = toFileName(gmailcursor.getString(fileNameIndex));
                                                        // These breaks leave the whole switch, and the
                                                        // finally below still closes the cursor.
                                                        if (StringUtils.isEmpty(realName)) break;
                                                        File toFile = caller.checkCacheDirAndFile(realName);
                                                        if (toFile == null) break;
                                                        ContentResolver rescr = GarvolioApp.appContext
                                                                .getContentResolver();
                                                        // A null stream skips the copy, so the cache file
                                                        // may be created but nothing is played.
                                                        InputStream is = rescr.openInputStream(vplayUri);
                                                        if (is != null)
                                                        {
                                                            OutputStream os = new FileOutputStream(toFile);
                                                            byte[] buff = new byte[8192];
                                                            for (int n; (n = is.read(buff)) != -1;) os.write(buff, 0, n);
                                                            is.close();
                                                            os.close();
                                                            if (!StringUtils.isEmpty(toFile.toString()))
                                                                caller.fileToPlay(toFile
                                                                        .toString());
                                                        }
                                                    }
                                                }
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                            finally
                                            {
                                                if (gmailcursor != null)
                                                {
                                                    gmailcursor.close();
                                                }
                                            }
                                        }
                                    }
                                    catch (SecurityException e)
                                    {
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                else
                                {
                                    // Any other content authority is queried with a null
                                    // projection, so every column comes back and the completion
                                    // handler picks the ones it knows.
                                    if (caller.mAsyncQueryHandler == null)
                                    {
                                        caller.initAsyncQueryHandler();
                                    }
                                    caller.mAsyncQueryHandler.startQuery(0, null, vplayUri, null, null, null, null);
                                }
                            }
                            else if (ContentResolver.SCHEME_FILE.equals(vplayScheme))// 本地路径播放
                            {
                                // Tries the still-encoded path first and, only when no such file
                                // exists, the decoded one; for example "/sdcard/My%20Song.mp3"
                                // fails and "/sdcard/My Song.mp3" is used. The decoded path is
                                // played even if it does not exist either.
                                String vplayFilePath = vplayUri.getEncodedPath();
                                File vplayFile = new File(vplayFilePath);
                                if (!vplayFile.exists())
                                {
                                    vplayFilePath = vplayUri.getPath();
                                }
                                
                                if (!StringUtils.isEmpty(vplayFilePath)) caller.fileToPlay(vplayFilePath);
                            }
                            else if ("http".equalsIgnoreCase(vplayScheme) || "https".equalsIgnoreCase(vplayScheme))// 网络路径播放
                            {
                                // The last path segment serves both as the display file name and
                                // as the type check; a URL ending in "/" or with an unsupported
                                // extension is ignored.
                                String fname = vplayUri.getLastPathSegment();
                                if (!StringUtils.isEmpty(fname) && MediaFile.isSelfDecodeFileType(fname))
                                {
                                    String surl = vplayUri.toString();
                                    // Optional extras describe the track; any that are absent
                                    // arrive as null.
                                    String songTitle = intentVPlay.getStringExtra("song_title");
                                    String songArtist = intentVPlay.getStringExtra("song_artist");
                                    String songDmid = intentVPlay.getStringExtra("song_dmid");
                                    caller.httpToPlay(surl, fname, songTitle, songArtist,
                                            songDmid);
                                }
                            }
                        }
                    }
                    // Also reached after an email query falls through, or when no branch matched,
                    // leaving the message without effect.
                    break;
            }
        }
        catch (Exception ex)
        {
            // Catches anything the branches did not, including a wrong msg.obj type, so the
            // Handler keeps processing later messages.
            ex.printStackTrace();
        }
    }

}
