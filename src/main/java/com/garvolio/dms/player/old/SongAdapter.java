/*
 * Keeps a process-wide registry of Song objects keyed by SongID and merges incoming songs into it.
 * addSong first lets merger fold s into any song already registered under s.SongID. fitSongID then
 * gives the result an ID, and only after that is it stored, if that ID is free. The helpers at the
 * end return their argument unchanged.
 */
package com.garvolio.dms.player.old;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

public class SongAdapter {

    /**
     * Raw map from SongID string to Song, reached through static access by all callers.
     */
    public static HashMap songList = new HashMap();

    public static Song fitSongID(Song s) {
        // Fills an empty SongID in place, trying DMID first and then "LID@" plus the hashCode of
        // the untrimmed LocalUrl. The last fallback is DMID again, which may itself be null or
        // empty. A non-empty SongID is never changed.
        if (s.SongID == null || s.SongID.length() <= 0) {
            if (s.DMID != null && s.DMID.length() > 0) {
                s.SongID = s.DMID;
            } else if (s.LocalUrl != null && !s.LocalUrl.trim().equals("")) {
                s.SongID = "LID@" + String.valueOf(s.LocalUrl.hashCode());
            } else {
                s.SongID = s.DMID;
            }
        }
        return s;
    }


    public static Song newSong(String songid) {
        // Returns the registered song if there is one; a newly made Song is not put into songList.
        Song s = (Song) songList.get(songid);
        if (s == null) {
            s = new Song();
            s.SongID = songid;
        }
        return s;
    }

    public static Song addSong(Song s) {

        // With overwrite false, values already registered win over those in s.
        return addSong(s, false);
    }


    public static Song addSong(Song s, boolean overwrite) {
        // merger looks up the raw SongID before fitSongID fills it, so a song with an empty SongID
        // only matches an entry stored under that same empty key.
        Song temp = merger(s, overwrite); //合并相同的 歌曲
        fitSongID(temp);
        // When the derived ID is already taken, temp is still returned but the map keeps the older
        // song.
        if (!songList.containsKey(temp.SongID)) {
            songList.put(temp.SongID, temp);
        }
        return temp;

    }

