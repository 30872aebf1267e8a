/*
 * Holds one track's metadata in public fields and fills in title, artist and album from a file
 * name when they are missing. It checks whether a local copy still exists, and writes itself into
 * a dmd byte buffer through the MetaData helpers appendHead, writeFieldDmd and modifyLength.
 * Equality and hashing rest on SongID. equals first lets SongAdapter.fitSongID fill an empty
 * SongID on both songs, so comparing can change them. The cover Bitmap is static, so every Song
 * shares it and release() clears it for all.
 */
package com.garvolio.dms.player.old;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.garvolio.util.misc.ByteArrayBuilder;
import com.garvolio.util.misc.MediaUriUtils;
import com.garvolio.util.misc.StringUtils;

import java.io.File;
import java.util.List;

public class Song extends MetaData {

    public static final int DOWNLOAD_URL = 2;
    public static final int HIGH_QUALITY_URL = 1;
    public static final int LOW_QUALITY_URL = 0;

    public String SongID = "";
    public String DMID = "";
    public String Title = "";
    public String Artist = "";
    public String Album = "";
    public String PublishData = "";
    public String Lyricist = "";
    public String Composer = "";
    public String Sire = "";
    public String Language = "";
    public String LowQualityMediaUrl = "";
    public String HighQualityMediaUrl = "";
    public String DownloadMediaUrl = "";
    public String LyricUrl = "";
    public String Filename = "";
    public String LocalUrl = "";//本地文件路径
    public String ImageUrl = "";
    public long PlayLength = 0;
    public int GlobalHeat = 0;
    public String Genre = "";
    public String RingUrl = "";
    public String des;
    public String desValue;
    /**
     * Static, so one bitmap is shared by every Song instance rather than kept per track.
     */
    public static Bitmap image = null;
    public String lrcData = null;
    public String lrcPath;

    public String PS = "";
    public String Pos = "";
    public String Sect = "";
    public String TitlePinyin = "";
    public String ArtistPinyin = "";
    public String AlbumPinyin = "";
    public String FileNamePinyin = "";
    public String Rate = "";
    public String Sampling = "";
    public int FileSize = 0;
    public String CreateTime = "";
    public int ArtistResIndex = 0;
    public int AlbumResIndex = 0;
    public String Path = "";
    public int From = 0;
    public String Comments = "";
    public String MusicType = "";
    public String fakeLink;

    public Song() {
        super();
        // Type lets list code such as SongList.countSongNumber and toDMD tell songs from sublists
        // without instanceof.
        this.Type = TYPE_SONG;
    }

    /**
     * 生成本地key
     */
    public String createLocalKey(String path) {
        // A null or empty path gives an empty key. Otherwise the key is "dm" plus the path's
        // hashCode, which can be negative (for example "dm-12345"), and two different paths can
        // share a key.
        String localkey = "";
        if (path != null && !path.equals("")) {
            localkey = "dm" + String.valueOf(path.hashCode());
        }
        return localkey;
    }

