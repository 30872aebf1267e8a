/*
 * Keeps the player's song lists in static fields and handles adding, removing and finding their
 * entries, as well as loading them from .sl files. The shared instance comes from ins(), but the
 * lists are static, so every caller sees the same lists. loadAllList builds the top list for a
 * user and puts the shared local, download and play-queue lists into it. It also reloads favorite,
 * custom and default lists from per-user files. The add and delete methods keep duplicates out of
 * every list except the play queue, cap favorite and custom lists at 999 entries, keep Song.isLike
 * in step with the favorites list, and set isModify to 1 on lists they change.
 */
package com.garvolio.dms.player.old;

import com.garvolio.dms.player.old.SongList.ListType;
import com.garvolio.util.misc.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Vector;

public class MyContent {

    /**
     * Root list whose ListItems hold the SongList entries for the user's lists. loadAllList
     * replaces it, and findCustomListByName, getAllCustomListExcept and delCustomSongList read it,
     * so it must be loaded before they run.
     */
    public static SongList myTopList = null;

    /**
     * Set to true only at the end of a completed loadAllList, and nothing in this class resets it.
     */
    public boolean allListLoaded = false;

    public static SongList myFavoriteList = null;// 我喜欢的.歌单

    public static SongList myLocalList = null;

    public static SongList myPlayQueue = null;// 播放队列

    public static SongList myDownloadList = null;

    public static boolean isSaving = false;
    
    /**
     * singercount and filecount are recomputed by countClassification each time loadLocalList
     * runs.
     */
    public int singercount;
    public int albumcount;
    public int filecount;
    
    /**
     * Lock held for the whole of loadAllList, so two loads on this instance cannot interleave
     * their writes to the static lists.
     */
    private Object locker = new Object();
    private static MyContent instance = null;

    /**
     * Creates the instance lazily; the method is synchronized so that two threads calling it first
     * cannot both construct one.
     */
    public static synchronized MyContent ins() {
        if (instance == null) {
            instance = new MyContent();
        }
        return instance;
    }

    public void release() {

    }

    protected static final int SAVE_SOME_LIST = 0;

    private MyContent() {

    }

    public boolean addSongToSongList(MetaData song, SongList list, boolean isModify) {
        return addSongToSongList(song, list, -1, isModify);
    }

    public boolean addSongToSongList(MetaData song, SongList list, int index) {
        return addSongToSongList(song, list, index, false);
    }

    public boolean addSongToSongList(MetaData song, SongList list, int index, boolean isModify) {
        return addSongToSongList(song, list, index, isModify, false);
    }

    /**
     * Returns true for a null list without adding anything. Returns false when the cap is reached
     * or when a non-queue list already contains an equal entry, and true when the entry was
     * inserted.
     */
    public boolean addSongToSongList(MetaData song, SongList list, int index, boolean isModify, boolean updateCache) {
        if (null == list) {
            return true;
        }
        // The cap covers only custom and favorite lists. For example, a favorites list holding 999
        // entries rejects the next song with false.
        if ((list.Ltype == ListType.CUSTOM_LIST || list.Ltype == ListType.MY_FAVOR)
                && (list.ListItems != null) && (list.ListItems.size() >= 999)) {
            return false;
        }
        if (list.Ltype != ListType.PLAY_QUEUE) {
            // isLike is set before the duplicate check, so a song that is already in favorites is
            // still marked as liked even though this call returns false.
            if (list == MyContent.myFavoriteList) {
                ((Song) song).isLike = true;
            }
            if (list.ListItems != null && list.ListItems.contains(song)) {
                return false;
            }
        }

        // A nested song list is registered with SongListAdapter's full-list store before it is
        // inserted.
        if (song instanceof SongList) {
            SongListAdapter.addFullSongList((SongList) song);
        }
        // A negative index or one past the end appends. For example, with 5 items, index 7 appends
        // at position 5, while index 2 inserts at position 2 and shifts the rest down.
        if (index < 0) {
            list.addListItem(song);
        } else {
            int size = list.ListItems.size();
            if (index >= size) {
                list.addListItem(song);
            } else {
                list.addListItem(song, index);
            }
        }
        if (isModify) {
            if ((song instanceof Song)) {
                if (list.Ltype != ListType.CUSTOM_LIST) {
                }
            }
            list.isModify = 1;
        }

        return true;
    }

