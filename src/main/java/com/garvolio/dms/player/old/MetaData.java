package com.garvolio.dms.player.old;

/**
 * Base for stored items; Type defaults to TYPE_SONG.
 */
public abstract class MetaData extends DMDStore {
	public static final int TYPE_SONGLIST = 2;
	public static final int TYPE_SONG = 1;
	public static final int version = 0;
	public int Type = TYPE_SONG;
	public abstract String getID();

	/**
	 * Record kinds, stored in the top bit of the 2-byte name field.
	 */
	public interface EType {
		//节点
		final int E = 0;
		//属性
		final int A = 1;
	}

	/**
	 * Values of the type byte in the file head.
	 */
	public interface FileType {
		final int SongList = 1;
		final int UserInfo = 2;
	}

	/**
	 * Name codes for list and song fields; each must fit in 15 bits and be unique, since the parser
	 * tells fields apart only by this number.
	 */
	public interface LIST_META
	{
		/*
		<songlist av="0" id="2475" lv="6">
			<name>2010新歌速递</name>
			<img>2010xingeshoudi.gif</img>
				<type>1</type>
				<du>69</du>
				<hu>7380</hu>
				<se>t</se>
				<fs></fs>
				<ps></ps>
				<co></co>
			<ti>热点,经典</ti>
			<si>2010国语|2010粤语|中文流行|华语情歌</si>
			<la>1|4,978</la>
			<mt>2010-01-01 03:45:18|2010-01-01 03:45:18</mt>
			<song id="12".../>
			<song id="18" .../>
			...
		</songlist>
		 */
	  final int songlist = 0;
	  /**
	   * Numbering is not in declaration order, so check for duplicates by value when adding a code.
	   */
	  final int lid = 1; //ID
	  final int name = 2;//名称
	  final int type = 3; //属性
	  final int img = 4; //图标
	  final int lver = 5; //是否有更新 无更新
	  final int num = 6; //歌曲数 0
	  final int sublist = 7;
	  final int song = 8; //曲目
	  final int al = 9; //专辑
	  final int pu = 10; //音乐图库ID
	  final int ly = 11;//作词
	  final int co = 12;//作曲
	  final int ir = 13;//演唱者
	  final int la = 14;
	  final int lu = 15;
	  final int lr = 16;
	  final int fn = 17;
	  final int lc = 18; //封面
	  final int iu = 19; //图片地址
	  final int pl = 20;
	  /**
	   * ru is 23 while gh and gr follow as 21 and 22.
	   */
	  final int ru = 23;//版权地址
	  final int gh = 21;
	  final int gr = 22;
  
	  final int du = 26; //时长
	  final int ct = 30; //歌曲借口
	  final int ar = 31; //作者
	  final int ai = 32; //艺术家
	  final int fr = 33; //音乐流派
	  final int sa = 34; //歌曲地址 多个时长
	  final int ti = 35; //标签
	  final int as = 36;
	  final int se = 25; //文件格式
	  final int fs = 29; //文件大小
	  final int hu = 28; //高品质地址
	  final int ra = 27; //512k品质链接
	  /**
	   * Codes 24 to 29 are declared out of order but all distinct.
	   */
	  final int ps = 24; //子列表ID
  
	  final int si = 37;
	  final int dd = 38;
	  final int des = 39;
	  final int ismodify = 40;
	  final int updatetime = 41;
	  final int pa = 42;
	  final int id = 43;
	  final int mt = 44;
  
	  /*
	   *用户自定义类型
	   */
	  final int pos = 45;
	  /*
	   * <songlist
			id="6578"
			name="可爱的歌"
			tags=""
			num="2"
			sublist="false">
			<song id="65746" pos="2">
			<song id="65746" pos="1">
	   */
	  final int songlist_is_song = 46;
	  /*
	   <songs>
	   <songlist
	name="音悦"  是否可删除 和 添加
	   */
	  final int songlist_desc_detail = 47;
	  /*
	    <ps>和<pa></pa>
		<searchlist num="20">
		<songlist id="6" lver="1330025373003" num="2" child="" />
		<songlist id="6" lver="1330025373003" num="2" child="" />
	*/
	  final int songlist_Number = 48;
	  /**
	   * Highest list code is 50; new codes should continue from 51.
	   */
	  final int songlist_ps = 49;
	  final int songlist_parentPs = 50;
	}

	/**
	 * Name codes for user records, reusing the same 15-bit space as list codes but in a separate file
	 * type.
	 */
	public interface USER_META
	{
		final int LongAccount = 0;
		final int UID = 1;
		final int UserName = 2;
		final int Password = 3;
		final int SessionID = 4;
		/**
		 * Field code, unrelated to MetaData.Type.
		 */
		final int Type = 5;
		final int secret = 6;
		final int Token = 7;
		final int OtherId = 8;
		final int LoginTm = 9;
		final int user = 10;
		final int Gen = 11;
	
		final int Bir = 12;
		final int Nm = 13;
		final int Mdn = 14;
		final int Dit = 15;
		final int Ast = 16;
	
		final int Sig = 17;
		final int IconPath = 18;
		//<UserStatus>0</UserStatus>
		final int UserStatus = 19;
		//<PhoneStatus>1</PhoneStatus>
		final int PhoneStatus = 20;
		//<Email></Email>
		final int Email = 21;
		//<ValidTime>2011</ValidTime>
		final int ValidTime = 22;
		//<ST>auto</ST>  用户授权方式OPEN,QQ
		final int ST = 23;
	}
}
