package com.garvolio.dms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.http.ErrorInfo;
import com.garvolio.dms.http.HttpRequests;
import com.garvolio.dms.http.ResultListener;
import com.garvolio.dms.logic.DataManager;
import com.garvolio.dms.logic.PlaylistManager;
import com.garvolio.dms.model.AudioContent;
import com.garvolio.dms.model.MessageContent;
import com.garvolio.dms.model.ShareContent;
import com.garvolio.tv.TvHost;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Code no job reaches: a post's listener, lyric files found by name, share messages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class ServiceDataTest {
  /**
   * Either callback sets this, so an error still counts as reaching the listener.
   */
  private String heard;

  @Test
  public void postWithoutBodyReachesItsListenerAndLyricFileIsFoundByName() throws Exception {
    TvHost tv = new TvHost();
    tv.launch(null);
    tv.pass(3000);

    // The check follows with no wait, so the listener must run before post returns.
    HttpRequests.post(false, 0, "http://nowhere.invalid/post", null, new ResultListener() {
      @Override
      public void onResponse(ErrorInfo error, byte[] result, String url, String cacheFile) {
        heard = url;
      }

      @Override
      public void onError(ErrorInfo error, byte[] result, String url, String cacheFile) {
        heard = url;
      }
    });
    // The url heard is the one posted with "[]" after it.
    assertEquals("http://nowhere.invalid/post[]", heard);

    // The file name holds a number and a title, not the id. The track below is built from its id
    // alone, yet the file must be found.
    new File(GarvolioApp.lyricDir).mkdirs();
    try (FileOutputStream out = new FileOutputStream(GarvolioApp.lyricDir + "/01 Highway Home.lrc")) {
      out.write("[00:00.00]Highway Home".getBytes("UTF-8"));
    }
    File found = DataManager.findLyricFile(PlaylistManager.createTrack(new JSONObject("{\"id\":\"1011\"}")), true);
    assertNotNull(found);
  }

  @Test
  public void sharedAudioTakesItsDataFromTheDesc() throws Exception {
    // The audio fields must come from the nested "desc", not from the outer "link".
    MessageContent m = new MessageContent(new JSONObject("{\"type\":\"share\",\"content\":{\"desc_type\":\"audio\","
        + "\"link\":\"share-link\",\"desc\":{\"link\":\"audio-link\",\"format\":\"mp3\",\"duration\":30}}}"));
    AudioContent audio = (AudioContent) ((ShareContent) m.body).descBody;
    assertEquals("audio-link", audio.link);
    assertEquals("mp3", audio.format);
    assertEquals(30, audio.duration);
  }
}
