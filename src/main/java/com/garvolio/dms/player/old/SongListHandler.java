/*
 * Builds a SongList from a SongList document that arrives as element and attribute callbacks.
 * startDocument creates the top-level list once. startElement opens a pending Song or nested
 * sublist and routes each attribute value into the song, the sublist or the top list. endElement
 * appends finished items to the top list. endDocument passes the list through
 * SongListAdapter.addFullSongList and keeps the returned object, which getSongList hands out. All
 * state is held in instance fields, so the callbacks must come in document order on one instance.
 */
package com.garvolio.dms.player.old;

import com.garvolio.dms.player.old.MetaData.EType;
import com.garvolio.dms.player.old.MetaData.FileType;
import com.garvolio.dms.player.old.MetaData.LIST_META;
import com.garvolio.util.misc.StringUtils;

final class SongListHandler implements DmdHandler {
    SongListHandler() {}

    /**
     * The top-level list. It is created by the first accepted startDocument and reused by later
     * ones on the same instance. Until it exists, startElement ignores every callback.
     */
    private SongList songList = null;
    /**
     * The sublist whose element is open. While it is non-null it takes the list attributes it
     * shares with songList: type, num, img, name, id, songlist_is_song, songlist_desc_detail,
     * songlist_Number, songlist_ps and songlist_parentPs.
     */
    private SongList nestedSongList = null;

    /**
     * The song whose element is open. Song attributes that arrive while this is null are dropped.
     */
    private Song currentSong = null;

    /**
     * Counters that endElement increments for each song and sublist it appends.
     */
    private int songCount = 0;
    private int nestedListCount = 0;

    public final SongList getSongList() {
        // A Number of 0 is replaced by the item count. For example, Number 0 with 5 ListItems
        // yields 5, while a parsed Number of 12 stays 12. The field is written on every call.
        if (songList != null) songList.Number = songList.Number == 0 ? songList.ListItems.size() : songList.Number;
        return songList;
    }

    @Override
    public final void endDocument() {
        // The field is replaced by the object addFullSongList returns, so getSongList called after
        // this hands out the adapter's result.
        if (songList != null) songList = SongListAdapter.addFullSongList(songList);
    }

    @Override
    public final void endElement(int el, int tag) {
        if (el == EType.E) {
            if (tag == LIST_META.song) {
                if (currentSong != null && songList != null) {
                    // The song is swapped for the object SongAdapter.addSong returns, and that
                    // returned object is what the list receives.
                    currentSong = SongAdapter.addSong(currentSong);
                    // Songs go to the top-level list even when their element sits inside an open
                    // sublist.
                    songList.addListItem(currentSong);
                    songCount++;

                    currentSong = null;
                }
            } else if (tag == LIST_META.sublist) {
                if (nestedSongList != null && songList != null) {
                    // The sublist object is appended first and then passed to
                    // SongListAdapter.addSampleSongList. Clearing the field afterwards lets the
                    // next sublist element start a fresh object.
                    songList.addListItem(nestedSongList);
                    nestedSongList = SongListAdapter.addSampleSongList(nestedSongList);
                    nestedListCount++;
                    nestedSongList = null;
                }
            }
        }
    }

