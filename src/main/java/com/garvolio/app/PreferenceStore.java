package com.garvolio.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvolio.util.misc.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * The app's key-value store (GarvolioApp.settings).
 * <p>
 * Small values live in SharedPreferences: the put methods collect changes in one shared editor and
 * commit() writes them. Byte values taking a "shared" flag are kept as one file per key: with
 * shared false in the app's private files directory, with shared true in GarvolioApp.hiddenDir on
 * external storage, where they outlive a reinstall.
 */
public final class PreferenceStore {
  private static PreferenceStore instance = null;

  private final Context context;
  private final SharedPreferences preferences;
  /**
   * One editor for the life of the store. Puts from any caller accumulate until the next commit,
   * and that commit writes all of them.
   */
  private final SharedPreferences.Editor editor;

  private PreferenceStore(Context context) {
    this.context = context;
    this.preferences = context.getSharedPreferences("garvolio_settings", Context.MODE_PRIVATE);
    this.editor = this.preferences.edit();
  }

  /**
   * The context of the first call is kept; later contexts are ignored.
   */
  public static synchronized PreferenceStore getInstance(Context context) {
    if (instance == null) instance = new PreferenceStore(context);
    return instance;
  }

  public final SharedPreferences getPreferences() {
    return this.preferences;
  }

  // ---- SharedPreferences values ----

  public final String get(String key, String defValue) {
    return this.preferences.getString(key, defValue);
  }

  public final int get(String key, int defValue) {
    return this.preferences.getInt(key, defValue);
  }

  public final String getString(String key, String defValue) {
    return this.preferences.getString(key, defValue);
  }

  public final int getInt(String key, int defValue) {
    return this.preferences.getInt(key, defValue);
  }

  public final boolean getBoolean(String key, boolean defValue) {
    return this.preferences.getBoolean(key, defValue);
  }

  /** 0 when the key is absent. */
  public final long getLong(String key) {
    return this.preferences.getLong(key, 0L);
  }

  public final void put(String key, String value) {
    this.editor.putString(key, value);
  }

  public final void put(String key, int value) {
    this.editor.putInt(key, value);
  }

  /**
   * Like put, this only stages the value; nothing is stored until commit().
   */
  public final void set(String key, String value) {
    put(key, value);
  }

  /** Stores the bytes as a string value. */
  public final void setValue(String key, byte[] value) {
    // new String decodes with the platform default charset, so bytes that are invalid in it are
    // replaced and do not round-trip.
    put(key, new String(value));
  }

  public final void putString(String key, String value) {
    this.editor.putString(key, value);
  }

  public final void putInt(String key, int value) {
    this.editor.putInt(key, value);
  }

  public final void putBoolean(String key, boolean value) {
    this.editor.putBoolean(key, value);
  }

  public final void putLong(String key, long value) {
    this.editor.putLong(key, value);
  }

  /** Writes the collected changes. */
  public final boolean commit() {
    // Synchronous write; returns false when the write failed.
    return this.editor.commit();
  }

  public final boolean save() {
    return commit();
  }

  // ---- byte values, one file per key ----

  private File fileFor(String key, boolean shared) {
    // hiddenDir is fixed when GarvolioApp loads. The private directory comes from the context kept
    // here.
    File dir = shared ? new File(GarvolioApp.hiddenDir) : this.context.getFilesDir();
    return new File(dir, key);
  }

  /** @return the file's text, or "" when it is missing or unreadable */
  public final String readString(String key, boolean shared) {
    File file = fileFor(key, shared);
    // A directory of that name also counts as missing.
    if (!file.isFile()) return "";
    byte[] data = FileUtils.readBytes(file);
    return data == null ? "" : new String(data);
  }

  public final String readValue(String key, boolean shared) {
    return readString(key, shared);
  }

  public final String getValue(String key, boolean shared) {
    return readString(key, shared);
  }

  public final String getString(String key, boolean shared) {
    return readString(key, shared);
  }

  public final String get(String key, boolean shared) {
    return readString(key, shared);
  }

  public final boolean saveBytes(String key, byte[] value, boolean shared) {
    File file = fileFor(key, shared);
    File dir = file.getParentFile();
    // Missing parents are created first, e.g. hiddenDir on the first shared write.
    if (dir != null && !dir.exists()) dir.mkdirs();
    try {
      return FileUtils.writeBytes(file, value);
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
  }

  public final boolean putBytes(String key, byte[] value, boolean shared) {
    return saveBytes(key, value, shared);
  }

  public final boolean writeValue(String key, byte[] value, boolean shared) {
    return saveBytes(key, value, shared);
  }

  public final boolean put(String key, byte[] value, boolean shared) {
    return saveBytes(key, value, shared);
  }

  /**
   * Resolves the private file of the key into ref.path.
   *
   * @return whether that file exists
   */
  final boolean resolveCacheFile(String key, LogUploadThread.CacheFileRef ref) {
    // Always the private location, never hiddenDir. ref.path is set even when the file does not
    // exist.
    File file = fileFor(key, false);
    ref.path = file.getPath();
    return file.isFile();
  }
}
