/*
 * Single shared view of the native download queue, split into pending downloads (numDownloads,
 * Item) and finished ones (numDownloadeds, ItemDowned). Instance builds the one object on first
 * use and starts its native load. Item and ItemDowned gather a row's track, media, status numbers
 * and server fields into a DownloadItem. AddDownload queues a track with its media under the
 * default path or a given directory and clears the shared disk-full flag.
 */
package com.garvolio.jni;

public class DmDownloadlist extends INativeClass{
	/**
	 * Private, so instances only come from Instance().
	 */
	private DmDownloadlist() {
	}
	private static DmDownloadlist m_downloadlist = null;
	/**
	 * Public static flag shared by all callers; each AddDownload call sets it back to false.
	 */
	public static boolean isShowDiskFull = false;
	public static DmDownloadlist Instance(){
		// Only the first call creates the object and calls Load(null, 0); later calls return that
		// same object without loading again.
		if( m_downloadlist == null) {
			m_downloadlist = new DmDownloadlist();
			m_downloadlist.Load(null, 0);
		}
		
		return m_downloadlist;
	}
	
	private static native void loadClass();
	

	
	public	native boolean isLoaded();
	public	native int numDownloads();
	@Override
	protected native void load(NativeCallback callback, int userData);
	public	native int numDownloadeds();


	public DownloadItem Item(int index){
		// The array works both ways: slot 0 carries the index into getItemInfo, and the seven
		// slots come back filled with status, downloaded size, file size, speed, continued size,
		// progress and bitrate, in that order. The server IP is the return value. For index 3 the
		// array starts as {3,0,0,0,0,0,0}.
		int[] statusInfo = new int[7];
		statusInfo[0] = index;
		String serverIp = getItemInfo(statusInfo);
		DownloadItem item = new DownloadItem();
		item.track = getItemTrack(index);
		item.media = getItemMedia(index);
		// Slot 0 is read after the native call, so it holds the status rather than the index
		// passed in.
		item.status = statusInfo[0];
		item.downloadedSize = statusInfo[1];
		item.fileSize = statusInfo[2];
		item.speed = statusInfo[3];
		item.continuedSize = statusInfo[4];
		item.progress = statusInfo[5];
		item.bitrate = statusInfo[6];

		item.serverIp = serverIp;
		item.serverNumber = getServerNumber(index);
		return item;
	}

	/**
	 * Same slot layout as Item, but read from the finished-downloads side through getEDItemInfo,
	 * getEDItemTrack and getEDItemMedia.
	 */
	public DownloadItem ItemDowned(int index){
		int[] statusInfo = new int[7];
		statusInfo[0] = index;
		String serverIp = getEDItemInfo(statusInfo);
		DownloadItem item = new DownloadItem();
		item.track = getEDItemTrack(index);
		item.media = getEDItemMedia(index);
		item.status = statusInfo[0];
		item.downloadedSize = statusInfo[1];
		item.fileSize = statusInfo[2];
		item.speed = statusInfo[3];
		item.continuedSize = statusInfo[4];
		item.progress = statusInfo[5];
		item.bitrate = statusInfo[6];

		item.serverIp = serverIp;
		item.serverNumber = getServerNumber(index);
		return item;
	}

	public	native void startdownload(int[] indexes);
	public	native void stopdownload(int[] indexes);
	public	native void startall();
	public	native void stopall();
	public	native void clearDownloadeds();
	public	native void removedownloadeds(int[] indexes,boolean deleteFiles);
	public	native void removedownloads(int[] indexes,boolean deleteFiles);
	private native String getItemInfo(int[] statusInfo);
	private native DmTrack getItemTrack(int index);
	private native DmMedia getItemMedia(int index);
	private native String getServerNumber(int index) ;
	private native int addDownload(DmTrack track, DmMedia media,boolean bDownInDefaultPath,String path);
	private native String getEDItemInfo(int[] statusInfo);

	private native DmTrack getEDItemTrack(int index);

	private native DmMedia getEDItemMedia(int index);

	public int AddDownload(DmTrack track, DmMedia media) {
		if(isShowDiskFull){
			isShowDiskFull = false;
		}
		// true with a null path selects the default download location.
		return addDownload(track, media,true,null);
	}

	/**
	 * Returns whatever the native addDownload returns. For saveDir "  " the trimmed string is
	 * empty, so the default-path flag is true while the blank string is still passed as the path.
	 */
	public int AddDownload(DmTrack track, DmMedia media,String saveDir) {
		if(isShowDiskFull){
			isShowDiskFull = false;
		}
		// A missing or blank directory means the default download path
		return addDownload(track, media,(saveDir == null || saveDir.trim().equals("")),saveDir);
	}
	static {
		loadClass();
	};

	/**
	 * One download: its track and media plus the seven status slots of getItemInfo.
	 */
	public static class DownloadItem {
		public DmTrack track;
		public DmMedia media;
		public int status;
		public int downloadedSize;
		public int fileSize;
		public int speed;
		public int continuedSize;
		public int progress;
		public int bitrate;
		/**
		 * Filled from the String returned by getItemInfo or getEDItemInfo, not from the int array.
		 */
		public String serverIp;
		/**
		 * Taken from getServerNumber for the same index.
		 */
		public String serverNumber;
	}

}
