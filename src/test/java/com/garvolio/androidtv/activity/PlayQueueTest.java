/*
 * Plays playlist 303 by deep link and walks the play screen with keys. It opens the queue list and
 * plays the row two DOWN presses reach, uses UP and DOWN as volume keys, goes BACK to the main
 * screen's now-playing bar and skips both ways there. It then checks that the destroyed
 * PlayActivity's resume button no longer follows the player, and that the queue is capped at 1000
 * tracks. Every step acts on the one shared player that title() reads.
 */
package com.garvolio.androidtv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.PlayerController;
import com.garvolio.jni.DmTrack;
import com.garvolio.tv.TvHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** J28: the queue list, the volume keys, BACK to the main screen's bar and skipping there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class PlayQueueTest {
  private static String title() {
    return GarvolioApp.storage.getPlayer().getCurrentTrack().title();
  }

  @Test
  public void listPlaysTheRowVolumeKeysAndBackToTheBar() throws Exception {
    TvHost tv = new TvHost();
    tv.launch("garvolio://playlist=303");
    tv.pass(3500);
    assertEquals("River Song", title());

    // resume -> next -> favour -> lyric -> list
    for (int i = 0; i < 4; i++) tv.key("DPAD_RIGHT");
    tv.key("DPAD_CENTER");
    String screen = tv.screen();
    assertTrue(screen, screen.contains("focus: lv_play_list") && screen.contains("播放列表"));
    for (String s : new String[] {"Neon Rain", "Cherry Blossom", "Han River", "Aurora", "Highway Home"}) {
      assertTrue(s, screen.contains(s));
    }
    tv.key("DPAD_DOWN");
    tv.key("DPAD_DOWN");
    tv.key("DPAD_CENTER");
    tv.pass(1500);
    assertEquals("Cherry Blossom", title());
    tv.key("BACK");
    assertTrue(tv.screen().contains("focus: ibt_play_lyric"));

    AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.AUDIO_SERVICE);
    // The volume is read before UP so the checks hold whatever level the stream starts at, and
    // DOWN must bring it back to exactly that level.
    int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    tv.key("DPAD_UP");
    assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    assertTrue(tv.screen().contains("音量"));
    tv.key("DPAD_DOWN");
    assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

    PlayActivity play = (PlayActivity) tv.foreground();
    tv.key("BACK");
    tv.pass(1000);
    // The tag is read after the activity has closed, so a later change to it would mean the
    // destroyed screen still follows the player.
    Object playingTag = play.resumeButton.getTag();
    screen = tv.screen();
    assertTrue(screen, screen.contains("activity: MainActivity") && screen.contains("Cherry Blossom")
        && screen.contains("Mika Sato"));
    for (int i = 0; i < 3; i++) tv.key("DPAD_DOWN");
    assertTrue(tv.screen().contains("focus: layout_main_bar_bottom"));
    tv.key("DPAD_RIGHT");
    tv.pass(1500);
    assertTrue(tv.screen().contains("Han River"));
    tv.key("DPAD_LEFT");
    tv.pass(1500);
    assertTrue(tv.screen().contains("Cherry Blossom"));
    // The closed play screen no longer follows the player's state.
    GarvolioApp.storage.getPlayer().pause(true);
    tv.pass(500);
    assertTrue(play.isDestroyed());
    assertEquals(playingTag, play.resumeButton.getTag());

    // appending past the 1000-track limit at position 0 drops tracks from the queue's end
    PlayerController player = GarvolioApp.storage.getPlayer();
    player.playPosition(0);
    tv.pass(1500);
    // The array size makes the append one track too many: for example, a 6-track queue gets 995
    // copies of the current track, giving 1001.
    DmTrack[] added = new DmTrack[1001 - player.getCurrentList().trackCount()];
    Arrays.fill(added, player.getCurrentTrack());
    player.playTracks(false, added, null, -1, 0);
    // With playback at position 0, the extra track is dropped from the end, so the count is 1000
    // and River Song stays current.
    assertEquals(1000, player.getCurrentList().trackCount());
    assertEquals("River Song", title());
  }
}
