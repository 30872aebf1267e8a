package com.garvolio.dms.player.old;

import com.garvolio.util.misc.StringUtils;

/**
 * Parses a song-list document: the outer list is created on startDocument, nested lists and songs
 * are built between their open and close events and attached to the outer list on close.
 */
final class SongListHandler implements DmdHandler {
    SongListHandler() {}

    // Package-visible constructor used by callers in this package; the argument is ignored.
    SongListHandler(byte marker) {
        this();
    }

    private SongList songList = null;
    private SongList nestedSongList = null;

    private Song currentSong = null;

    private int songCount = 0;
    private int nestedListCount = 0;

    public final SongList getSongList() {
        // A Number of 0 means the document gave no count, so the count of attached items is used
        // instead; a nonzero parsed Number is kept even if it differs from the item count.
        if (songList != null) songList.Number = songList.Number == 0 ? songList.ListItems.size() : songList.Number;
        return songList;
    }

    @Override
    public final void endDocument() {
        // Runs only if startDocument accepted the document; the outer list is replaced by whatever
        // the adapter returns, so getSongList returns that result.
        if (songList != null) songList = SongListAdapter.addFullSongList(songList);
    }

    @Override
    public final void endElement(int el, int tag) {
        if (el == 0) {
            if (tag == 8) {
                // A song closed before the outer list exists is dropped, and currentSong stays set
                // until the next close of tag 8.
                if (currentSong != null && songList != null) {
                    // The adapter's returned song, not the parsed instance, is the one stored in
                    // the list.
                    currentSong = SongAdapter.addSong(currentSong);
                    songList.addListItem(currentSong);
                    songCount++;

                    currentSong = null;
                }
            } else if (tag == 7) {
                if (nestedSongList != null && songList != null) {
                    // The nested list is added before the adapter call, so the list holds the
                    // parsed instance and the adapter's return value is discarded when the field
                    // is cleared.
                    songList.addListItem(nestedSongList);
                    nestedSongList = SongListAdapter.addSampleSongList(nestedSongList);
                    nestedListCount++;
                    // Clearing this routes later list fields (tags 2, 3, 4, 6, 43, 46 to 50) back
                    // to the outer list.
                    nestedSongList = null;
                }
            }
        }
    }

