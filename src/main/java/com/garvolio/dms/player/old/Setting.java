/*
 * Works out the player's directory layout under external storage in a static initializer, and init
 * creates those directories. User preferences are kept as a short XML string through
 * GarvolioApp.settings. The path fields are fixed once, when the class loads. init sets mIsInit
 * after it has tried to create the folders. loadSetting overwrites the preference fields only when
 * a stored string exists and parses. load4VersionCode reads a one-time value from the config
 * folder and deletes its file.
 */
package com.garvolio.dms.player.old;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Setting {

    /**
     * Fallback used when the external storage directory reported by Android does not exist.
     */
    public static String mLocalExternalPath = "/sdcard";
    /**
     * Set to true at the end of init, even if some directory could not be created.
     */
    public static boolean mIsInit = false;

    // 默认根路径
    public static final String ROOT = "GARVOLIO";
    /**
     * The storage path with "/GARVOLIO" appended; every other path field is built under it.
     */
    public static String defaultRootPath;
    // 播放器主目录内容
    public static String defaultAppPath;// 播放器目录

    public static String defaultMusicOffline;// 歌曲存放路径
    
    public static String defaultOnlineMusicCache;//在线播放的缓存目录

    public static final String FILE_SONGLIST_SCHEMA = "default.sl"; // 空表序列化文件

    public static String defaultAlbumPic; // 默认图片存放路径
    public static String defaultDownload; // 默认下载文件夹
    public static final String FILE_USER_SCHEMA = "user_schema.dmd";

    public static String defaultSkin; // 皮肤

    public static String defaultUser; // 默认User文件下存放个人信息

    public static String defaultLyric; // default lyric path

    public static String defaultDMLyric;

    public static String defaultCache;// 缓存目录

    public static String defaultExtra;// 额外目录
    
    public static String defalutError; //错误信息写入目录
    
    public static String defaultConfig; //配置文件目录

    public static String defaultAd; // default ad path

    // 本地歌曲目录
    public static String LocalSongListPath; // 本地歌单路径
    /**
     * File dm_pl.sl inside the player directory.
     */
    public static String PlaySongListPath;

    // 是否写入日志标示
    public static final boolean WRITELOG = true;

    // 是否保存流媒体到本地目录
    public static boolean SaveAsStreaming = true;
    // 是否根据耳机插入移除停止播放
    public static boolean StopWhenPullOutHeadSet = true;
    // 是否自动加载歌词和图片
    public static boolean AutoLoadLyricAndPic = true;
    // 在线播放时的音乐质量
    public static int StreamingQuality = 1;

    /** 高音质 **/
    public static final int STREAMING_HIGH_QUALITY = 3;

    /** 中音质 **/
    public static final int STREAMING_LOW_QUALITY = 2;

    /** 自动识别 **/
    public static final int STREAMING_AUTO_QUALITY = 1;

    // 离线模式
    public static boolean OfflineMode = false;

    // 默认睡眠时间
    public static int DefaultSleepTime = 0;

    // 自动同步
    public static boolean AutoSync = true;

    // 设置彩铃开关
    public static boolean isOpenTheFuckingSetRingtone = true;

    // 是否打开摇一摇
    public static boolean openSensor = false;
    // 是否开启耳机线控
    public static boolean openControlbywire = false;

    /**
     * Not written by saveSetting or read by loadSetting, so it starts as false on each run.
     */
    public static boolean AutoGetMore = false;

    // 摇一摇模式灵敏度
    public static int sensitivity = 23;

    // 根据外部存储位置计算各目录路径
    static {
        String path = Environment.getExternalStorageDirectory().getPath();
        File file = new File(path);
        // mLocalExternalPath is replaced only when the reported directory exists.
        if (file.exists()) {
            mLocalExternalPath = file.getPath();
        }
        // For example, with storage "/storage/emulated/0", the root becomes
        // "/storage/emulated/0/GARVOLIO" and the player directory becomes ".../GARVOLIO/player".
        // These paths are computed once, so later changes to mLocalExternalPath do not affect
        // them.
        defaultRootPath = mLocalExternalPath.concat("/").concat(ROOT);
        defaultAppPath = defaultRootPath.concat("/player");
        defaultMusicOffline = defaultRootPath.concat("/music");
        defaultOnlineMusicCache = defaultMusicOffline.concat("/cache");
        defaultAlbumPic = defaultRootPath.concat("/album");
        defaultDownload = defaultRootPath.concat("/down");
        defaultSkin = defaultRootPath.concat("/skin");
        defaultUser = defaultRootPath.concat("/users");
        defaultLyric = defaultRootPath.concat("/lyric");
        defaultDMLyric = defaultRootPath.concat("/.dmlrc");
        defaultCache = defaultRootPath.concat("/cache");
        defaultExtra = defaultRootPath.concat("/extra");
        defalutError = defaultRootPath.concat("/error");
        defaultConfig = defaultRootPath.concat("/config");
        defaultAd = defaultRootPath.concat("/ad");
        // The same file MyContent.loadLocalList reads, defaultAppPath plus "/local.sl".
        LocalSongListPath = defaultAppPath.concat("/").concat("local.sl");
        PlaySongListPath = defaultAppPath.concat("/").concat("dm_pl.sl");
    }

    /**
     * Creates each folder if it is absent and ignores the result of mkdirs and mkdir. The extra,
     * error, config and .dmlrc folders are not created here.
     */
    public static void init() {
        File root = new File(Setting.defaultRootPath);
        if (!root.exists()) {
            root.mkdirs();
        }
        File playerSongList = new File(Setting.defaultAppPath.toString());
        if (!playerSongList.exists()) {
            playerSongList.mkdirs();
        }
        File musicOffline = new File(Setting.defaultMusicOffline.toString());
        if (!musicOffline.exists()) {
            musicOffline.mkdirs();
        }
        File ncc = new File(Setting.defaultOnlineMusicCache);
        if(!ncc.exists()){
            // mkdir creates only the last level, so this relies on the music folder created just
            // above.
            ncc.mkdir();
        }
        File f1 = new File(Setting.defaultAlbumPic.toString());
        if (!f1.exists()) {
            f1.mkdirs();
        }
        File download = new File(Setting.defaultDownload.toString());
        if (!download.exists()) {
            download.mkdirs();
        }

        File skin = new File(Setting.defaultSkin.toString());
        if (!skin.exists()) {
            skin.mkdirs();
        }

        File user = new File(Setting.defaultUser.toString());
        if (!user.exists()) {
            user.mkdirs();
        }

        File temp = new File(Setting.defaultCache.toString());
        if (!temp.exists()) {
            temp.mkdirs();
        }

        File lyric = new File(Setting.defaultLyric.toString());
        if (!lyric.exists()) {
            // The lyric and ad folders use mkdir, which relies on the root created at the start.
            lyric.mkdir();
        }

        File ad = new File(Setting.defaultAd.toString());
        if (!ad.exists()) {
            ad.mkdir();
        }
        
        Setting.mIsInit = true;
    }

    /**
     * Writes the preferences as XML with short tags, for example
     * "<setting><sas>true</sas>...<qu>1</qu>...</setting>". The tag names must match those read by
     * loadSetting. getBytes uses the platform default charset.
     */
    public static void saveSetting() {
        StringBuilder builder = new StringBuilder();

        builder.append("<setting>");

        builder.append("<sas>").append(SaveAsStreaming).append("</sas>");
        builder.append("<hs>").append(StopWhenPullOutHeadSet).append("</hs>");
        builder.append("<lap>").append(AutoLoadLyricAndPic).append("</lap>");
        builder.append("<qu>").append(StreamingQuality).append("</qu>");
        builder.append("<om>").append(OfflineMode).append("</om>");
        builder.append("<as>").append(AutoSync).append("</as>");
        builder.append("<os>").append(openSensor).append("</os>");
        builder.append("<sen>").append(sensitivity).append("</sen>");
        builder.append("<ctrlwire>").append(openControlbywire).append("</ctrlwire>");
        builder.append("</setting>");

        // 保存
        com.garvolio.app.GarvolioApp.settings.saveBytes("setting", builder.toString().getBytes(), false);
    }

    public static void loadSetting() {
        String sxml = com.garvolio.app.GarvolioApp.settings.readString("setting", false);
        // A null or empty stored string leaves every field at its current value.
        if (sxml != null && sxml.length() > 0) {
            com.garvolio.util.tree.TreeNode xml = null;
            xml = com.garvolio.util.misc.XmlParser.parse(sxml.getBytes());
            if (xml != null) {
                // Missing tags fall back to the given defaults. For om, os and ctrlwire that
                // default is "true", so a stored string without <om> turns offline mode on even
                // though the field starts as false.
                SaveAsStreaming = xml.getChildValue("sas", "true").equals("true");
                StopWhenPullOutHeadSet = xml.getChildValue("hs", "true").equals("true");
                AutoLoadLyricAndPic = xml.getChildValue("lap", "true").equals("true");
                // Integer.parseInt throws NumberFormatException on a non-numeric value, which is
                // not caught here and leaves the fields after it unset.
                StreamingQuality = Integer.parseInt(xml.getChildValue("qu", "1"));
                OfflineMode = xml.getChildValue("om", "true").equals("true");
                AutoSync = xml.getChildValue("as", "true").equals("true");
                openSensor = xml.getChildValue("os", "true").equals("true");
                sensitivity = Integer.parseInt(xml.getChildValue("sen", "23"));
                openControlbywire = xml.getChildValue("ctrlwire", "true").equals("true");
            }
        }
    }
    
    /**
     * Returns "" when the file is missing or a read fails. Otherwise it returns the whole file
     * decoded with the platform charset, and a later call then returns "" because the file has
     * been deleted.
     */
    public static String load4VersionCode(){
        String key = "garvolio_version_code";
        
        // The file name is the key's String.hashCode written in decimal, which may start with a
        // minus sign.
        String code = String.valueOf(key.hashCode());

        File file = new File(defaultConfig.concat("/").concat(code));
        if(file.exists()){
            FileInputStream is = null;
            ByteArrayOutputStream bos = null;
            String result = "";
            try{
                is = new FileInputStream(file);
                int len = -1;
                byte[] buffer = new byte[4096];
                bos = new ByteArrayOutputStream();
                while((len = is.read(buffer)) != -1){
                        bos.write(buffer, 0, len);
                        bos.flush();
                }
                
                // The file is deleted only after a full read succeeds, so a failed read leaves it
                // in place for the next call.
                file.delete();
                
                result = new String(bos.toByteArray());
            }catch(FileNotFoundException e){
                e.printStackTrace();
                result = "";
            } catch (IOException e) {
                e.printStackTrace();
                result = "";
            }finally{
                if(is != null){
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                
                if(bos != null){
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }
        return "";
    }
}
