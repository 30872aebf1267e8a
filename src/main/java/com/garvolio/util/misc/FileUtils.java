/*
 * Static helpers for reading and writing whole files, listing directories and storage volumes,
 * reading the .dms companion of a media file, measuring free space, and mapping server result
 * codes to string resources. When DeviceSupport reports multi-volume support, listDirectories and
 * findVolumePaths both ask StorageManager for volume paths through its getVolumePaths method,
 * invoked by reflection. The storage helpers read GarvolioApp.externalDir and
 * GarvolioApp.appContext, so both must be set before use.
 */
package com.garvolio.util.misc;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.garvolio.app.GarvolioApp;
import com.garvolio.androidtv.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

public final class FileUtils {
	/**
	 * Set by listDirectories to the path it last listed, after the empty-path fallback.
	 */
	public static String currentPath = "";
	public static Stack pathStack = new Stack();
	private static List cachedFiles = null;

	/**
	 * Reads the whole file in 4096-byte chunks. Returns null if the file does not exist or any
	 * read fails, never a partial array.
	 */
	public static byte[] readBytes(File file) {
		byte[] result = null;
		if (file.exists()) {
			FileInputStream input = null;
			ByteArrayOutputStream output = null;
			try {
				input = new FileInputStream(file);
				byte[] buffer = new byte[4096];
				output = new ByteArrayOutputStream();
				int read;
				while ((read = input.read(buffer)) != -1) {
					output.write(buffer, 0, read);
					output.flush();
				}
				result = output.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (output != null)
					try {
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
		return result;
	}

	/**
	 * Overwrites the file with bytes, creating it first if needed. Returns false when bytes is
	 * null or the write fails, while an IOException from createNewFile propagates to the caller.
	 */
	public static synchronized boolean writeBytes(File file,
			byte[] bytes) throws IOException {
		return writeFileBytes(file, bytes);
	}

	private static synchronized boolean writeFileBytes(File file,
			byte[] bytes) throws IOException {
		boolean written = false;
		FileOutputStream output = null;
		if (bytes != null) {
			if (!file.exists())
				file.createNewFile();
			try {
				// Passing false for append truncates any existing content instead of extending it.
				output = new FileOutputStream(file, false);
				output.write(bytes);
				output.flush();
				written = true;
			} catch (Exception e) {
			} finally {
				if (output != null)
					try {
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
		return written;
	}

	/**
	 * Lists the writable, non-hidden subdirectories of path, sorted with FileNameComparator. An
	 * empty path means GarvolioApp.externalDir. The result is never null; it is empty when path is
	 * not a directory.
	 */
	public static List listDirectories(String path) {
		ArrayList directories = null;
		if (StringUtils.isEmpty(path))
			path = GarvolioApp.externalDir;
		currentPath = path;
		File directory = new File(path);
		directories = new ArrayList();
		if (directory.isDirectory()) {
			File[] files = directory.listFiles();
			if ((files != null) && (files.length > 0))
				for (int j = 0; j < files.length; j++) {
					// Skip plain files, names starting with a dot, and directories the app cannot
					// write to.
					if ((!files[j].isDirectory())
							|| (files[j].getName().startsWith("."))
							|| (!files[j].canWrite()))
						continue;
					directories.add(files[j]);
				}
		}
		// at the root, list the storage volumes instead
		if ((DeviceSupport.isMultiVolumeSupported())
				&& ("/".equals(path))) {
			StorageManager storageManager = (StorageManager) GarvolioApp.appContext
					.getSystemService(Context.STORAGE_SERVICE);
			try {
				Method getVolumePaths = storageManager.getClass().getMethod(
						"getVolumePaths");
				String[] volumePaths = (String[]) getVolumePaths.invoke(
						storageManager);
				if ((volumePaths != null) && (volumePaths.length > 0)) {
					// Volume paths replace the listing of / only when at least one is returned. If
					// reflection fails, the plain listing of / is kept.
					directories.clear();
					for (int i = 0;; i++) {
						if (i >= volumePaths.length)
							break;
						File volume = new File(volumePaths[i]);
						directories.add(volume);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Collections.sort(directories, new FileNameComparator());
		return directories;
	}

	/**
	 * For a path such as /sdcard/music/song.mp3, reads /sdcard/music/song.dms and returns its
	 * contents minus the first byte. Returns null when path is null, either file is missing, the
	 * name has no dot or its only dot is first, or a read fails.
	 */
	public static String readDmsFile(String path) {
		String result = null;
		if (path == null)
			return result;
		File file = new File(path);
		byte[] buffer = new byte[128];
		if (file.exists()) {
			String name = file.getName();
			// i <= 0 rejects names without a dot and names like .mp3. j + 1 keeps the directory
			// part including its trailing slash.
			int i = name.lastIndexOf(".");
			int j = path.lastIndexOf("/");
			if ((i <= 0) || (j < 0))
				return result;
			path = path.substring(0, ++j).concat(
					name.substring(0, i)).concat(".dms");
			File dmsFile = new File(path);
			if (dmsFile.exists()) {
				FileInputStream input = null;
				try {
					// The bytes are gathered and decoded once, so a character split across two
					// reads stays whole.
					ByteArrayOutputStream builder = new ByteArrayOutputStream();
					input = new FileInputStream(dmsFile);
					int chunk = 0;
					int k = -1;
					while (true) {
						k = input.read(buffer);
						if (k == -1)
							break;
						// the first byte of the file is skipped
						if (chunk == 0) {
							builder.write(buffer, 1, k - 1);
						} else {
							builder.write(buffer, 0, k);
						}
						chunk++;
					}
					input.close();
					// ByteArrayOutputStream.toString decodes with the platform default charset.
					result = builder.toString();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (input != null)
						try {
							input.close();
						} catch (IOException e) {
						}
				}
			}
		}
		return result;
	}

	public static long availableSpace() {
		// -1 means storage is unavailable or StatFs failed. Otherwise the result is blocks times
		// block size, computed in long: 1000 blocks of 4096 bytes give 4096000.
		long space = -1L;
		if (!FileUtils.isStorageAvailable())
			return space;
		try {
			StatFs statFs = new StatFs(GarvolioApp.externalDir);
			long blockSize = statFs.getBlockSize();
			long availableBlocks = statFs.getAvailableBlocks();
			space = availableBlocks * blockSize;
		} catch (Throwable t) {
		}
		return space;
	}

	/**
	 * Runs /system/bin/df and returns its standard output, or whatever was read before a failure.
	 * Returns an empty string if the process cannot start. Each 1024-byte chunk is decoded
	 * separately with the default charset.
	 */
	public static String readDfOutput() {
		StringBuilder builder = new StringBuilder();
		InputStream input = null;
		try {
			String[] command = new String[1];
			command[0] = "/system/bin/df";
			ProcessBuilder processBuilder = new ProcessBuilder(
					command);
			Process process = processBuilder.start();
			input = process.getInputStream();
			byte[] buffer = new byte[1024];
			while (true) {
				int j = input.read(buffer);
				if (j == -1)
					break;
				String text = new String(buffer, 0, j);
				builder.append(text);
			}
			input.close();
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (input != null)
				try {
					input.close();
				} catch (IOException e) {
				}
		}
		return builder.toString();
	}

	/**
	 * Takes from each line the text from its first slash up to its first colon, or up to its first
	 * space when there is no colon; "/mnt/sdcard: 7.5G total" yields /mnt/sdcard. Keeps only paths
	 * that exist, are writable and have not been seen, and returns null when none qualify.
	 */
	public static String[] findVolumePaths(String dfOutput) {
		String[] paths = null;
		if (!StringUtils.isEmpty(dfOutput)) {
			String[] lines = dfOutput.split("\n");
			if ((lines != null) && (lines.length > 0)) {
				ArrayList found = new ArrayList();
				for (int k = 0; k < lines.length; k++) {
					String line = lines[k].trim();
					int m = line.indexOf("/");
					int n = line.indexOf(":");
					n = n == -1 ? line.indexOf(" ") : n;
					// Skips lines without a slash, such as a header row, and lines whose colon or
					// space comes before the first slash.
					if ((n <= m) || (m < 0))
						continue;
					String mountPath = line.substring(m, n);
					File mountDir = new File(mountPath);
					if ((!found.contains(mountPath)) && (mountDir.exists())
							&& (mountDir.canWrite()))
						found.add(mountPath);
				}
				if (found.size() > 0) {
					paths = new String[found.size()];
					found.toArray(paths);
				}
			}
			// Reached only for non-empty output, so empty df output returns null even on
			// multi-volume devices. When reflection returns paths here, they replace the df
			// result.
			if (DeviceSupport.isMultiVolumeSupported()) {
				StorageManager storageManager = (StorageManager) GarvolioApp.appContext
						.getSystemService(Context.STORAGE_SERVICE);
				try {
					Method getVolumePaths = storageManager.getClass()
							.getMethod("getVolumePaths");
					String[] volumePaths = (String[]) getVolumePaths.invoke(
							storageManager);
					if ((volumePaths != null) && (volumePaths.length > 0))
						paths = volumePaths;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return paths;
	}

	/**
	 * Returns full paths of the entries whose names end with suffix, or of all entries when suffix
	 * is "*". A trailing slash is trimmed so /sdcard/ and a.mp3 join as /sdcard/a.mp3. The Vector
	 * is empty, never null, when dirPath is empty or cannot be listed.
	 */
	public static Vector listPathsWithSuffix(String dirPath,
			String suffix) {
		Vector paths = new Vector();
		if ((dirPath != null) && (dirPath.length() > 0)) {
			if (dirPath.endsWith("/"))
				dirPath = dirPath.substring(0,
						dirPath.length() - 1);
			File directory = new File(dirPath);
			String[] names = directory.list(new SuffixFilter(
					suffix));
			if (names != null)
				for (int j = 0; j < names.length; j++) {
					paths.add(dirPath.concat("/").concat(names[j]));
				}
		}
		return paths;
	}

	/**
	 * True when external storage is mounted or, failing that, when GarvolioApp.externalDir is
	 * writable.
	 */
	public static boolean isStorageAvailable() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			return true;
		File externalDir = new File(GarvolioApp.externalDir);
		return externalDir.canWrite();
	}

	/**
	 * Same filtering as listPathsWithSuffix but returns File objects. File.listFiles gives null
	 * when the directory cannot be listed.
	 */
	public static File[] listFilesWithSuffix(File directory, String suffix) {
		return directory.listFiles(new SuffixFilter(suffix));
	}

	/**
	 * Treats two existing paths as the same volume when StatFs reports equal available, total and
	 * free block counts and equal block size. Returns false if either path is missing.
	 */
	public static boolean isSameVolume(String path1, String path2) {
		boolean same = true;
		File file1 = new File(path1);
		File file2 = new File(path2);
		if ((!file1.exists()) || (!file2.exists())) {
			same = false;
		} else {
			StatFs statFs1 = new StatFs(path1);
			StatFs statFs2 = new StatFs(path2);
			if ((statFs1.getAvailableBlocks() != statFs2
					.getAvailableBlocks())
					|| (statFs1.getBlockCount() != statFs2
							.getBlockCount())
					|| (statFs1.getBlockSize() != statFs2
							.getBlockSize())
					|| (statFs1.getFreeBlocks() != statFs2
							.getFreeBlocks()))
				same = false;
		}
		return same;
	}

	public static float roundTwoDecimals(float value) {
		// Scales by 100, rounds with Math.round and divides back: 1.234f becomes 123, then 1.23.
		return (float) (Math.round(100.0F * value) / 100.0);
	}

	/**
	 * Returns versionCode as a decimal string, or an empty string if the package lookup fails.
	 */
	public static String getVersionCode(Context context) {
		PackageManager packageManager = context.getPackageManager();
		String version = "";
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			version = "" + packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Maps a server result code to a localized message. Codes 19 through 33 share the network
	 * connection error, each listed code has its own string, and any other code returns null. The
	 * 901, 601 and 602 cases read resources through GarvolioApp.storage's context; the rest use
	 * GarvolioApp.getString.
	 */
	public static String getErrorMessage(int code) {
		String message = null;
		switch (code) {
		// Although written first, default is taken only for codes that match no case label.
		default:
			if ((code >= 19) && (code <= 33))
				message = GarvolioApp.getString(R.string.network_connect_server_error);
			break;
		case 901:
			message = GarvolioApp.storage.getContext().getResources().getString(
					R.string.login_nick_name_exist);
			break;
		case 601:
			message = GarvolioApp.storage.getContext().getResources().getString(
					R.string.login_name_exist);
			break;
		case 602:
			message = GarvolioApp.storage.getContext().getResources().getString(
					R.string.login_name_no_exist);
			break;
		case 41:
			message = GarvolioApp.getString(R.string.request_service_canceled);
			break;
		case 406:
			message = GarvolioApp.getString(R.string.account_content_invalid);
			break;
		case 603:
			message = GarvolioApp.getString(R.string.account_user_pass_error);
			break;
		case 604:
			message = GarvolioApp.getString(R.string.account_session_expired);
			break;
		case 900:
			message = GarvolioApp.getString(R.string.account_email_need_activation);
			break;
		case 902:
			message = GarvolioApp.getString(R.string.account_email_activated);
			break;
		case 904:
			message = GarvolioApp.getString(R.string.account_need_activation);
			break;
		case 903:
			message = GarvolioApp.getString(R.string.account_mobile_need_activation);
			break;
		case 905:
			message = GarvolioApp
					.getString(R.string.account_mobile_activated);
			break;
		case 906:
			message = GarvolioApp
					.getString(R.string.account_mobile_used);
			break;
		case 907:
			message = GarvolioApp.getString(R.string.account_captcha_invalid);
			break;
		case 908:
			message = GarvolioApp
					.getString(R.string.account_eeail_used);
			break;
		case 909:
			message = GarvolioApp.getString(R.string.account_smscode_request_toomuch);
			break;
		case 960:
			message = GarvolioApp.getString(R.string.account_playlist_not_exist);
			break;
		case 44:
			message = GarvolioApp.getString(R.string.dm_error_playlist_too_much);
		}

		return message;
	}
}