    @Override
    public final boolean startDocument(int fileType, int fileId) {
        // Only SongList documents are accepted. The list is created only when none exists, so a
        // second document on the same instance adds to the first list.
        if (fileType == FileType.SongList) {
            if (songList == null) {
            	songList = new SongList(false);
            	// hasLoaded is set only when the list is created, so a reused list keeps the flag
            	// as it stands.
            	songList.hasLoaded = true;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean startElement(int el, int tag, String value) {
        // Before an accepted startDocument there is no list, and each callback is ignored but
        // still returns true.
        if (songList != null) {

            // el == 0 opens an element; otherwise value carries the content of the tag
            if (el == EType.E) {
                if (tag == LIST_META.song) {
                    // An open song or sublist is kept rather than replaced, so a repeated opening
                    // tag before the close keeps filling the same object.
                    if (currentSong == null) {
                        currentSong = new Song();
                    }
                } else if (tag == LIST_META.sublist) {
                    if (nestedSongList == null) {
                    	nestedSongList = new SongList(false);
                    }
                }
                return true;
            }

            // Each value callback is matched by its tag alone. A failed numeric parse, including
            // one on a null value, throws NumberFormatException. The catch below prints it and
            // leaves that field unchanged.
            try {
                switch (tag) {
                    // list:
                    case LIST_META.lid: {
                        // lid, des, lver, ismodify and updatetime always go to the top-level list,
                        // even while a sublist is open.
                        if (songList != null) songList.Lid = value;
                        break;
                    }
                    case LIST_META.type: {
                        // Shared list attributes go to the open sublist first and fall back to the
                        // top list. For example, type "3" read inside a sublist sets
                        // nestedSongList.Ltype to 3 and leaves songList.Ltype as it was.
                        if (nestedSongList != null) {
                            nestedSongList.Ltype = Integer.valueOf(value);
                        } else if (songList != null) {
                            songList.Ltype = Integer.valueOf(value);
                        }
                        break;
                    }
                    case LIST_META.num: {
                        if (nestedSongList != null) {
                            nestedSongList.Number = Integer.valueOf(value);
                        } else if (songList != null) {
                            songList.Number = Integer.valueOf(value);
                        }
                        break;
                    }
                    case LIST_META.img: {
                        if (nestedSongList != null) {
                            nestedSongList.IconUrl = value;
                        } else if (songList != null) {
                            songList.IconUrl = value;
                        }
                        break;
                    }
                    case LIST_META.des: {
                        if (songList != null) songList.Desc = value;
                        break;
                    }
                    case LIST_META.lver: {
                        if (songList != null) songList.Ver = value;
                        break;
                    }
                    case LIST_META.ismodify: {
                        if (songList != null) songList.isModify = Integer.valueOf(value);
                        break;
                    }
                    case LIST_META.updatetime: {
                        if (songList != null) songList.UpdateTime = value;
                        break;
                    }
                    case LIST_META.name: {
                        if (nestedSongList != null) {
                            nestedSongList.Title = value;
                        } else if (songList != null) {
                            songList.Title = value;
                        }
                        break;
                    }
                    case LIST_META.id: {
                        if (nestedSongList != null) {
                            nestedSongList.ID = value;
                        } else if (songList != null) {
                            songList.ID = value;
                        }
                        break;
                    }
                    case LIST_META.songlist_is_song: {
                        if (nestedSongList != null) {
                            // Boolean.parseBoolean does not throw. Any value other than a
                            // case-insensitive "true", including null, yields false.
                            nestedSongList.isSong = Boolean.parseBoolean(value);
                        } else if (songList != null) {
                            songList.isSong = Boolean.parseBoolean(value);
                        }
                        break;
                    }
                    case LIST_META.songlist_desc_detail: {
                        if (nestedSongList != null) {
                            // A value that StringUtils.isEmpty reports as empty is stored as the
                            // literal empty string, and any other value is stored as given. ps and
                            // parentPs below follow the same rule for both lists.
                            if (StringUtils.isEmpty(value))
                                nestedSongList.listDes = "";
                            else
                                nestedSongList.listDes = value;
                        } else if (songList != null) {
                            if (StringUtils.isEmpty(value))
                                songList.listDes = "";
                            else
                                songList.listDes = value;
                        }
                        break;
                    }
                    case LIST_META.songlist_Number: {
                        if (nestedSongList != null) {
                            // parseInt behaves like the Integer.valueOf calls elsewhere:
                            // non-numeric input throws and is caught the same way.
                            nestedSongList.listNum = Integer.parseInt(value);
                        } else if (songList != null) {
                            songList.listNum = Integer.parseInt(value);
                        }
                        break;
                    }
                    case LIST_META.songlist_ps: {
                        if (nestedSongList != null) {
                            if (StringUtils.isEmpty(value))
                                nestedSongList.ps = "";
                            else
                                nestedSongList.ps = value;
                        } else if (songList != null) {
                            if (StringUtils.isEmpty(value))
                                songList.ps = "";
                            else
                                songList.ps = value;
                        }
                        break;
                    }
                    case LIST_META.songlist_parentPs: {
                        if (nestedSongList != null) {
                            if (StringUtils.isEmpty(value))
                                nestedSongList.parentPs = "";
                            else
                                nestedSongList.parentPs = value;
                        } else if (songList != null) {
                            if (StringUtils.isEmpty(value))
                                songList.parentPs = "";
                            else
                                songList.parentPs = value;
                        }
                        break;
                    }
                    // item:
                    // base info:
                    case LIST_META.ti: {
                        // From here on, each attribute applies only while a song element is open,
                        // whatever list or sublist surrounds it.
                        if (currentSong != null) currentSong.Title = value;
                        break;
                    }
                    case LIST_META.as: {
                        if (currentSong != null) currentSong.Artist = value;
                        break;
                    }
                    case LIST_META.si: {
                        if (currentSong != null) currentSong.SongID = value;
                        break;
                    }
                    case LIST_META.dd: {
                        if (currentSong != null) currentSong.DMID = value;
                        break;
                    }
                    case LIST_META.fr: {
                        if (currentSong != null) {
                            // From, ArtistResIndex, AlbumResIndex, PlayLength, GlobalHeat and
                            // FileSize are parsed as integers. For example, "240" gives 240, while
                            // "4:00" throws and leaves the field as it was.
                            currentSong.From = Integer.valueOf(value);
                        }
                        break;
                    }
                    case LIST_META.sa: {
                        if (currentSong != null) currentSong.Sampling = value;
                        break;
                    }
                    case LIST_META.ar: {
                        if (currentSong != null) {
                            currentSong.ArtistResIndex = Integer.valueOf(value);
                        }
                        break;
                    }
                    case LIST_META.ai: {
                        if (currentSong != null) {
                            currentSong.AlbumResIndex = Integer.valueOf(value);
                        }
                        break;
                    }
                    // album info:
                    case LIST_META.al: {
                        if (currentSong != null) currentSong.Album = value;
                        break;
                    }
                    case LIST_META.pu: {
                        if (currentSong != null) currentSong.PublishData = value;
                        break;
                    }
                    case LIST_META.ly: {
                        if (currentSong != null) currentSong.Lyricist = value;
                        break;
                    }
                    case LIST_META.co: {
                        if (currentSong != null) currentSong.Composer = value;
                        break;
                    }
                    case LIST_META.ir: {
                        if (currentSong != null) currentSong.Sire = value;
                        break;
                    }
                    // other info:
                    case LIST_META.la: {
                        if (currentSong != null) currentSong.Language = value;
                        break;
                    }
                    case LIST_META.lu: {
                        if (currentSong != null) currentSong.LowQualityMediaUrl = value;
                        break;
                    }
                    case LIST_META.lr: {
                        if (currentSong != null) currentSong.LyricUrl = value;
                        break;
                    }
                    case LIST_META.fn: {
                        if (currentSong != null) currentSong.Filename = value;
                        break;
                    }
                    case LIST_META.lc: {
                        if (currentSong != null) currentSong.LocalUrl = value;
                        break;
                    }
                    case LIST_META.iu: {
                        if (currentSong != null) currentSong.ImageUrl = value;
                        break;
                    }
                    case LIST_META.pl: {
                        if (currentSong != null) {
                            currentSong.PlayLength = Integer.valueOf(value);
                        }
                        break;
                    }
                    case LIST_META.gh: {
                        if (currentSong != null) {
                            currentSong.GlobalHeat = Integer.valueOf(value);
                        }
                        break;
                    }
                    case LIST_META.gr: {
                        if (currentSong != null) currentSong.Genre = value;
                        break;
                    }
                    case LIST_META.ru: {
                        if (currentSong != null) currentSong.RingUrl = value;
                        break;
                    }
                    case LIST_META.ps: {
                        // This song-level ps tag is a separate tag from songlist_ps above, which
                        // writes to a list and not to the song.
                        if (currentSong != null) currentSong.PS = value;
                        break;
                    }
                    case LIST_META.se: {
                        if (currentSong != null) currentSong.Sect = value;
                        break;
                    }
                    case LIST_META.du: {
                        if (currentSong != null) {
                            currentSong.DownloadMediaUrl = value;
                        }
                        break;
                    }
                    case LIST_META.pa: {
                        if (currentSong != null) currentSong.Path = value;
                        break;
                    }
                    case LIST_META.ra: {
                        if (currentSong != null) currentSong.Rate = value;
                        break;
                    }
                    case LIST_META.hu: {
                        if (currentSong != null) {
                            currentSong.HighQualityMediaUrl = value;
                        }
                        break;
                    }
                    case LIST_META.fs: {
                        if (currentSong != null) {
                            currentSong.FileSize = Integer.valueOf(value);
                        }
                        break;
                    }
                    case LIST_META.ct: {
                        if (currentSong != null) currentSong.CreateTime = value;
                        break;
                    }
                    case LIST_META.mt: {
                        if (currentSong != null) currentSong.MusicType = value;
                        break;
                    }
                    case LIST_META.pos: {
                        if (currentSong != null) currentSong.Pos = value;
                        break;
                    }
                    default:
                        break;
                }

            } catch (Exception e) {
                // The exception is printed and parsing continues, so a malformed attribute loses
                // only its own field.
                e.printStackTrace();
            }
            // The method returns true whether or not the value was used.
            return true;
        }
        return true;
    }
}