    /**
     * 合并歌曲
     */
    public static Song merger(Song s, boolean overwrite) {
        //处理需要更新的字段
        Song fs = (Song) songList.get(s.SongID);//查询歌曲列表中同id的歌曲

        // Returns the registered song after updating it in place, or s itself when nothing is
        // registered under s.SongID.
        if (fs != null) {

            if (overwrite) {
                // In overwrite mode each non-blank field of s replaces the stored one. Artist and
                // Album are skipped when they contain "未知" anywhere, but Title is not.
                if (s.Title != null && s.Title.trim().length() > 0) {
                    fs.Title = s.Title;
                }

                if (s.Artist != null && s.Artist.trim().length() > 0 && s.Artist.indexOf("未知") < 0) {
                    fs.Artist = s.Artist;
                }

                if (s.Album != null && s.Album.trim().length() > 0 && s.Album.indexOf("未知") < 0) {
                    fs.Album = s.Album;
                }

                if (s.LocalUrl != null && s.LocalUrl.trim().length() > 0) {
                    try {
                        // LocalUrl moves only when the new file exists on disk. The old file is
                        // then deleted unless both paths are equal as written, not as resolved.
                        // Exceptions here are swallowed, leaving whatever path was last assigned.
                        File fstemp = new File(s.LocalUrl);
                        if (fstemp.exists()) {
                            // the registered file is replaced by the new one, unless it is that file
                            File fstemp1 = new File(fs.LocalUrl == null ? "" : fs.LocalUrl);
                            fs.LocalUrl = s.LocalUrl;
                            if (fstemp1.exists() && !fstemp1.equals(fstemp)) {
                                fstemp1.delete();
                            }
                        }
                    } catch (Exception x) {
                    }
                }

                if (s.LowQualityMediaUrl != null && s.LowQualityMediaUrl.trim().length() > 0) {
                    fs.LowQualityMediaUrl = s.LowQualityMediaUrl;
                }

                if (s.HighQualityMediaUrl != null && s.HighQualityMediaUrl.trim().length() > 0) {
                    fs.HighQualityMediaUrl = s.HighQualityMediaUrl;
                }

                if (s.Filename != null && s.Filename.trim().length() > 0) {
                    fs.Filename = s.Filename;
                }

                if (s.LyricUrl != null && s.LyricUrl.trim().length() > 0) {
                    fs.LyricUrl = s.LyricUrl;
                }

                if (s.ImageUrl != null && s.ImageUrl.trim().length() > 0) {
                    fs.ImageUrl = s.ImageUrl;
                }

                if (s.DMID != null && s.DMID.trim().length() > 0) {
                    fs.DMID = s.DMID;
                }
            } else {
                // When overwrite is false, values already registered win. A field is taken from s only
                // where the registered one is blank, and for Artist and Album also where it is
                // "未知".
                if (fs.Title == null || fs.Title.trim().length() <= 0) {
                    fs.Title = s.Title;
                }

                if (fs.Artist == null || fs.Artist.trim().length() <= 0 || fs.Artist.equals("未知")) {
                    fs.Artist = s.Artist;
                }

                if (fs.Album == null || fs.Album.trim().length() <= 0 || fs.Album.equals("未知")) {
                    fs.Album = s.Album;
                }

                // Entered only when the stored LocalUrl is blank, so the File below is built from
                // that blank path. If it does not exist, s.LocalUrl is taken; otherwise the file
                // at s.LocalUrl is deleted.
                if (fs.LocalUrl == null || fs.LocalUrl.trim().length() <= 0) {
                    try {
                        File fstemp = new File(fs.LocalUrl == null ? "" : fs.LocalUrl);
                        if (!fstemp.exists()) {
                            fs.LocalUrl = s.LocalUrl;
                        } else {
                            File fstemp1 = new File(s.LocalUrl);
                            if (fstemp1.exists()) {
                                fstemp1.delete();
                            }
                        }
                    } catch (Exception x) {
                    }
                }

                if (fs.LowQualityMediaUrl == null || fs.LowQualityMediaUrl.trim().length() <= 0) {
                    fs.LowQualityMediaUrl = s.LowQualityMediaUrl;
                }

                if (fs.HighQualityMediaUrl == null || fs.HighQualityMediaUrl.trim().length() <= 0) {
                    fs.HighQualityMediaUrl = s.HighQualityMediaUrl;
                }

                if (fs.Filename == null || fs.Filename.trim().length() <= 0) {
                    fs.Filename = s.Filename;
                }

                if (fs.LyricUrl == null || fs.LyricUrl.trim().length() <= 0) {
                    fs.LyricUrl = s.LyricUrl;
                }

                if (fs.ImageUrl == null || fs.ImageUrl.trim().length() <= 0) {
                    fs.ImageUrl = s.ImageUrl;
                }

                if (fs.DMID == null || fs.DMID.trim().length() <= 0) {
                    fs.DMID = s.DMID;
                }
            }

            return fs;
        } else {
            return s;
        }

    }

    public static Song mergerByDMID(Song s) {
        // A linear scan returns the first registered song with the same DMID, in HashMap order, or
        // s itself. Nothing is merged or registered, and an empty DMID matches any song whose DMID
        // is empty.
        Iterator iter = songList.values().iterator();
        while (iter.hasNext()) {
            Song song = (Song) iter.next();
            if (song.DMID != null && song.DMID.equals(s.DMID)) {
                return song;
            }
        }
        return s;
    }

    public static Song mergerSongInfo(Song ss, Song sd) {
        return sd;
    }

    public static Song getSongById(String songId) {
        // Null when no song is registered under songId.
        return (Song) songList.get(songId);
    }


    /**
     * Returns ss as given. loadLocalLyric, loadLocalAlbumPic, searchLyric and searchAlbumPic
     * likewise return their song and ignore the other arguments.
     */
    public static Song fillSongInfo(Song ss) {
        return ss;
    }

    public static Song loadLocalLyric(Song s, String lrcFolder) {
        return s;
    }

    public static Song loadLocalAlbumPic(Song s, String picFolder) {
        return s;
    }

    public static Song searchLyric(Song s, boolean force) {
        return s;
    }


    public static Song searchAlbumPic(Song s, boolean force) {
        return s;
    }


}