    /**
     * Fills Title, Artist and Album in place and writes "未知" into any of them still empty
     * afterwards; values already present are only trimmed.
     */
    public void intellectAnalyze() {
        if (StringUtils.isEmpty(this.Title)
                || (!StringUtils.isEmpty(this.Title) && "未知".equals(this.Title))) {
            //判定歌曲名
            if (this.Filename != null) {
                // Uses the last dot, and only past index 0: "Song.live.mp3" gives "Song.live",
                // while ".mp3" stays whole.
                int ind = this.Filename.lastIndexOf(".");
                if (ind > 0)
                    this.Title = this.Filename.substring(0, ind);
                else this.Title = this.Filename;
            }
            if (StringUtils.isEmpty(this.Title)) {
                this.Title = "未知";
            } else this.Title = this.Title.trim();
        } else this.Title = this.Title.trim();

        // Without an artist the title is split: an underscore means "title_artist", else a hyphen
        // means "artist-title". The second test on each line holds whenever the character occurs
        // at all.
        if (StringUtils.isEmpty(this.Artist)) {
            String tem = this.Title;
            if (tem.indexOf('_') > 0 && tem.indexOf('_') <= tem.lastIndexOf('_')) {
                // For example "Hello_Band" gives Title "Hello" and Artist "Band". Title has no
                // underscore left here, so the test below reduces to a non-empty title, which
                // always holds.
                this.Title = tem.substring(0, tem.indexOf('_'));
                if (this.Title.length() > (this.Title.indexOf('_') + 1))
                    this.Artist = tem.substring(tem.indexOf('_') + 1, tem.length());
            } else if (tem.indexOf('-') > 0 && tem.indexOf('-') <= tem.lastIndexOf('-')) {
                // For example "Band-Hello" gives Artist "Band", and Title becomes "Hello" only if
                // something follows the hyphen; that new Title is not trimmed again.
                this.Artist = tem.substring(0, tem.indexOf('-'));
                if (tem.length() > (tem.indexOf('-') + 1))
                    this.Title = tem.substring(tem.indexOf('-') + 1, tem.length());
            }

            if (StringUtils.isEmpty(this.Artist)) {
                this.Artist = "未知";
            } else this.Artist = this.Artist.trim();
        } else this.Artist = this.Artist.trim();

        if (StringUtils.isEmpty(this.Album)) {
            this.Album = "未知";
        } else this.Album = this.Album.trim();
    }

    /**
     * 智能识别歌名 歌手
     */
    public void intellectAnalyze(String fileName) {
        // Cuts at the first occurrence of the first listed extension found, ignoring case, so
        // "a.MP3.bak" becomes "a". An extension at index 0 is left in place, and fileName must not
        // be null.
        if (fileName.toLowerCase().indexOf(".mp3") > 0)
            fileName = fileName.substring(0, fileName.toLowerCase().indexOf(".mp3"));
        else if (fileName.toLowerCase().indexOf(".m4a") > 0)
            fileName = fileName.substring(0, fileName.toLowerCase().indexOf(".m4a"));
        else if (fileName.toLowerCase().indexOf(".aac") > 0)
            fileName = fileName.substring(0, fileName.toLowerCase().indexOf(".aac"));
        else if (fileName.toLowerCase().indexOf(".wav") > 0)
            fileName = fileName.substring(0, fileName.toLowerCase().indexOf(".wav"));
        else if (fileName.toLowerCase().indexOf(".flac") > 0)
            fileName = fileName.substring(0, fileName.toLowerCase().indexOf(".flac"));
        else if (fileName.toLowerCase().indexOf(".ape") > 0)
            fileName = fileName.substring(0, fileName.toLowerCase().indexOf(".ape"));

        // With exactly one underscore, not leading, "Hello_Band" gives Title "Hello" and Artist
        // "Band". Artist is set only if text follows the underscore.
        if (fileName.indexOf('_') > 0 && fileName.indexOf('_') == fileName.lastIndexOf('_')) {
            this.Title = fileName.substring(0, fileName.indexOf('_'));
            if (fileName.length() > (fileName.indexOf('_') + 1))
                this.Artist = fileName.substring(fileName.indexOf('_') + 1, fileName.length());
        } else {
            // Otherwise the name is cleaned. Any char above 256 marks it as non-English, brackets
            // and digits become spaces, and '-', '_' and '.' become '\n' to mark split points.
            boolean onlyEnglish = true;
            char[] arr = fileName.toCharArray();
            for (int i = 0; i < arr.length; i++) {
                if (arr[i] > 256) {
                    onlyEnglish = false;
                }
                if ("()[]{}".indexOf(arr[i]) >= 0) {
                    arr[i] = ' ';
                }
                if ("-_.".indexOf(arr[i]) >= 0) {
                    arr[i] = '\n';
                }
            }
            for (int i = 0; i < arr.length; i++) {
                if ("0123456789".indexOf(arr[i]) >= 0) {
                    arr[i] = ' ';
                }
            }
            // trim also drops '\n' at either end, since it is below a space, so "-歌名-" keeps no
            // separator.
            fileName = (new String(arr)).trim();
            // Names with only Latin-range chars are never split; the whole cleaned text,
            // separators included, becomes Title.
            if (onlyEnglish) {
                this.Title = fileName;
            } else {
                if (fileName.indexOf('\n') < 0) {
                    this.Title = fileName;
                } else {
                    int cnt = 0;
                    for (int i = 0; i < fileName.length(); i++) {
                        if (fileName.charAt(i) == '\n') cnt++;
                    }
                    if (cnt == 1) {
                        String ts1 = fileName.substring(0, fileName.indexOf('\n')).trim();
                        String ts2 = fileName.substring(fileName.lastIndexOf('\n') + 1, fileName.length()).trim();
                        // With one separator, the side of at most three chars is taken as the
                        // artist: "很长的歌名-歌手" gives Title "很长的歌名" and Artist "歌手". When both sides
                        // are short or both are long, they are joined with '_' into one title.
                        if (ts2.length() <= 3 && ts1.length() > 3) {
                            this.Title = ts1;
                            this.Artist = ts2;
                        } else if (ts2.length() > 3 && ts1.length() <= 3) {
                            this.Title = ts2;
                            this.Artist = ts1;
                        } else {
                            this.Title = ts1 + "_" + ts2;
                        }
                    } else if (cnt == 2) {
                        // With two separators, a third part naming aac or mp3 is dropped and the
                        // first two become title and artist; otherwise the first two form the
                        // title and the third the artist. Three or more separators set nothing.
                        String ts1 = fileName.substring(0, fileName.indexOf('\n')).trim();
                        String ts2 = fileName.substring(fileName.indexOf('\n') + 1, fileName.lastIndexOf('\n')).trim();
                        String ts3 = fileName.substring(fileName.lastIndexOf('\n') + 1, fileName.length()).trim();
                        if (ts3.toLowerCase().indexOf("aac") >= 0 || ts3.toLowerCase().indexOf("mp3") >= 0) {
                            this.Title = ts1;
                            this.Artist = ts2;
                        } else {
                            this.Title = ts1 + " " + ts2;
                            this.Artist = ts3;
                        }
                    }
                }
            }
        }
    }


