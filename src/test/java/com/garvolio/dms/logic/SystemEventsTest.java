package com.garvolio.dms.logic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;

import com.garvolio.tv.TvHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J5: audio focus loss, calls, a pulled headset, shutdown and a lost network pause playback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class SystemEventsTest {
  @Test
  public void systemEventsPauseAndCallEndResumes() throws Exception {
    TvHost tv = new TvHost();
    tv.launch("garvolio://songid=1002");
    Context app = RuntimeEnvironment.getApplication();
    // This is the request made at launch. The player's own request comes later (see below).
    AudioManager.OnAudioFocusChangeListener focus =
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
    tv.pass(4000);
    assertTrue(PlayerController.isPlaying());

    focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
    assertFalse(PlayerController.isPlaying());
    tv.key("DPAD_CENTER"); // the play button on the play screen
    assertTrue(PlayerController.isPlaying());

    tv.exec("broadcast android.intent.action.PHONE_STATE state string RINGING");
    assertFalse(PlayerController.isPlaying());
    // IDLE after a call resumes playback without a key press.
    tv.exec("broadcast android.intent.action.PHONE_STATE state string IDLE");
    assertTrue(PlayerController.isPlaying());
    tv.exec("broadcast android.intent.action.NEW_OUTGOING_CALL");
    assertFalse(PlayerController.isPlaying());
    tv.exec("broadcast android.intent.action.PHONE_STATE state string IDLE");
    assertTrue(PlayerController.isPlaying());

    // A pulled headset or a shutdown pauses, and only the play button resumes.
    for (String action : new String[] {"android.media.AUDIO_BECOMING_NOISY", "android.intent.action.ACTION_SHUTDOWN"}) {
      tv.exec("broadcast " + action);
      assertFalse(action, PlayerController.isPlaying());
      tv.key("DPAD_CENTER");
      assertTrue(action, PlayerController.isPlaying());
    }

    // the player's own focus request (AudioFocusHelper): another app takes focus for good
    shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener
        .onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
    assertFalse(PlayerController.isPlaying());
    tv.key("DPAD_CENTER");
    assertTrue(PlayerController.isPlaying());

    // A null active network reads as disconnected when the change broadcast arrives.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    tv.exec("broadcast android.net.conn.CONNECTIVITY_CHANGE");
    assertFalse(PlayerController.isPlaying());
    assertTrue(tv.screen().contains("toast: 网络已经断开"));
  }
}
