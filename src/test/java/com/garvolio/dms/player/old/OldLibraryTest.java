package com.garvolio.dms.player.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.player.old.User.LoginAccount;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The old song and account classes (reached by no job). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldLibraryTest {
  @Before
  public void reset() {
    UserManager.um = null;
    SongAdapter.songList.clear();
  }

  private static Song song(String id) {
    Song s = new Song();
    s.SongID = id;
    return s;
  }

  @Test
  public void userInfoIsSavedPrivatelyAndReadBack() {
    GarvolioApp.appContext = RuntimeEnvironment.getApplication();
    LoginAccount la = new LoginAccount();
    la.UID = "7";
    la.Password = "secret";
    UserManager.ins().setCurrentLogin(la);
    assertEquals(true, UserManager.ins().saveUserInfo());
    assertFalse(new File(Setting.defaultUser, "user_schema.dmd").exists());

    UserManager.um = null;
    assertEquals(true, UserManager.ins().initLoadUserData());
    assertEquals("secret", ((LoginAccount) UserManager.ins().getUser("7").accounts.get(0)).Password);
  }

  @Test
  public void setCurrentLoginSetsTheCurrentUser() {
    User user = UserManager.ins().createDefultUser();
    assertNotNull(user);
    assertEquals("0", UserManager.ins().current.UID);
  }

  @Test
  public void songIsFoundInAListWithNestedLists() {
    Song s = song("1");
    assertEquals(1, Arrays.asList(new SongList(), s).indexOf(s));
  }

  @Test
  public void updateMergeTakesTheIncomingValues() {
    Song fs = song("1");
    fs.Title = "Old";
    SongAdapter.addSong(fs);
    Song s = song("1");
    s.Title = "New";
    assertSame(fs, SongAdapter.addSong(s, true));
    assertEquals("New", fs.Title);
  }

  @Test
  public void updateMergeTakesAnAlbumWithoutArtist() {
    Song fs = song("1");
    SongAdapter.addSong(fs);
    Song s = song("1");
    s.Artist = null;
    s.Album = "Album";
    SongAdapter.addSong(s, true);
    assertEquals("Album", fs.Album);
  }

  @Test
  public void mergeFillsAMissingLocalPath() {
    Song fs = song("1");
    fs.LocalUrl = null;
    SongAdapter.addSong(fs);
    Song s = song("1");
    s.LocalUrl = "/music/a.mp3";
    SongAdapter.addSong(s);
    assertEquals("/music/a.mp3", fs.LocalUrl);
  }

  @Test
  public void lookupByDmidSkipsSongsWithoutOne() {
    Song local = song("LID@1");
    local.DMID = null;
    SongAdapter.addSong(local);
    Song s = song("2");
    s.DMID = "2";
    assertSame(s, SongAdapter.mergerByDMID(s));
  }
}
