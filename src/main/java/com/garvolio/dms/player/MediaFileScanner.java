/*
 * Scans storage roots for media files through the native scanDisk and returns the sum of the
 * values it reports, while counting files and publishing progress. Callers get the single shared
 * object from instance() and call startScanSdcard, which either scans the given paths or finds
 * mounted volumes itself. The scanDisk(path, rescan) helper adds the filter settings for each
 * root. onScanFile and onScanning, marked as running on the scan thread, update mCount and
 * mCurrentPath and pass a [count, path] array to the CallbackTask set with setProcessTask. mStatus
 * blocks a second scan from starting until the running one has finished.
 */
package com.garvolio.dms.player;

import com.garvolio.app.GarvolioApp;
import com.garvolio.async.CallbackTask;
import com.garvolio.jni.DmMedia;
import com.garvolio.jni.DmPlayList;
import com.garvolio.jni.DmTrack;
import com.garvolio.util.misc.FileUtils;
import com.garvolio.util.misc.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton: the constructor is private, so every caller shares one status, counter set and
 * progress sink.
 */
public class MediaFileScanner {
	public static final int STATUS_IDLE_0 =  0; //空闲时，Scanner的状态
	public static final int STATUS_SCANNING_1 =  1; //正在搜索文件（Scanning）
	public static final int STATUS_SCANNING_2 =  2; //搜索结束
	public static final int MaxProgress = 200;
	
	private boolean isAllScan = false;
	private String mCurrentPath = "";
	private int mStatus = STATUS_IDLE_0;
	/**
	 * Reset to 0 at the start of each scan and raised once per onScanFile or onScanning callback.
	 */
	public int mCount = 0; //文件计数器
	/**
	 * Raised by onIgnore; the path and reason it is given are not kept.
	 */
	public int ignore = 0; //问题文件计数器
	/**
	 * Reset at the start of a scan; apart from that it changes only through setScanProgress.
	 */
	private int mScanProgress = 0; //当前Scanner的进度
	private int[] mScanDef = {5, 2, 1};
	private static MediaFileScanner scanner;
	private CallbackTask processTask;
	private long begin;
	private int cost;
	
	private String mTitle;

	private MediaFileScanner(){}
	
	public void setProcessTask(CallbackTask processTask){
		this.processTask = processTask;
	}
	
	public int getStatus(){
		return mStatus;
	}
	
	/**
	 * Synchronized, so two threads that call it at the same time still get the same object.
	 */
	public synchronized static MediaFileScanner instance(){
		if(scanner == null){
			scanner = new MediaFileScanner();
		}
		return scanner;
	}
	
	public void onIgnore(String path, int reason) {
		ignore ++;
	}
	/**
	 * One array shared by both callbacks and reused for every publish: slot 0 holds the count and
	 * slot 1 the current path.
	 */
	private Object[] proc;
	private void onScanFile(String title, String artist, String album, int length, String filename, int filesize) {
		mCurrentPath = filename;
		mCount ++;
		//call from scan thread
		if(processTask != null){
			if(null == proc){
				proc = new Object[3];
			}else{
				proc[0] = mCount;
				proc[1] = "";
				proc[2] = "";
			}
			proc[0] = mCount;
			proc[1] = mCurrentPath;
			processTask.publishProgress(proc);
		}
	}
	
	/**
	 * Adds amr and 3gp to MediaFile.GarvolioSurportMediaFiles with ':' as the separator. It reads
	 * the "dm_scanfile_filter" setting, which defaults to true and counts as true when there is no
	 * app instance. The setting becomes 1 or 0 for the native filterArtist argument.
	 */
	private long scanDisk(String filePath, boolean rescan) {
		String filter = null;
		//.amr/.3gpp 参加扫描
		filter = StringUtils.appendItem("amr", MediaFile.GarvolioSurportMediaFiles, ":");
		filter = StringUtils.appendItem("3gp", filter, ":");
		boolean defaultFilter = GarvolioApp.sGlobalApp == null? true: GarvolioApp.settings.getBoolean("dm_scanfile_filter", true);
		return defaultFilter ? scanDisk(filePath, filter, 1, rescan) : scanDisk(filePath, filter, 0, rescan);
	}

