/*
 * Models a song list whose ListItems holds Songs and nested SongLists in order. Items are added by
 * id, counted recursively into Number, and merged with a newer version of the same list. For dmd
 * output it writes a file head, the list's own fields, a summary element per sublist and a full
 * Song.toDMD per song, then patches a four-byte length over the first bytes. The Type set in the
 * constructor is what the counting, search and merge code checks to tell songs from sublists.
 */
package com.garvolio.dms.player.old;

import android.graphics.Bitmap;

import com.garvolio.app.GarvolioApp;
import com.garvolio.util.misc.ByteArrayBuilder;
import com.garvolio.util.misc.IntBytes;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class SongList extends MetaData {
    public String Title = "";
    public String titlePinyin = "";
    public String ID = "";
    public String Desc = "";
    public String IconUrl = "";
    public String Lid = "-1";
    public int Ltype = ListType.DEFAULTLIST;
    public int isModify = 0;
    public String listDes, listDes2;


    public String UpdateTime = "";

    /**
     * Compared as text in mergeToSongList, where a different Ver triggers the item merge.
     */
    public String Ver = "0";
    /**
     * addListItem sets this to the count of direct items, each sublist counting as one;
     * countSongNumber replaces it with the recursive song count.
     */
    public int Number = 0;

    public static final String LocalListId = "DMlocalList";

    //专辑歌手姓名
    public String albumSingerName;
    //专辑歌手年龄
    public String albumSingerAge;
    //专辑歌手地址
    public String albumSingerLocation;
    //专辑数量
    public int listNum;

    public Bitmap Icon = null;

    public boolean hasLoaded = false;


    /**
     * 构造函数
     *
     * @param autoCreateId 是否自动产生一个ID
     */
    public SongList(boolean autoCreateId) {
        super();
        // IDs taken from the clock are equal for lists made in the same millisecond, and equals
        // then treats such lists as the same.
        if (autoCreateId)
            this.ID = String.valueOf(System.currentTimeMillis());
        this.Type = TYPE_SONGLIST;
    }

    public SongList() {
        this(false);
    }

    /**
     * Holds Song and SongList objects as MetaData, in insertion order.
     */
    public Vector ListItems = new Vector();


    /**
     * 在队列尾添加歌曲或列表
     */

    public boolean addListItem(MetaData m) {
        return addListItem(m, -1);
    }

    /**
     * 将歌曲或列表插在队列的特定位置
     *
     * @param m     歌曲或列表
     * @param index 位置
     */
    public boolean addListItem(MetaData m, int index) {

        // An item whose id is null or blank is rejected with false. An index outside 0..size
        // appends, so -1 appends; an added item returns true.
        if (m == null || m.getID() == null || m.getID().trim().equals("")) return false;
        if (index >= 0 && index <= ListItems.size()) ListItems.add(index, m);
        else ListItems.add(m);
        Number = ListItems.size();

        return true;
    }

    public void orderList(byte loadType) {
    }

    public void deleteSong(Song song) {

    }

    public void deleteSong(int songIndex) {

    }

    /**
     * 获取列表中特定位置对象
     *
     * @param index 位置
     * @return 歌曲或子列表
     */
    public MetaData getSong(int index) {
        // May return a sublist, not only a Song; an index outside 0..size-1 throws
        // ArrayIndexOutOfBoundsException from Vector.get.
        return (MetaData) ListItems.get(index);
    }

    /**
     * 统计列表中所有歌曲的数量
     */
    public void countSongNumber() {
        // Counts songs through every level, so two songs plus a sublist of three gives Number 5,
        // and each sublist's Number is updated on the way.
        int size = 0;
        Enumeration elems = ListItems.elements();
        while (elems.hasMoreElements()) {

            MetaData itemTemp = (MetaData) elems.nextElement();

            if (itemTemp.Type == TYPE_SONGLIST) {
                ((SongList) itemTemp).countSongNumber();
                size += ((SongList) itemTemp).Number;
            } else {
                size++;
            }
        }
        this.Number = size;
    }

    public String toString() {
        return "".concat(ID).concat("/").concat(Title).concat("/").concat("" + ListItems.size());
    }

    public void toDMD(ByteArrayBuilder dmd) {

        // elementOff marks where this list's bytes start; the code after the loop overwrites the
        // first four of them with the total length.
        int elementOff = dmd.size;
        writeFileHeadDMD(dmd, FileType.SongList, 0);

        writeFieldDmd(dmd, ID, LIST_META.id);
        writeFieldDmd(dmd, Lid, LIST_META.lid);
        writeFieldDmd(dmd, Title, LIST_META.name);
        writeFieldDmd(dmd, String.valueOf(Ltype), LIST_META.type);
        writeFieldDmd(dmd, IconUrl, LIST_META.img);
        writeFieldDmd(dmd, Desc, LIST_META.des);
        writeFieldDmd(dmd, String.valueOf(isModify), LIST_META.ismodify);
        writeFieldDmd(dmd, UpdateTime, LIST_META.updatetime);
        writeFieldDmd(dmd, Ver, LIST_META.lver);

        // Number is written twice, under num and songlist_Number, and a null listDes is written as
        // the text "null" by String.valueOf.
        writeFieldDmd(dmd, String.valueOf(Number), LIST_META.num);
        writeFieldDmd(dmd, String.valueOf(listDes), LIST_META.songlist_desc_detail);
        writeFieldDmd(dmd, String.valueOf(isSong), LIST_META.songlist_is_song);
        writeFieldDmd(dmd, String.valueOf(Number), LIST_META.songlist_Number);
        writeFieldDmd(dmd, ps, LIST_META.songlist_ps);
        writeFieldDmd(dmd, parentPs, LIST_META.songlist_parentPs);


        java.util.Iterator iter = ListItems.iterator();
        while (iter.hasNext()) {
            MetaData node = (MetaData) iter.next();
            // A sublist is written only as a summary element of eight attributes, not with its own
            // items; every other item is cast to Song and writes its full element.
            if (node.Type == TYPE_SONGLIST || (node instanceof SongList)) {
                SongList sl = (SongList) node;
                String[] value = new String[]{sl.Title, String.valueOf(sl.Number), sl.ID, String.valueOf(sl.Ltype), sl.listDes, String.valueOf(sl.isSong), String.valueOf(sl.Number), sl.IconUrl};
                int[] attr = new int[]{LIST_META.name, LIST_META.num, LIST_META.id, LIST_META.type, LIST_META.songlist_desc_detail, LIST_META.songlist_is_song, LIST_META.songlist_Number, LIST_META.img};
                writeElementDmd(dmd, LIST_META.sublist, value, attr);
            } else {
                Song s = (Song) node;
                s.toDMD(dmd);
            }
        }
        //修改属性长度
        byte[] bb = IntBytes.toBytes(dmd.size - elementOff);
        if (elementOff >= 0 && elementOff < dmd.size && elementOff + 4 < dmd.size)
            for (int i = 0; i < 4; i++) {
                dmd.data[elementOff + i] = bb[0 + i];
            }
    }

    /**
     * 查找子列表
     *
     * @param id 返回查询到的列表
     */
    public SongList findSubListById(String id) {
        // Searches direct children only, not nested sublists, and returns null for a null id or no
        // match.
        if (id != null) {
            for (int i = 0, l = ListItems.size(); i < l; i++) {
                Object o = ListItems.get(i);
                if (((MetaData) o).Type == TYPE_SONGLIST && id.equals(((SongList) o).ID))
                    return (SongList) o;
            }
            return null;
        } else {
            return null;
        }
    }

    public boolean equals(Object obj) {
        // Equal when both IDs match, so two lists with the same ID but different items are equal.
        if (obj != null && obj instanceof SongList && this.ID != null && this.ID.equals(((SongList) obj).ID))
            return true;
        else return false;
    }

    public String getID() {
        return this.ID;
    }

    /**
     * 判定一首歌曲是否在列表中存在（直接比较DMID字段），效率应该不高
     */
    public boolean containsSongDMID(Song s) {
        // Every item is cast to Song, so this expects ListItems to hold songs only; a null s or a
        // null DMID gives false.
        int j = ListItems.size();
        if (s != null)
            for (int i = 0; i < j; i++) {
                MetaData m = (MetaData) ListItems.get(i);
                if (s.DMID != null && s.DMID.equals(((Song) m).DMID)) {
                    return true;
                }
            }
        else return false;
        return false;
    }


    public String md5 = "";
    public String parentPs = "";
    public String ps = "";
    public boolean isSong = true;


    /**
     * 与另外列表合并,最新的列表
     */
    public SongList mergeToSongList(SongList sl) {
        // Runs the item merge only when sl.Ver is null or, trimmed, differs from this Ver. Either
        // way Lid, Ver and Title are copied from sl and isModify is cleared.
        if (sl.Ver == null || (sl.Ver != null && !sl.Ver.trim().equals(this.Ver))) {

            //1、得到歌曲的需要增加的

            int j = sl.ListItems.size();
            // Adds songs from sl whose DMID is not already here, through addListItem, which also
            // rejects blank ids; sublists in sl are not added.
            for (int i = 0; i < j; i++) {
                MetaData m = (MetaData) sl.ListItems.get(i);
                if (m.Type == TYPE_SONG) {
                    if (!containsSongDMID((Song) m)) {
                        this.addListItem((MetaData) sl.ListItems.get(i));
                    }
                }
            }
            //2、得到歌曲需要删除的
            Iterator iter = ListItems.iterator();
            while (iter.hasNext()) {
                MetaData m = (MetaData) iter.next();
                if (m.Type == TYPE_SONG) {
                    if (!sl.ListItems.contains((Song) m)) {
                        iter.remove();
                    }
                }
            }
            this.Lid = sl.Lid;
            this.Ver = sl.Ver;
            this.Title = sl.Title;
            this.isModify = 0;


        } else {
            //不处理
            this.Lid = sl.Lid;
            this.Ver = sl.Ver;
            this.Title = sl.Title;
            this.isModify = 0;
        }
        return this;
    }

    /**
     * 列表中是否存在本地歌曲
     */
    public boolean hasLocalSong() {
        // Looks at direct Song items only, using the app-wide context; songs inside sublists are
        // not checked.
        if (ListItems.size() > 0) {
            Iterator iter = ListItems.iterator();
            while (iter.hasNext()) {
                Object o = iter.next();
                if (o instanceof Song && ((Song) o).isLocal(GarvolioApp.appContext))
                    return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Values for Ltype, which toDMD writes into dmd as decimal text.
     */
    public interface ListType {
        //默认
        public static final int DEFAULTLIST = 0;
        //排行榜
        public static final int TOP_LiST = 1;
        //喜爱歌曲
        public static final int MY_FAVOR = 2;
        //本地音乐
        public static final int LOCAL_MUSIC = 3;
        //播放列表
        public static final int PLAY_QUEUE = 4;
        //自定义列表
        public static final int CUSTOM_LIST = 5;
        //已下载歌曲
        public static final int MY_DOWNLOAD = 6;
        //在线使用列表
        public static final int ONLINE_LIST = 7;
        //带头像在线使用列表
        public static final int ONLINE_LIST_WITH_ALBUM = 8;
        //带数分类在线使用列表
        public static final int ONLINE_LIST_WITH_INDEX = 9;
        //本地文件夹使用
        public static final int LOCAL_FILE = 10;
        //本地歌手
        public static final int LOCAL_SINGER = 11;
        //本地专辑
        public static final int LOCAL_ALUBM = 12;
        //带小头像在线使用列表
        public static final int ONLINE_LIST_WITH_SMALL_ALBUM = 13;
        //带头像在线使用列表 歌手
        public static final int ONLINE_LIST_SINGER = 14;

    }
}
