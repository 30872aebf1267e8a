/*
 * Finds where the player's libraries live and reports which decoders DmPlayer supports. A lazily
 * created shared instance answers the decoder query, and getLibpaths lists the folders to search,
 * with the app-private lib folder first.
 */
package com.garvolio.dms.player;

import com.garvolio.app.GarvolioApp;
import com.garvolio.jni.DmPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LibsHelper {
	/**
	 * Replaced in the static block below by the parent of the app's files directory plus "/lib/"
	 * when GarvolioApp.appContext is set; on failure this default stays.
	 */
	static String default_libpath = "/data/data/com.garvolio.android/lib/";
	public static final String TAG = "LibsHelper";
	
	private static LibsHelper mHelp = null;
	public static boolean hasDownLibInfo = false;
	static {
		if(GarvolioApp.appContext != null) {
			try {
				default_libpath = GarvolioApp.appContext.getFilesDir().getParent().concat("/lib/");
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	private LibsHelper() {
	}

	public synchronized static LibsHelper create() {
		if(mHelp == null) {
			mHelp = new LibsHelper();
		}
		return mHelp;
	}

	public static boolean isCreated() {
		return (mHelp != null);
	}
	
	public static LibsHelper getInstance() {
		if(LibsHelper.isCreated()) {
		}
		else {
			LibsHelper.create();
		}
		return mHelp;
	}
	
	/**
	 * Example: with java.library.path set to "/system/lib:/vendor/lib", the result is the default
	 * path, then "/system/lib/" and "/vendor/lib/". Missing properties fall back to ".", ":" and
	 * "/". The first folder is created if it is absent.
	 */
	public static String[] getLibpaths() {
		List<String> libPaths = new ArrayList<String>();
		libPaths.add(default_libpath);
		String libpath = System.getProperty("java.library.path", ".");
		String path_separator = System.getProperty("path.separator", ":");
		String file_separator = System.getProperty("file.separator", "/");
		String[] paths = libpath.split(path_separator);
		for(int i=0; i<paths.length; i++) {
			if(!paths[i].endsWith(file_separator)) {
				paths[i] += file_separator;
			}
			libPaths.add(paths[i]);
		}
		paths = new String[libPaths.size()];
		libPaths.toArray(paths);
		File libfile = new File(paths[0]);
		if(!libfile.exists()) {
			libfile.mkdirs();
		}
		return paths;
	}

	public void loadDmLibrary() {
	}

	public String SupportDecoders() {
		return DmPlayer.getSupportDecoders();
	}

	public boolean m_tempFile_exist = false;

}