	/**
	 * Returns -1 when a scan is already running or storage is unavailable, and otherwise the sum
	 * of the scanDisk results. Only the first root scanned gets rescan=true, and only when
	 * isModify is set. For example, roots {"/a","/b"} with isModify set call scanDisk("/a", true)
	 * and then scanDisk("/b", false).
	 */
	public long startScanSdcard(boolean isModify, final String ... rootPath) {
		// A second caller leaves the running scan's status and counters alone.
		if (STATUS_IDLE_0 != mStatus) return -1;
		isAllScan = true;
		cost = -1;
		mCount = 0;
		ignore = 0;
		mScanProgress = 0;
		mCurrentPath = "";
		begin = System.currentTimeMillis();
		try{
			// cost is still -1 here; the finally block puts the status back to idle.
			if (!FileUtils.isStorageAvailable())return cost;
			// Only an idle scanner starts; a second caller has already returned -1 above.
			if(STATUS_IDLE_0 == mStatus){
				mStatus = STATUS_SCANNING_1;
				cost = 0;
				boolean firstScan = true;
				if (rootPath != null && rootPath.length > 0){
					for (int i = 0; i < rootPath.length; i++) {
						if (firstScan && isModify) {
							cost = (int)(cost + scanDisk(rootPath[i], true));
							firstScan = false;
						}else{
							cost = (int)(cost + scanDisk(rootPath[i], false));
						}
					}
					isAllScan = false;
				}else {
					isAllScan = true;
					// With no roots given, volumes come from df output; if that finds none, the
					// canonical paths of the directories under "/" are used.
					String dfOut = FileUtils.readDfOutput();
					String[] volumes = FileUtils.findVolumePaths(dfOut);
					if(volumes == null || volumes.length == 0){
						List<File> dirList = FileUtils.listDirectories("/");
						if(dirList != null){
							volumes = new String[dirList.size()];
							for (int i = 0; i < volumes.length; i++) {
								try {
									volumes[i] = dirList.get(i).getCanonicalPath();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
					// Adding a trailing slash makes the prefix test stop at a directory boundary.
					// For example, "/mnt/sdcard" becomes "/mnt/sdcard/", so "/mnt/sdcard2/" does
					// not match it and goes to eList.
					final String externalDir = GarvolioApp.externalDir.endsWith("/")? GarvolioApp.externalDir : GarvolioApp.externalDir + "/";
					if(volumes != null){
						ArrayList<String> eList = new ArrayList<String>();
						ArrayList<String> iList = new ArrayList<String>();
						for (int i = 0; i < volumes.length; i++) {
							String vi = volumes[i];
							if(vi != null && !vi.endsWith("/")) vi = volumes[i] + "/";
							
							// Volumes at or under externalDir go to iList. Other volumes on the
							// same device as externalDir are dropped, and the rest go to eList.
							if(vi == null ||
								vi.equals(externalDir) ||
								vi.startsWith(externalDir)) {
								if(vi != null && (vi.equals(externalDir) || vi.startsWith(externalDir))){
									iList.add(vi);
								}
								continue;
							}
							
							if (FileUtils.isSameVolume(volumes[i], GarvolioApp.externalDir)) {
								continue;
							}
							
							eList.add(vi);
						}
						
						// When no volume lies inside externalDir, every eList entry is scanned.
						if(iList.size() == 0){ //扩展
							int iret = eList.size();
							for (int i = 0; i < iret; i++) {
								if (firstScan && isModify) { //重新扫描
									cost = (int)(cost + scanDisk(eList.get(i), true));
									firstScan = false;
								}else {
									cost = (int)(cost + scanDisk(eList.get(i), false));
								}
							}
						}else {
							// Otherwise an eList entry is skipped if it shares a volume with any
							// iList entry.
							int iret = eList.size();
							for (int i = 0; i < iret; i++) {
								//判断当前扩展sdcard是否为别的挂载点
								boolean skip = false;
								int jret = iList.size();
								for (int j = 0; j < jret; j++) {
									boolean isSame = FileUtils.isSameVolume(iList.get(j), eList.get(i));
									if(isSame){
										skip = true;
										break;
									}
								}
								if(skip){
									continue;
								}
								if (firstScan && isModify) { //重新扫描
									cost = (int)(cost + scanDisk(eList.get(i), true));
									firstScan = false;
								}else {
									cost = (int)(cost + scanDisk(eList.get(i), false));
								}
							}
						}
					}

					//扫描外存目录本身
					File e = new File(GarvolioApp.externalDir);
					// externalDir is scanned last, unless it does not exist or is "/".
					if(e.exists() && !"/".equals(GarvolioApp.externalDir)){
						if (firstScan && isModify) { //重新扫描
							cost = (int)(cost + scanDisk(GarvolioApp.externalDir, true));
						}else {
							cost = (int)(cost + scanDisk(GarvolioApp.externalDir, false));
						}
					}
				}
				mStatus = STATUS_SCANNING_2;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// This runs on every exit, exceptions included, so a later call can start again.
			mStatus = STATUS_IDLE_0;
		}
		return cost;
	}
	/**
	 * Any value other than STATUS_IDLE_0 set here makes startScanSdcard return -1 until the status
	 * is reset.
	 */
	public void setStatus(int i){
		mStatus = i;
		return;
	}

	/**
	 * Counts every call, but publishes only when the track's streaming media is local; its URL
	 * becomes the current path.
	 */
	public void onScanning(DmPlayList pt, int trackIndex, int total) {
		mCount ++;
		if(pt != null){
			DmTrack dt = pt.track(trackIndex);
			if(dt != null){
				DmMedia dm = dt.streamingMedia();
				if(dm != null && dm.isLocalMedia()){
					mCurrentPath = dm.url();
					//call from scan thread
					if(processTask != null){
						if(null == proc){
							proc = new Object[3];
						}else{
							proc[0] = mCount;
							proc[1] = "";
							proc[2] = "";
						}
						proc[0] = mCount;
						proc[1] = mCurrentPath;
						processTask.publishProgress(proc);
					}
				}
			}
		}
	}

	/**
	 * @return the mScanProgress
	 */
	public int getScanProgress() {
		return mScanProgress;
	}

	/**
	 * @param mScanProgress the mScanProgress to set
	 */
	public void setScanProgress(int mScanProgress) {
		this.mScanProgress = mScanProgress;
	}

	/**
	 * @param mStatus the mStatus to set
	 */
	public void setScanStatus(int mStatus) {
		this.mStatus = mStatus;
	}

	/**
	 * Scans one root; startScanSdcard adds up the returned values, cast to int.
	 */
	native private long scanDisk(String disk, String filterExt, int filterArtist,  boolean rescan);

	static {
		// The native library is loaded when the class initialises, and only if a service session
		// exists at that moment.
		try {
			if (GarvolioApp.serviceManager.getSession() != null) {
				System.loadLibrary("dmscanfiles");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