    public boolean addSongToSongList(MetaData song, SongList list) {
        return addSongToSongList(song, list, -1, false);
    }

    /**
     * Returns how many entries were actually added. Only CUSTOM_LIST stops at 999, so with 998
     * items and 3 new songs, one song is added and the call returns 1. Duplicates are skipped
     * except in the play queue, and isModify is set to 1 even when nothing was added.
     */
    public int addSongsToSongList(List songs, SongList list) {
        int n = 0;
        for (int i = 0; i < songs.size(); i++) {
            if (list.Ltype == ListType.CUSTOM_LIST) {
                if (list.ListItems.size() >= 999) {
                    break;
                }
            }
            Object song = songs.get(i);
            if (list.Ltype != ListType.PLAY_QUEUE) {
                if (list.ListItems.contains(song)) {
                    continue;
                }
            }
            list.addListItem((MetaData) song);

            n++;
        }
        list.isModify = 1;

        return n;

    }

    /**
     * An out-of-range index returns false and leaves the list unchanged. Removing from favorites
     * clears the song's isLike flag. Only Song entries removed from favorite or custom lists mark
     * the list as modified.
     */
    public boolean delSongFromSongList(int index, SongList list) {
        if (index >= 0 && index < list.ListItems.size()) {
            MetaData song = (MetaData) list.ListItems.elementAt(index);
            Song song1 = null;
            if (song instanceof Song) {
                song1 = (Song) song;
            }
            if (list == MyContent.myFavoriteList) {
                if (null != song1) {
                    song1.isLike = false;
                }
            }
            list.ListItems.removeElementAt(index);
            // Number is kept equal to the list size after every removal.
            list.Number = list.ListItems.size();

            if (null != song1) {
                if (list.Ltype == ListType.MY_FAVOR || list.Ltype == ListType.CUSTOM_LIST) {
                    list.isModify = 1;
                }
            }

            return true;
        } else {
            return false;
        }

    }

    /**
     * Unlike the index form, this always returns true, whether the list is null or the song is
     * absent. isLike is cleared before the list is examined.
     */
    public boolean delSongFromSongList(Song idx, SongList list) {
        if (list == MyContent.myFavoriteList) {
            idx.isLike = false;
        }

        if (list == null) {
            // do nothing;
        } else {

            if (list.ListItems != null && list.ListItems.size() > 0) {
                // removeElement drops only the first entry equal to idx, and Number is then
                // resynced to the new size.
                list.ListItems.removeElement(idx);
                list.Number = list.ListItems.size();
            }
            if (null != idx) {
                if (list.Ltype == ListType.MY_FAVOR || list.Ltype == ListType.CUSTOM_LIST) {
                    list.isModify = 1;
                }
            }

            if (list.Ltype != ListType.LOCAL_FILE && list.Ltype != ListType.LOCAL_SINGER && list.Ltype != ListType.LOCAL_ALUBM) {
                int listType = list.Ltype;
            }
        }

        return true;
    }

    /**
     * Linear scan of the top-level entries that are custom, default, local-music or favorite
     * lists; the first exact Title match wins. myTopList must already be loaded.
     */
    public SongList findCustomListByName(String name) {
        int i;
        for (i = 0; i < MyContent.myTopList.ListItems.size(); i++) {
            if ((MyContent.myTopList.ListItems.elementAt(i) instanceof SongList)) {
                SongList songlist = (SongList) MyContent.myTopList.ListItems.elementAt(i);
                if (songlist.Ltype != ListType.CUSTOM_LIST && songlist.Ltype != ListType.DEFAULTLIST
                        && songlist.Ltype != ListType.LOCAL_MUSIC && songlist.Ltype != ListType.MY_FAVOR) {
                    continue;
                }
                if (songlist.Title.equals(name)) {
                    return songlist;
                }
            }
        }
        return null;
    }