    public boolean isLocal(Context context) {
        boolean bl = false;
        if (this.LocalUrl == null || "".equals(this.LocalUrl.trim())) {
            bl = false;
        } else if (this.LocalUrl.startsWith("content")) {
            // A content URI counts as local only if it has at least three path segments, the first
            // two parse as longs, and MediaUriUtils.checkMediaExists returns without throwing. Its
            // return value is not read, and any Throwable gives false.
            try {
                List<String> mediaUri = Uri.parse(this.LocalUrl).getPathSegments();
                String folder = mediaUri.get(0);
                String id = mediaUri.get(1);
                // the uri must carry a third path segment
                mediaUri.get(2);
                MediaUriUtils.checkMediaExists(context, Long.parseLong(folder), Long.parseLong(id));
                bl = true;
            } catch (Throwable t) {
                bl = false;
            }
        } else {
            // Any other string is treated as a file path and checked on disk.
            File f = new File(this.LocalUrl);
            bl = f.exists();
        }
        return bl;
    }

    /**
     * Returns the extension without its dot, or null when LocalUrl is empty. Content URIs take it
     * from Filename. Plain paths need a dot after index 0 and not at the end, and then the text
     * after the last dot is used, so "/music/a.mp3" gives "mp3".
     */
    public String getSongFileType() {
        if (LocalUrl != null && LocalUrl.length() > 0) {
            String exp = null;
            if (LocalUrl.startsWith("content")) {
                exp = MediaUriUtils.getFileExtension(Filename);

            } else if (LocalUrl.indexOf('.') > 0 && LocalUrl.indexOf('.') < (LocalUrl.length() - 1)) {
                try {
                    exp = LocalUrl.substring(LocalUrl.lastIndexOf('.') + 1, LocalUrl.length());
                } catch (Exception ex) {

                }
            }
            return exp;
        } else {
            return null;
        }

    }

