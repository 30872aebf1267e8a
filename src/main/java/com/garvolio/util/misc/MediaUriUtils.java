package com.garvolio.util.misc;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Email attachment uris. The email app's attachment provider serves
 * content://com.android.email.attachmentprovider/ACCOUNT/ATTACHMENT/RAW from the file
 * ATTACHMENT in its database directory "ACCOUNT.db_att".
 */
public final class MediaUriUtils {
	private MediaUriUtils() {
	}

	/**
	 * Turns a file uri naming the email provider (file:///com.android.email.attachmentprovider/1/2/RAW)
	 * into its content uri; any other uri is returned as it is.
	 */
	public static Uri convertUri(Uri uri) {
		String s = uri.toString();
		int idx = s.indexOf("com.android.email");
		if (idx == -1)
			return uri;
		return Uri.parse("content://" + s.substring(idx));
	}

	public static File getAttachmentFile(Context context, long accountId, long attachmentId) {
		// Account 1, attachment 2 gives the file "2" in the database directory "1.db_att".
		File dir = context.getDatabasePath(accountId + ".db_att");
		return new File(dir, Long.toString(attachmentId));
	}

	/** Throws FileNotFoundException when the attachment file is absent. */
	public static void checkMediaExists(Context context, long accountId, long attachmentId)
			throws FileNotFoundException {
		File file = getAttachmentFile(context, accountId, attachmentId);
		if (!file.exists())
			throw new FileNotFoundException(file.getPath());
	}

	/** "a.mp3" gives "mp3"; null when the name has no extension. */
	public static String getFileExtension(String fileName) {
		if (fileName == null)
			return null;
		int dot = fileName.lastIndexOf('.');
		// A trailing dot gives null; ".mp3" gives "mp3" and "a.b.mp3" gives "mp3".
		if (dot < 0 || dot == fileName.length() - 1)
			return null;
		return fileName.substring(dot + 1);
	}
}
