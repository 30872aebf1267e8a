/*
 * Decides which audio files the platform can play and which the app decodes itself. The static
 * block runs once at class load. It looks up android.media.MediaFile, which is not public API,
 * through reflection, and collects the platform's audio extensions into SurportMediaFiles. It then
 * takes the decoder list from LibsHelper into kValidExtensions and merges both into
 * GarvolioSurportMediaFiles. The lists are colon-separated extensions; when reflection fails the
 * error is printed and the lookups return false or -1.
 */
package com.garvolio.dms.player;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MediaFile {
	
	private static Class clz;
	private static Method getFileType;
	private static Method isAudioFileType;
	private static final Class[] getFileTypeSignature = new Class[] { String.class };
	private static final Class[] isAudioFileTypeSignature = new Class[] { int.class };
	/**
	 * This default stays in use whenever the static block stops before replacing it with
	 * LibsHelper's decoder list.
	 */
	private static String kValidExtensions = "DM3:MP3:AAC:M4A:FLAC:APE:WAV";
	public static String SurportMediaFiles;
	public static String GarvolioSurportMediaFiles;


	/**
	 * Calls the platform isAudioFileType through reflection and reads the result back through its
	 * string form; false when the method was not found or the call fails.
	 */
	private static boolean isAudioFileType(int fileType) {
		boolean bIsSurport = false;
		if (isAudioFileType != null) {
			try {
				bIsSurport = Boolean.parseBoolean(String.valueOf(isAudioFileType.invoke(clz, fileType)).trim());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return bIsSurport;
	}

	public static boolean isAudioFileType(String fileName) {
		boolean bIsSurport = false;
		// Telephony part files and content URIs count as audio without any lookup.
		if (fileName != null && (fileName.trim().startsWith("/data/data/com.android.providers.telephony/app_parts")
				|| fileName.trim().startsWith("content"))) {
			bIsSurport = true;
		} else {
			int fileSign = getFileType(fileName);
			bIsSurport = isAudioFileType(fileSign);
		}
		return bIsSurport;
	}
	
	public static boolean isSelfDecodeFileType(String fileName) {
        boolean bIsSupport = false;

        if (fileName == null) {
			return bIsSupport;
		}

        // No dot, or a dot as the last character, means there is no extension, so the result is
        // false.
        int lastDot = fileName.lastIndexOf(".");
        if (lastDot < 0 || lastDot >= (fileName.length()-1)) {
			return bIsSupport;
		}
        
        if (kValidExtensions == null) {
            return bIsSupport;
        }

        String ext = fileName.substring(lastDot + 1).toUpperCase(Locale.US);
        String filters = MediaFile.kValidExtensions; 
        // Both the key and the list end in ':' so that whole entries match: "song.flac" looks for
        // "FLAC:" in the list.
        if (!filters.endsWith(":")) {
        	filters += ":";
		}
        if (filters.indexOf(ext + ":") >= 0) {
			bIsSupport = true;
		}
        
        return bIsSupport;
    }
	private static boolean isEmpty(String sData) {
		// The text "null", in any case, also counts as empty.
		return sData == null || sData.trim().length()==0 || "null".equalsIgnoreCase(sData);
	}
	/**
	 * Returns the app's decoder formats that the platform list does not already hold, lower-cased,
	 * with "aac" always included; when the platform list is empty it returns the plain split
	 * decoder list. Example: decoders "DM3:MP3:FLAC" and platform "mp3:aac" give dm3, flac, aac.
	 */
	public static String[] getSelfDecodeFmt() {
		String[] sFmt = null;
		if (!(isEmpty(kValidExtensions))) {
			sFmt = kValidExtensions.split(":");
		}
		
		List<String> fmtFilter = new ArrayList<String>();

		if (!isEmpty(SurportMediaFiles)) {
			String formats = SurportMediaFiles.toLowerCase();
			if (!formats.endsWith(":")) {
				formats += ":"; 
			}
			for (int i=0; i<sFmt.length; i++) {
				if (sFmt[i] == null) {
					continue;
				}
				
				String format = sFmt[i].toLowerCase();
				if ((formats.indexOf(format+":")) != -1) {
					continue;
				}
				
				fmtFilter.add(format);
			}
			
			if (!fmtFilter.contains("aac")) {
				fmtFilter.add("aac");
			}
			
			sFmt = new String[fmtFilter.size()];
			fmtFilter.toArray(sFmt);
		}
		return sFmt;
	}


	
	/**
	 * Decoder entries come first, then platform entries. The LinkedHashMap keeps first-insertion
	 * order and a repeated key keeps its place, so each exact string appears once. With no
	 * platform list the decoder list is returned as it is.
	 */
	private static String mergeAudioSurports() {
		String sSurport = "";
		GarvolioSurportMediaFiles = kValidExtensions;
		if (!isEmpty(SurportMediaFiles)) {
			LinkedHashMap<String, String> kv = new LinkedHashMap<String, String>();
			int tc = 0;
			String[] tmpFmts = kValidExtensions.split(":");
			for (int i=0; i<tmpFmts.length; i++) {
				kv.put(tmpFmts[i], tmpFmts[i]);
			}
			
			tmpFmts = SurportMediaFiles.split(":");
			for (int i=0; i<tmpFmts.length; i++) {
				if (!kv.containsKey(tmpFmts)) {
					kv.put(tmpFmts[i], tmpFmts[i]);
				}
			}
			
			Iterator<String> tmpItr = kv.values().iterator();
			StringBuilder sbSurpprt = new StringBuilder();
			while (tmpItr.hasNext()) {
				if (tc > 0) {
					sbSurpprt.append(":");
				}
				sSurport = tmpItr.next();
				sbSurpprt.append(sSurport);
				tc++;
			} 
			sSurport = sbSurpprt.toString();
		} else {
			sSurport = GarvolioSurportMediaFiles;
		}
		
		return sSurport;
	}
	static {
		try {
			clz = Class.forName("android.media.MediaFile");
			try {
				getFileType = clz.getMethod("getFileType", getFileTypeSignature);
				isAudioFileType = clz.getMethod("isAudioFileType", isAudioFileTypeSignature);
			} catch (NoSuchMethodException e) {
				isAudioFileType = null;
				getFileType = null;
			}
			
			// The platform list is read before the decoder list and lower-cased; getSelfDecodeFmt
			// compares against it in lower case.
			SurportMediaFiles = MediaFile.getAudioSurports();
			if (SurportMediaFiles != null) {
				SurportMediaFiles = SurportMediaFiles.toLowerCase();
			}
			LibsHelper libsHelper = null;
			if (LibsHelper.isCreated()) {
				libsHelper = LibsHelper.getInstance();
			} else {
				libsHelper = LibsHelper.create();
			}
			kValidExtensions = libsHelper.SupportDecoders();
			GarvolioSurportMediaFiles = MediaFile.mergeAudioSurports();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads the private fileType field of the object that the platform getFileType returns. The
	 * result is -1 when there is no object, when the value is not above 0, or when reflection
	 * fails.
	 */
	private static int getFileType(String fileName) {
		int fileType = -1;
		if (getFileType != null) {
			try {
				Object returnObject = getFileType.invoke(clz, fileName);
				if (returnObject != null) {
					Field fiFileType;
					fiFileType = returnObject.getClass().getDeclaredField("fileType");
					if (fiFileType != null) {
						fiFileType.setAccessible(true);
						int tmpFileType = Integer.parseInt(String.valueOf(fiFileType.get(returnObject)).trim());
						if(tmpFileType > 0) {
							fileType = tmpFileType;
						}
					}
				}
			} catch(Throwable e) {
				e.printStackTrace();
			}
		}
		return fileType;
	}

	/**
	 * Walks the platform's private sFileTypeMap of extension to type and keeps each extension
	 * whose fileType the platform calls audio. The kept ones are joined with ':' in the map's
	 * unspecified order; any failure gives an empty string.
	 */
	public static String getAudioSurports() {
		
		StringBuilder sbSurport = new StringBuilder();
		String checkAudios = "";
		try {
			Field fmp = clz.getDeclaredField("sFileTypeMap");
			fmp.setAccessible(true);
			HashMap<String, Object> mPaths = (HashMap) fmp.get(clz);
			Set<String> mKV = mPaths.keySet();
			String extStr = null;
			Iterator<String> ti = mKV.iterator();
			Field field = null;
			Object mediaTypeObjext = null;
			Field mediaType = null;
			Field mediaMimeType = null;
			String mimeType = null;
			int fileType = -1;
			while(ti.hasNext()) {
				extStr = ti.next();
				 mediaTypeObjext = mPaths.get(extStr);
				 field = mediaTypeObjext.getClass().getDeclaredField("fileType");
				 mediaMimeType = mediaTypeObjext.getClass().getDeclaredField("mimeType");
				 if (field == null) {
					continue;
				}
				 field.setAccessible(true);
				 mediaMimeType.setAccessible(true);
				 fileType = Integer.parseInt(String.valueOf(field.get(mediaTypeObjext)).trim());
				 mimeType = String.valueOf(mediaMimeType.get(mediaTypeObjext));
				 
				 // 3gp is left out of the supported formats
				 if (("3GP").equalsIgnoreCase(extStr)) {
					continue;
				}
				if(isAudioFileType(fileType)) {
					if(sbSurport.length() > 0 ) {
						sbSurport.append(':');
					}
					sbSurport.append(extStr);
				}
			}
			checkAudios = sbSurport.toString();
		} catch (Throwable e) {
			checkAudios = "";
			e.printStackTrace();
		}
		
		return checkAudios;
	}

}
