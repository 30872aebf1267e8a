package com.garvolio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garvolio.util.dmimage.ImageCleaner;
import com.garvolio.util.dmimage.loader.CacheKey;
import com.garvolio.util.misc.FileUtils;
import com.garvolio.util.misc.XmlParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;

/** The image cache keys and cleaner, and the file and XML readers. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
  @Rule public TemporaryFolder dir = new TemporaryFolder();

  @Test
  public void cacheKeysForOneUrlMatchInAHashSet() {
    HashSet<CacheKey> keys = new HashSet<>();
    keys.add(new CacheKey("http://img.example/a.jpg", (byte) 0));
    keys.add(new CacheKey("http://img.example/a.jpg", (byte) 0));
    assertEquals(1, keys.size());
  }

  @Test
  public void imageCleanerStartsItsThreadWhenLoaded() {
    assertTrue(ImageCleaner.imageDir.endsWith("/garvolio_image/"));
    Thread t = ReflectionHelpers.getStaticField(ImageCleaner.class, "cleanupThread");
    assertTrue(t.isAlive());
    ImageCleaner.stop();
  }

  @Test
  public void dmsTextKeepsACharacterSplitAcrossReads() throws Exception {
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < 126; i++) text.append('a');
    byte[] bytes = ("#" + text + "中文").getBytes(); // the first byte is skipped
    File song = dir.newFile("song.mp3");
    try (FileOutputStream out = new FileOutputStream(new File(dir.getRoot(), "song.dms"))) {
      out.write(bytes);
    }
    assertEquals(new String(bytes, 1, bytes.length - 1), FileUtils.readDmsFile(song.getPath()));
  }

  @Test
  public void malformedXmlGivesNoTree() {
    assertNull(XmlParser.parse("<setting><sas>false</sas><hs>false</hs></set>".getBytes()));
    assertEquals("false", XmlParser.parse("<setting><sas>false</sas></setting>".getBytes())
        .getChildValue("sas", "true"));
  }
}