    /**
     * Returns a new Vector holding the top-level song lists, leaving out, by reference, the four
     * shared lists and the given one. The Vector is empty when myTopList is null.
     */
    public Vector getAllCustomListExcept(SongList loadingSonglist) {
        Vector customList = new Vector();
        if (MyContent.myTopList != null) {
            int size = MyContent.myTopList.ListItems.size();
            for (int i = 0; i < size; i++) {
                MetaData data = (MetaData) MyContent.myTopList.ListItems.elementAt(i);
                if (data.Type == MetaData.TYPE_SONGLIST) {
                    if ((data != MyContent.myLocalList) && (data != MyContent.myFavoriteList) && (data != MyContent.myPlayQueue)
                            && (data != loadingSonglist) && (data != MyContent.myDownloadList)) {
                        customList.add((SongList) data);
                    }
                }
            }
        }

        return customList;
    }

    /**
     * Removes the list from the top list only and returns whether it was present; other stores are
     * not touched.
     */
    public boolean delCustomSongList(SongList songlist) {
        if (MyContent.myTopList.ListItems.contains(songlist)) {
            MyContent.myTopList.ListItems.removeElement(songlist);
            return true;
        }
        return false;
    }

    /**
     * Uses the same type filter as findCustomListByName, so names of local or other list types do
     * not count.
     */
    public boolean checkHasCustomName(String name) {
        return findCustomListByName(name) != null ? true : false;
    }

