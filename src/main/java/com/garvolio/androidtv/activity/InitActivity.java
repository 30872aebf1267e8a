package com.garvolio.androidtv.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.garvolio.androidtv.MainActivity;
import com.garvolio.androidtv.R;
import com.garvolio.androidtv.util.SdkInitThread;
import com.garvolio.androidtv.receiver.query.UrlParams;

import java.util.Map;

public class InitActivity extends Activity
{
  /**
   * Static, so the SDK init hook is queued once per process, not once per activity instance.
   */
  private static boolean firstLaunch = true;
  private boolean toPlay;

  private void handleIntent()
  {
    Intent localIntent1 = getIntent();
    Uri localUri = localIntent1.getData();
    if (firstLaunch)
    {
      SdkInitThread.runWhenReady(new InitMainPoster(this));
      firstLaunch = false;
    }
    if (localUri == null)
    {
      String str1 = localIntent1.getStringExtra("uri");
      if (str1 != null)
      {
        localUri = Uri.parse(str1);
        Log.d("InitActivity", "URI: " + str1);
      }
    }
    else
    {
      Log.d("InitActivity", "URI: " + localUri.toString());
    }
    // An "isToPlay" extra takes priority over any URI and forwards every extra to the player.
    this.toPlay = localIntent1.getBooleanExtra("isToPlay", false);
    if (this.toPlay)
    {
      Log.d("InitActivity", "非URI形式调用播放界面");
      Intent localIntent2 = new Intent(this, PlayActivity.class);
      Bundle localBundle = localIntent1.getExtras();
      if (localBundle != null)
        localIntent2.putExtras(localBundle);
      launchIntent(localIntent2);
    }
    else if ((localUri != null) && ("garvolio".equals(localUri.getScheme())))
    {
      Map localHashMap = UrlParams.parseQuery(localUri.toString());
      Intent localIntent3 = new Intent(this, PlayActivity.class);
      // CLEAR_TOP drops activities above an existing PlayActivity so the deep link replaces the
      // current playback screen.
      localIntent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      localIntent3.putExtra("source", (String)localHashMap.get("source"));
      localIntent3.putExtra("from", false);
      // Keys are checked in a fixed order: playlist, ranklist, artist, songid, album; the first
      // present wins and later ones are ignored.
      if (localHashMap.containsKey("playlist"))
      {
        String str7 = (String)localHashMap.get("playlist");
        String str8 = "playlist";
        Log.d("InitActivity", "URI形式调用歌单    type:" + str8 + "   id:" + str7);
        localIntent3.putExtra("type", str8);
        localIntent3.putExtra("id", str7);
        launchIntent(localIntent3);
        return;
      }
      if (localHashMap.containsKey("ranklist"))
      {
        // Rank lists take their type from the URI's "type" parameter instead of a fixed string.
        String str5 = (String)localHashMap.get("type");
        String str6 = (String)localHashMap.get("ranklist");
        Log.d("InitActivity", "URI形式调用排行榜    type:" + str5 + "   id:" + str6);
        localIntent3.putExtra("type", str5);
        localIntent3.putExtra("id", str6);
        launchIntent(localIntent3);
        return;
      }
      if (localHashMap.containsKey("artist"))
      {
        String str3 = (String)localHashMap.get("artist");
        String str4 = "artist";
        Log.d("InitActivity", "URI形式调用歌手   type:" + str4 + "   id:" + str3);
        localIntent3.putExtra("type", str4);
        localIntent3.putExtra("id", str3);
        launchIntent(localIntent3);
        return;
      }
      if (localHashMap.containsKey("songid"))
      {
        String str1 = (String)localHashMap.get("songid");
        String str2 = "songid";
        // The song index comes from the intent extras, not the URI, and defaults to 0.
        localIntent3.putExtra("index", localIntent1.getIntExtra("index", 0));
        Log.d("InitActivity", "URI形式调用单独的歌曲   type:" + str2 + "   id:" + str1);
        localIntent3.putExtra("type", str2);
        localIntent3.putExtra("id", str1);
        launchIntent(localIntent3);
        return;
      }
      if (localHashMap.containsKey("album"))
      {
        String str7 = (String)localHashMap.get("album");
        String str8 = "album";
        Log.d("InitActivity", "URI形式调用专辑   type:" + str8 + "   id:" + str7);
        localIntent3.putExtra("type", str8);
        localIntent3.putExtra("id", str7);
        launchIntent(localIntent3);
        return;
      }
      // A garvolio URI with none of the known keys falls back to the main page, keeping the caller's
      // extras.
      Log.d("InitActivity", "URI参数中不包含开放接口,直接启动主页面");
      Intent localIntent5 = new Intent(this, MainActivity.class);
      localIntent5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      Bundle localBundle2 = localIntent1.getExtras();
      if (localBundle2 != null)
        localIntent5.putExtras(localBundle2);
      launchIntent(localIntent5);
    }
    else
    {
      Log.d("InitActivity", "URI为空或者不是duomi规范的URI");
      Intent localIntent4 = new Intent(this, MainActivity.class);
      launchIntent(localIntent4);
    }
  }

  /**
   * Every launch waits until SDK init is ready, so no screen opens before it.
   */
  private void launchIntent(Intent i) {
    SdkInitThread.runWhenReady(new DelayedLaunchRunnable(this, i));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 0 re-runs intent handling after a returning activity.
    if (requestCode == 0)
      handleIntent();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ImageView logo = new ImageView(this);
    logo.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
    logo.setImageResource(R.drawable.ic_logo_init);
    logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    super.setContentView(logo);
    handleIntent();
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    // Key code 4 is BACK; consuming it keeps the splash screen from being closed while launches
    // are pending.
    if (event.getKeyCode() == 4)
      return true;
    return super.dispatchKeyEvent(event);
  }
}
