package com.garvolio.dms.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;

import com.garvolio.app.GarvolioApp;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Player parts no job reaches: effects, visualizer, scanner, intent playback, device player. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPartsTest {
  /** An MMS part and a mail attachment, named "m.mp3" and "g.mp3". */
  public static class Attachments extends ContentProvider {
    /**
     * Both columns are filled: mms takes "name" (m.mp3) and the mail provider takes
     * "_display_name" (g.mp3).
     */
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
      MatrixCursor c = new MatrixCursor(new String[] {"name", "_display_name"});
      c.addRow(new Object[] {"m.mp3", "g.mp3"});
      return c;
    }
    @Override public String getType(Uri u) { return null; }
    @Override public Uri insert(Uri u, ContentValues v) { return null; }
    @Override public int delete(Uri u, String s, String[] a) { return 0; }
    @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
  }

  @Before
  public void waitForAppInit() throws Exception {
    // This waits up to 400 × 25 ms = 10 s for app init to set storage. It does not fail if storage
    // stays null.
    for (int i = 0; i < 400 && GarvolioApp.storage == null; i++) Thread.sleep(25);
  }

  private static void play(PlayIntentHandler handler, String uri) {
    // Message 1 with a VIEW intent asks the handler to play that uri.
    handler.handleMessage(Message.obtain(handler, 1, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))));
  }

  @Test
  public void chosenPresetStaysChosen() {
    DmAudioEffect.DmEq eq = new DmAudioEffect(0, 1, DmAudioEffect.EFFECT_ALL, null, null).getDmEq();
    eq.usePreset(3);
    // Reading the preset back must not fall back to another preset.
    assertEquals(3, eq.getCurrentPreset());
  }

  @Test
  public void reconstructAppliesOwnPresetRow() {
    DmAudioEffect effect = new DmAudioEffect(0, 1, DmAudioEffect.EFFECT_ALL, null, null);
    // The row's first entry 4 gives band 0 a level of 400, 100 per step.
    effect.mEqualizerSettings.curPreset = 3; // row {4, 0, 0, 3, -1}
    effect.reconstruct(1);
    assertEquals(400, effect.getDmEq().getBandLevel(0));
  }

  @Test
  public void effectEnabledOnEmptySlotIsKept() {
    DmAudioEffect effect = new DmAudioEffect(0, 1, DmAudioEffect.EFFECT_ALL, null, null);
    DmAudioEffect.DmEq eq = effect.getDmEq();
    // The static slot is emptied before setEnabled. The effect must keep its own eq anyway.
    DmAudioEffect.release();
    eq.setEnabled(true);
    assertNotNull(effect.getDmEq());
  }

  @Test
  public void releasedVisualizerIsNotReused() {
    // The constructor fills the static instance that Instance() returns.
    new DmVisualizer(5);
    assertNotNull(DmVisualizer.Instance());
    DmVisualizer.release();
    // After release, Instance() gives one that is not enabled, not the released one.
    assertFalse(DmVisualizer.Instance().getEnabled());
  }

  @Test
  public void secondScanLeavesRunningScanAlone() {
    MediaFileScanner scanner = MediaFileScanner.instance();
    // The status is set as if another thread were scanning.
    scanner.setScanStatus(MediaFileScanner.STATUS_SCANNING_1); // another thread's scan
    scanner.mCount = 7;
    // A second start returns -1 and leaves the status and count untouched.
    assertEquals(-1, scanner.startScanSdcard(false, "/sdcard"));
    assertEquals(MediaFileScanner.STATUS_SCANNING_1, scanner.getStatus());
    assertEquals(7, scanner.mCount);
  }

  @Test
  public void attachmentsAreCopiedWhole() {
    Robolectric.setupContentProvider(Attachments.class, "mms");
    Robolectric.setupContentProvider(Attachments.class, "gmail-ls");
    byte[] data = new byte[20000];
    for (String uri : new String[] {"content://mms/part/1", "content://gmail-ls/messages/1"}) {
      shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(Uri.parse(uri),
          new ByteArrayInputStream(data) { @Override public int available() { return 0; } });
    }
    File mms = new File(GarvolioApp.musicCacheDir, "m.mp3");
    File mail = new File(GarvolioApp.musicCacheDir, "g.mp3");
    // Files left from an earlier run would make the length checks pass without a copy.
    mms.delete();
    mail.delete();
    PlayIntentHandler handler = new PlayIntentHandler(PlayerCaller.getInstance(), Looper.getMainLooper());
    play(handler, "content://mms/part/1");
    play(handler, "content://gmail-ls/messages/1");
    assertEquals(data.length, mms.length());
    assertEquals(data.length, mail.length());
  }

  @Test
  public void otherContentUriMakesQueryHandler() {
    PlayerCaller caller = PlayerCaller.getInstance();
    // A content uri from neither mms nor mail must build the query handler when it is null.
    caller.mAsyncQueryHandler = null; // the caller was made before the app had a context
    play(new PlayIntentHandler(caller, Looper.getMainLooper()), "content://com.example.files/song/1");
    assertNotNull(caller.mAsyncQueryHandler);
  }

  @Test
  public void resetPlayerPreparesNewSource() {
    // Every source lasts 1000 ms and prepares with no delay.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    // a wrong-state call throws, as on a device
    ShadowMediaPlayer.setCreateListener((mp, shadow) ->
        shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    SysAudioPlayerImpl player = new SysAudioPlayerImpl();
    player.setDataSource("/music/a.mp3");
    player.prepare(0);
    // Idling runs the prepared callback, so start is a legal call.
    shadowOf(Looper.getMainLooper()).idle();
    player.start();
    // Reset then a new source: prepare must succeed.
    player.reset();
    player.setDataSource("/music/b.mp3");
    player.prepare(0);
    assertTrue(player.isCallPrepareOk());
    shadowOf(Looper.getMainLooper()).idle();
    player.start();
    // Under EMULATE a wrong-state call throws, so setting a source on a started player must still
    // leave prepare reporting success.
    player.setDataSource("/music/c.mp3"); // a new source while playing, with no reset
    player.prepare(0);
    assertTrue(player.isCallPrepareOk());
  }
}