    /**
     * Returns false only for a null userid. Each of the three shared lists keeps its in-memory
     * copy if that copy is non-empty; otherwise it is loaded from its file, and if that is still
     * empty a new list is built with a fixed ID, title and type. The top-list entries are then
     * replaced by these shared instances or by freshly loaded user lists.
     */
    public boolean loadAllList(String userid) {
        synchronized (locker) {
            boolean flag = true;
            if (userid == null) {
                return false;
            }

            SongListAdapter.cleanListMap();

            // 再取toplist
            myTopList = loadTopList(userid);

            // For example, a play queue already holding 3 songs is kept as is, while an empty one
            // is reloaded from queue.sl.
            if (myPlayQueue == null || myPlayQueue.ListItems == null
                    || myPlayQueue.ListItems.size() == 0) {
                myPlayQueue = loadPlayQueue();
            }
            if (myPlayQueue == null || myPlayQueue.ListItems == null
                    || myPlayQueue.ListItems.size() == 0) {
                myPlayQueue = SongListAdapter.newSongList("playqueue");
                myPlayQueue.Title = "播放队列";
                myPlayQueue.Ltype = ListType.PLAY_QUEUE;
            }

            if (myLocalList == null || myLocalList.ListItems == null
                    || myLocalList.ListItems.size() == 0) {
                myLocalList = loadLocalList();
            }
            if (myLocalList == null || myLocalList.ListItems == null
                    || myLocalList.ListItems.size() == 0) {
                myLocalList = SongListAdapter.newSongList("locallist");
                myLocalList.Title = "本地音乐";
                myLocalList.Ltype = ListType.LOCAL_MUSIC;
            }

            if (myDownloadList == null || myDownloadList.ListItems == null
                    || myDownloadList.ListItems.size() == 0) {
                myDownloadList = loadDownloadList();
            }
            if (myDownloadList == null || myDownloadList.ListItems == null
                    || myDownloadList.ListItems.size() == 0) {
                myDownloadList = SongListAdapter
                        .newSongList("download");
                myDownloadList.Title = "已下载";
                myDownloadList.Ltype = ListType.MY_DOWNLOAD;
            }
            
            // 清缓存
            SongListAdapter.cleanListMap();

            // 先store原加载的本地、缓存、下载歌单
            SongListAdapter.addFullSongList(myLocalList);
            SongListAdapter.addFullSongList(myPlayQueue);
            SongListAdapter.addFullSongList(myDownloadList);
            
            // A missing or empty top list gets the local list and a new favorites list. A
            // non-empty one keeps any existing myFavoriteList and only creates one when none
            // exists.
            if (myTopList == null || myTopList.ListItems.size() <= 0) {
                if (myTopList == null) {
                    myTopList = new SongList();
                    myTopList.Title = "我的列表";
                    myTopList.ID = "toplist";
                    myTopList.Ltype = ListType.TOP_LiST;

                    // The instance returned by addFullSongList is the one kept, so later code uses
                    // the object the adapter holds.
                    myTopList = SongListAdapter.addFullSongList(myTopList);
                }
                myTopList.addListItem(myLocalList);

                    myFavoriteList = new SongList();
                    myFavoriteList.Title = "我喜欢的";
                    myFavoriteList.ID = "1";
                    myFavoriteList.Lid = "1";
                    myFavoriteList.Ltype = ListType.MY_FAVOR;

                    myFavoriteList = SongListAdapter.addFullSongList(myFavoriteList);
                    myTopList.addListItem(myFavoriteList);
            }else{
                if (myFavoriteList == null) {
                    myFavoriteList = new SongList();
                    myFavoriteList.Title = "我喜欢的";
                    myFavoriteList.ID = "1";
                    myFavoriteList.Lid = "1";
                    myFavoriteList.Ltype = ListType.MY_FAVOR;

                    myFavoriteList = SongListAdapter.addFullSongList(myFavoriteList);
                }
            }

            // 再取每个歌单
            SongList songlist = null;
            for (int i = 0; i < myTopList.ListItems.size(); i++) {
                MetaData item = (MetaData) myTopList.ListItems.elementAt(i);
                if (item instanceof SongList) {
                    // 先取一级目录
                    songlist = (SongList) item;

                    if (songlist != null) {
                        // An entry counts as the local list either by its type or by the ID
                        // "locallist" used when the list is created above.
                        if (songlist.Ltype == ListType.LOCAL_MUSIC || songlist.ID.equals("locallist")) {
                            if (myLocalList != null) {
                                myTopList.ListItems.set(i, myLocalList);
                            }
                        } else if (songlist.Ltype == ListType.MY_DOWNLOAD) {
                            if (myDownloadList != null) {
                                myTopList.ListItems.set(i, myDownloadList);
                            }
                        } else if (songlist.Ltype == ListType.PLAY_QUEUE) {
                            if (myPlayQueue != null) {
                                myTopList.ListItems.set(i, myPlayQueue);
                            }
                        } else if (songlist.Ltype == ListType.MY_FAVOR) {
                            // If loading the favorites file returns null, songlist becomes null,
                            // the block below is skipped and the old entry stays in the top list.
                            if (songlist != null) {
                                songlist = loadUserList(songlist.ID, userid);
                            }
                        } else if (songlist.Ltype == ListType.CUSTOM_LIST
                                || songlist.Ltype == ListType.DEFAULTLIST) {
                            songlist = loadUserList(songlist.ID, userid);
                            if (songlist != null) {
                                myTopList.ListItems.set(i, songlist);
                            }
                        }

                        // A list with type MY_FAVOR or ID "1" becomes myFavoriteList. Every Song
                        // in it is marked as liked, and it replaces entry i of the top list.
                        if (songlist != null
                                && (songlist.Ltype == ListType.MY_FAVOR || songlist.ID
                                        .equals("1"))) {
                            myFavoriteList = songlist;

                            Song songtemp;
                            for (int j = 0; j < myFavoriteList.ListItems.size(); j++) {
                                MetaData favItem = (MetaData) myFavoriteList.ListItems.elementAt(j);
                                if (favItem instanceof Song) {
                                    songtemp = (Song) favItem;
                                    songtemp.isLike = true;
                                }
                            }
                            myTopList.ListItems.set(i, myFavoriteList);
                        }
                    }

                }
            }
            allListLoaded = true;
            return flag;
        }
    }