    public void release() {
        // Recycles the shared bitmap and drops the reference, so no Song can draw it afterwards;
        // System.gc() only requests a collection.
        if (image != null) {
            image.recycle();
            image = null;
        }
        System.gc();
    }

    public boolean isLike = false;

    /**
     * 将播放歌曲转换为dmd文件形式
     */
    public void toDMD(ByteArrayBuilder dms) {

        // The start offset is kept so modifyLength can patch the element's length once every field
        // is written. Fields go out in this fixed order, numbers as decimal strings. The pinyin
        // fields, Comments, lyric data, des, desValue, isLike and fakeLink are not written.
        int elementOff = dms.size;
        appendHead(dms, LIST_META.song, EType.E);
        writeFieldDmd(dms, Album, LIST_META.al);
        writeFieldDmd(dms, PublishData, LIST_META.pu);//发布时间
        writeFieldDmd(dms, Lyricist, LIST_META.ly);
        writeFieldDmd(dms, Composer, LIST_META.co);
        writeFieldDmd(dms, Sire, LIST_META.ir);
        writeFieldDmd(dms, Language, LIST_META.la);
        writeFieldDmd(dms, LowQualityMediaUrl, LIST_META.lu);
        writeFieldDmd(dms, LyricUrl, LIST_META.lr);
        writeFieldDmd(dms, Filename, LIST_META.fn);
        writeFieldDmd(dms, LocalUrl, LIST_META.lc);
        writeFieldDmd(dms, ImageUrl, LIST_META.iu);
        writeFieldDmd(dms, String.valueOf(PlayLength), LIST_META.pl);
        writeFieldDmd(dms, String.valueOf(GlobalHeat), LIST_META.gh);
        writeFieldDmd(dms, Genre, LIST_META.gr);
        writeFieldDmd(dms, RingUrl, LIST_META.ru);
        writeFieldDmd(dms, PS, LIST_META.ps);
        writeFieldDmd(dms, Sect, LIST_META.se);
        writeFieldDmd(dms, DownloadMediaUrl, LIST_META.du);
        writeFieldDmd(dms, Rate, LIST_META.ra);
        writeFieldDmd(dms, HighQualityMediaUrl, LIST_META.hu);
        writeFieldDmd(dms, String.valueOf(FileSize), LIST_META.fs);
        writeFieldDmd(dms, CreateTime, LIST_META.ct);
        writeFieldDmd(dms, String.valueOf(ArtistResIndex), LIST_META.ar);
        writeFieldDmd(dms, String.valueOf(AlbumResIndex), LIST_META.ai);
        writeFieldDmd(dms, String.valueOf(From), LIST_META.fr);
        writeFieldDmd(dms, Sampling, LIST_META.sa);
        writeFieldDmd(dms, Title, LIST_META.ti);
        writeFieldDmd(dms, Artist, LIST_META.as);
        writeFieldDmd(dms, SongID, LIST_META.si);
        writeFieldDmd(dms, DMID, LIST_META.dd);
        writeFieldDmd(dms, Path, LIST_META.pa);
        writeFieldDmd(dms, MusicType, LIST_META.mt);
        writeFieldDmd(dms, Pos, LIST_META.pos);
        modifyLength(dms, elementOff);

    }

    public String getID() {
        return SongID;
    }

    /**
     * Equality compares SongID after fitSongID, which fills an empty SongID on both objects. Any
     * object that is not a Song is unequal.
     */
    public boolean equals(Object obj) {
        boolean reValue = false;
        if (obj instanceof Song) {
            Song sl = SongAdapter.fitSongID(this);
            Song cmp = SongAdapter.fitSongID((Song) obj);
            if (sl.SongID != null && sl.SongID.equals(cmp.SongID)) {
                reValue = true;
            }
        }

        return reValue;
    }

    public int hashCode() {
        // Hashes SongID as stored, without the fitSongID fill-in that equals applies, and needs
        // SongID to be non-null.
        return SongID.hashCode();
    }

    public String toString() {
        return "".concat(Title).concat("<").concat(Filename).concat("<").concat(Artist).concat("<").concat(SongID).concat("<").concat(DMID).concat("<").concat(LocalUrl);
    }

}