    @Override
    public final boolean startDocument(int el, int tag) {
        // Only a document of kind 1 is accepted; returning false for others lets the caller skip
        // this handler. A second start keeps the existing list and its items.
        if (el == 1) {
            if (songList == null) {
            	songList = new SongList(false);
            	songList.hasLoaded = true;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean startElement(int el, int tag, String value) {
        System.currentTimeMillis();

        // Events arriving before startDocument are ignored but still reported as handled.
        if (songList != null) {

            // el == 0 opens an element; otherwise value carries the content of the tag
            if (el == 0) {
                if (tag == 8) {
                    // Reopening a song or nested list before it is closed keeps the partly filled
                    // object rather than starting a new one.
                    if (currentSong == null) {
                        currentSong = new Song();
                    }
                } else if (tag == 7) {
                    if (nestedSongList == null) {
                    	nestedSongList = new SongList(false);
                    }
                }
                return true;
            }

            // A number that fails to parse is logged and skipped, leaving the field at its earlier
            // value; the remaining events still get handled.
            try {
                switch (tag) {
                    // list:
                    case 1: {
                        if (songList != null) songList.Lid = value;
                        break;
                    }
                    case 3: {
                        // For fields shared by both levels, an open nested list takes the value;
                        // the outer list gets it only between nested lists.
                        if (nestedSongList != null) {
                            nestedSongList.Ltype = Integer.valueOf(value);
                        } else if (songList != null) {
                            songList.Ltype = Integer.valueOf(value);
                        }
                        break;
                    }
                    case 6: {
                        if (nestedSongList != null) {
                            nestedSongList.Number = Integer.valueOf(value);
                        } else if (songList != null) {
                            songList.Number = Integer.valueOf(value);
                        }
                        break;
                    }
                    case 4: {
                        if (nestedSongList != null) {
                            nestedSongList.IconUrl = value;
                        } else if (songList != null) {
                            songList.IconUrl = value;
                        }
                        break;
                    }
                    case 39: {
                        if (songList != null) songList.Desc = value;
                        break;
                    }
                    case 5: {
                        if (songList != null) songList.Ver = value;
                        break;
                    }
                    case 40: {
                        if (songList != null) songList.isModify = Integer.valueOf(value);
                        break;
                    }
                    case 41: {
                        if (songList != null) songList.UpdateTime = value;
                        break;
                    }
                    case 2: {
                        if (nestedSongList != null) {
                            nestedSongList.Title = value;
                        } else if (songList != null) {
                            songList.Title = value;
                        }
                        break;
                    }
                    case 43: {
                        if (nestedSongList != null) {
                            nestedSongList.ID = value;
                        } else if (songList != null) {
                            songList.ID = value;
                        }
                        break;
                    }
                    case 46: {
                        if (nestedSongList != null) {
                            nestedSongList.isSong = Boolean.parseBoolean(value);
                        } else if (songList != null) {
                            songList.isSong = Boolean.parseBoolean(value);
                        }
                        break;
                    }
                    case 47: {
                        if (nestedSongList != null) {
                            // Empty content is normalised to an empty string, so these fields are
                            // never left null once the tag appears.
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
                    case 48: {
                        if (nestedSongList != null) {
                            nestedSongList.listNum = Integer.parseInt(value);
                        } else if (songList != null) {
                            songList.listNum = Integer.parseInt(value);
                        }
                        break;
                    }
                    case 49: {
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
                    case 50: {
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
                    case 35: {
                        if (currentSong != null) currentSong.Title = value;
                        break;
                    }
                    case 36: {
                        if (currentSong != null) currentSong.Artist = value;
                        break;
                    }
                    case 37: {
                        if (currentSong != null) currentSong.SongID = value;
                        break;
                    }
                    case 38: {
                        if (currentSong != null) currentSong.DMID = value;
                        break;
                    }
                    case 33: {
                        if (currentSong != null) {
                            currentSong.From = Integer.valueOf(value);
                        }
                        break;
                    }
                    case 34: {
                        if (currentSong != null) currentSong.Sampling = value;
                        break;
                    }
                    case 31: {
                        if (currentSong != null) {
                            currentSong.ArtistResIndex = Integer.valueOf(value);
                        }
                        break;
                    }
                    case 32: {
                        if (currentSong != null) {
                            currentSong.AlbumResIndex = Integer.valueOf(value);
                        }
                        break;
                    }
                    // album info:
                    case 9: {
                        if (currentSong != null) currentSong.Album = value;
                        break;
                    }
                    case 10: {
                        if (currentSong != null) currentSong.PublishData = value;
                        break;
                    }
                    case 11: {
                        if (currentSong != null) currentSong.Lyricist = value;
                        break;
                    }
                    case 12: {
                        if (currentSong != null) currentSong.Composer = value;
                        break;
                    }
                    case 13: {
                        if (currentSong != null) currentSong.Sire = value;
                        break;
                    }
                    // other info:
                    case 14: {
                        if (currentSong != null) currentSong.Language = value;
                        break;
                    }
                    case 15: {
                        if (currentSong != null) currentSong.LowQualityMediaUrl = value;
                        break;
                    }
                    case 16: {
                        if (currentSong != null) currentSong.LyricUrl = value;
                        break;
                    }
                    case 17: {
                        if (currentSong != null) currentSong.Filename = value;
                        break;
                    }
                    case 18: {
                        if (currentSong != null) currentSong.LocalUrl = value;
                        break;
                    }
                    case 19: {
                        if (currentSong != null) currentSong.ImageUrl = value;
                        break;
                    }
                    case 20: {
                        if (currentSong != null) {
                            currentSong.PlayLength = Integer.valueOf(value);
                        }
                        break;
                    }
                    case 21: {
                        if (currentSong != null) {
                            currentSong.GlobalHeat = Integer.valueOf(value);
                        }
                        break;
                    }
                    case 22: {
                        if (currentSong != null) currentSong.Genre = value;
                        break;
                    }
                    case 23: {
                        if (currentSong != null) currentSong.RingUrl = value;
                        break;
                    }
                    case 24: {
                        if (currentSong != null) currentSong.PS = value;
                        break;
                    }
                    case 25: {
                        if (currentSong != null) currentSong.Sect = value;
                        break;
                    }
                    case 26: {
                        if (currentSong != null) {
                            currentSong.DownloadMediaUrl = value;
                        }
                        break;
                    }
                    case 42: {
                        if (currentSong != null) currentSong.Path = value;
                        break;
                    }
                    case 27: {
                        if (currentSong != null) currentSong.Rate = value;
                        break;
                    }
                    case 28: {
                        if (currentSong != null) {
                            currentSong.HighQualityMediaUrl = value;
                        }
                        break;
                    }
                    case 29: {
                        if (currentSong != null) {
                            currentSong.FileSize = Integer.valueOf(value);
                        }
                        break;
                    }
                    case 30: {
                        if (currentSong != null) currentSong.CreateTime = value;
                        break;
                    }
                    case 44: {
                        if (currentSong != null) currentSong.MusicType = value;
                        break;
                    }
                    case 45: {
                        if (currentSong != null) currentSong.Pos = value;
                        break;
                    }
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return true;
    }
}