    /**
     * Reads defaultUser/<userid>/top.sl.
     */
    public SongList loadTopList(String userid) {
        return SongListAdapter.loadSongList(Setting.defaultUser + "/" + userid + "/top.sl");
    }

    /**
     * Assigns myLocalList directly as well as returning it, then recounts singers and folders from
     * the newly loaded list.
     */
    public SongList loadLocalList() {
        myLocalList = SongListAdapter.loadSongList(Setting.defaultAppPath + "/local.sl");
        countClassification();
        return myLocalList;
    }
    
    public SongList loadDownloadList(){
        myDownloadList = SongListAdapter.loadSongList(Setting.defaultAppPath + "/download.sl");
        return myDownloadList;
    }
    
    /**
     * Counts distinct Artist values and distinct parent folders of LocalUrl among TYPE_SONG items.
     * For example, "/sdcard/m/a.mp3" and "/sdcard/m/b.mp3" give one folder, "/sdcard/m". A null
     * Artist counts as one value. A URL without '/' adds no folder. If an exception stops the
     * loop, the counts still come from whatever was gathered before it.
     */
    private void countClassification() {
        if(null == myLocalList || null == myLocalList.ListItems){
            return;
        }
        int len = myLocalList.ListItems.size();
        HashSet artist = new HashSet();
        HashSet filedir = new HashSet();
        try {
            for (int index = 0; index < len; index++) {
                MetaData song = (MetaData) myLocalList.ListItems.get(index);
                if (song.Type == MetaData.TYPE_SONG) {
                    Song s = (Song) song;
                    artist.add(s.Artist);
                    if (!StringUtils.isEmpty(s.LocalUrl)) {
                        int iFirst = s.LocalUrl.lastIndexOf('/');
                        if (iFirst != -1) {
                            try{
                            String pathdir = s.LocalUrl.substring(0, s.LocalUrl.lastIndexOf('/'));
                            filedir.add(pathdir);
                            } catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        singercount = artist.size();
        filecount = filedir.size();
        artist.clear();
        filedir.clear();
    }

    /**
     * Builds defaultUser/<userid>/<songlistID>.sl; for example, the favorites ID "1" maps to 1.sl
     * in that user's folder.
     */
    public SongList loadUserList(String songlistID, String userid) {
        return SongListAdapter.loadSongList((new StringBuilder())
                .append(Setting.defaultUser).append("/").append(userid).append("/")
                .append(songlistID).append(".sl").toString());
    }

    /**
     * Reads queue.sl from the player directory.
     */
    public SongList loadPlayQueue() {
        return SongListAdapter
                .loadSongList((new StringBuilder()).append(Setting.defaultAppPath)
                        .append("/queue.sl").toString());
    }

    public boolean savePlayQueue() {
        if (myPlayQueue != null) {
            synchronized (myPlayQueue) {
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears isLike on every Song in the queue, without checking whether the song is also in
     * myFavoriteList.
     */
    public void cleanPlayQueueLike() {
        if (null != MyContent.myPlayQueue) {
            int len = MyContent.myPlayQueue.ListItems.size();
            Song s;
            for (int i = 0; i < len; i++) {
                MetaData song = (MetaData) MyContent.myPlayQueue.ListItems.elementAt(i);
                if (song instanceof Song) {
                    s = (Song) song;
                    s.isLike = false;
                }
            }
        }
    }
}
