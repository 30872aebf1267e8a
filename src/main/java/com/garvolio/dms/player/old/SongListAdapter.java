/*
 * Keeps a static, process-wide registry of SongList objects keyed by ID, and every method here
 * reads or changes it. newSongList, addSampleSongList and addFullSongList each return the
 * registry's instance for an ID. They differ when an entry already exists: the first two keep it,
 * and addFullSongList overwrites its fields. The two find methods look only at custom-type lists.
 * Lists are read from DMD files through DMDParser with a SongListHandler. They are written with
 * SongList.toDMD through temporary files, so the old file is replaced only after the new bytes are
 * fully written.
 */
package com.garvolio.dms.player.old;

import com.garvolio.dms.player.old.SongList.ListType;
import com.garvolio.util.misc.ByteArrayBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

public class SongListAdapter
{
	/**
	 * Raw, unsynchronized map from list ID to SongList.
	 */
	public static HashMap songLists = new HashMap();

	public SongListAdapter()
	{
	}

	/*
	 * 根据ID创建SongList
	 */
	public static SongList newSongList(String id)
	{
		// Get-or-create: a second call with the same ID returns the first instance rather than a
		// new one.
		SongList pl = (SongList) songLists.get(id);
		
		if (pl == null)
		{
			pl = new SongList();
			pl.ID = id;

			songLists.put(id, pl);
		}

		return pl;
	}

	public static SongList addSampleSongList(SongList laList)
	{
		// An existing entry wins and laList is dropped, so callers must keep the returned
		// instance.
		SongList pl = (SongList) songLists.get(laList.ID);
		
		if (pl == null) 
		{
			pl = laList;
			songLists.put(laList.ID, pl);
		} 
		
		return pl;
	}

	/*
	 * 如果已经存在，更新这个songlist的信息，否则把他加入hashmap
	 */
	public static SongList addFullSongList(SongList laList)
	{
		SongList pl = (SongList) songLists.get(laList.ID);
		
		if (pl == null)
		{
			pl = laList;
			songLists.put(laList.ID, pl);
		}
		else
		{
			// Copies fields into the stored instance so references already held elsewhere see the
			// update; ListItems becomes the same list object as laList's, not a copy.
			pl.Title = laList.Title;
			pl.titlePinyin = laList.titlePinyin;
			pl.Desc = laList.Desc;
			pl.Lid = laList.Lid;
			pl.IconUrl = laList.IconUrl;
			pl.Ltype = laList.Ltype;
			pl.UpdateTime = laList.UpdateTime;
			pl.Ver = laList.Ver;
			pl.Number = laList.Number;

			pl.hasLoaded = laList.hasLoaded;
			pl.listDes = laList.listDes;
			pl.listDes2 = laList.listDes2;
			pl.ListItems = laList.ListItems;

			pl.albumSingerAge = laList.albumSingerAge;
			pl.albumSingerLocation = laList.albumSingerLocation;
			pl.albumSingerName = laList.albumSingerName;
			pl.listNum = laList.listNum;
		}
		
		return pl;
	}

	/**
	 * 清空list
	 */
	public static void cleanListMap()
	{
		songLists.clear();
	}
	
	public static SongList loadSongList(String path)
	{
		return parseSonglistDMD(path);
	}
	
	public static SongList findCustomByName(String theName) {
		if (theName == null)
			return null;

		theName = theName.trim();

		// Returns the first case-insensitive title match; HashMap order is unspecified, so which
		// list wins among duplicate titles is not fixed.
		for (Iterator i = songLists.values().iterator(); i.hasNext();) {
			SongList sl = (SongList) i.next();

			// 自建歌单
			if (sl.Ltype == ListType.CUSTOM_LIST) {
				if (theName.equalsIgnoreCase(sl.Title)) {
					return sl;
				}
			}
		}

		return null;
	}
	
	public static SongList findCustomByLid(String theId) {
		if (theId == null ) {
			return null;
		}
		
		theId = theId.trim();
		// A blank or whitespace-only ID matches nothing rather than a list whose Lid is empty.
		if ( "".equals(theId)) {
			return null;
		}

		for (Iterator i = songLists.values().iterator(); i.hasNext();) {
			SongList sl = (SongList) i.next();

			// 自建歌单
			if (sl.Ltype == ListType.CUSTOM_LIST) {
				if (theId.equalsIgnoreCase(sl.Lid)) {
					return sl;
				}
			}
		}

		return null;
	}
	
	private static SongList parseSonglistDMD(String path) {
		SongListHandler handler = new SongListHandler();
		DMDParser dpp = new DMDParser(path, handler);
		// The boolean from parseFile is not checked; the handler's list is returned whatever the
		// parse outcome.
		dpp.parseFile();
		return handler.getSongList();
	}

	public static void saveSongList(SongList list, String listPath) {
		if (list == null)
			return;
		
		File f1 = null;
		FileOutputStream fos = null;
		File f2 = null;
		// Writes to listPath.tmp1 first, then moves the old file to listPath.tmp2, renames tmp1
		// into place, and finally deletes tmp2, or renames it back if that rename failed.
		String tempFileName = listPath.concat(".tmp1");
		try {
			// 生成list的二进制文件
			ByteArrayBuilder bb = new ByteArrayBuilder();
			f1 = new File(tempFileName);
			if (!f1.exists()) {
				File parent = f1.getParentFile();
				if (!parent.exists()) {
					parent.mkdirs();
				}
				f1.createNewFile();
			}
			fos = new FileOutputStream(f1, false);
			list.toDMD(bb);
			fos.write(bb.data, 0, bb.size);
			fos.flush();
			fos.close();
			
			// 将原文件重命名
			f1 = new File(listPath);
			if (f1.exists()) {
				f2 = new File(listPath.concat(".tmp2"));
				f1.renameTo(f2);
			}
			
			// 将新文件重命名为原来的
			File f3 = new File(tempFileName);
			boolean renamed = f3.renameTo(f1);
			
			// 删除重命名的原文件; if the new file could not take the name, the original is put back
			if (f2 != null) {
				if (renamed) {
					f2.delete();
				} else {
					f2.renameTo(f1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					// Closes again in case an exception skipped the close above.
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static boolean deleteSongFromSongList(int IndexID, String ListID) 
	{
		SongList sl = (SongList)songLists.get(ListID);

		if (sl != null)
		{
			// E.g. with 3 items, indexes 3 and -1 return false, while 0 to 2 are removed and shift
			// later items down.
			if (IndexID >= sl.ListItems.size() || IndexID < 0)
			{
				return false;
			}

			sl.ListItems.remove(IndexID);

			return true;
		}
		
		return false;
	}
}
