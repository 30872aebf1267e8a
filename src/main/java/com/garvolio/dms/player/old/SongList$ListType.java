package com.garvolio.dms.player.old;

/**
 * These are list type codes kept in SongList.Ltype. toDMD writes them as field 3, so the numbers
 * must not change.
 */
public interface SongList$ListType {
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
