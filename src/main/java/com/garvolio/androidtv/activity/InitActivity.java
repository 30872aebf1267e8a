/*
 * Shows a logo splash screen and routes the launching intent to PlayActivity or MainActivity. On
 * the first launch in the process, it also hands an InitMainPoster to SdkInitThread.runWhenReady.
 * Every chosen intent likewise goes through runWhenReady inside a DelayedLaunchRunnable rather
 * than being started directly. The routing order is: the isToPlay extra first, then a
 * garvolio-scheme URI, then the main page as the default. A result with request code 0 runs the
 * same routing again.
 */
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
   * Static, so it is shared by all instances in the process: only the first handleIntent call
   * hands over InitMainPoster, and later instances or re-runs skip it.
   */
  private static boolean firstLaunch = true;
  private boolean toPlay;

  private void handleIntent()
  {
    Intent intent = getIntent();
    Uri uri = intent.getData();
    // The flag is cleared right after the hand-off, so a second call cannot queue InitMainPoster
    // twice.
    if (firstLaunch)
    {
      SdkInitThread.runWhenReady(new InitMainPoster(this));
      firstLaunch = false;
    }
    // The intent's data URI takes precedence, and the "uri" string extra is parsed only when the
    // data is null.
    if (uri == null)
    {
      String uriExtra = intent.getStringExtra("uri");
      if (uriExtra != null)
      {
        uri = Uri.parse(uriExtra);
        Log.d("InitActivity", "URI: " + uriExtra);
      }
    }
    else
    {
      Log.d("InitActivity", "URI: " + uri.toString());
    }
    // Because this check comes before the URI check, an intent carrying both isToPlay and a URI
    // goes to PlayActivity with the extras copied and the URI ignored.
    this.toPlay = intent.getBooleanExtra("isToPlay", false);
    if (this.toPlay)
    {
      Log.d("InitActivity", "非URI形式调用播放界面");
      Intent playIntent = new Intent(this, PlayActivity.class);
      Bundle extras = intent.getExtras();
      if (extras != null)
        playIntent.putExtras(extras);
      launchIntent(playIntent);
    }
    else if ((uri != null) && ("garvolio".equals(uri.getScheme())))
    {
      // Keys are tested in a fixed order (playlist, ranklist, artist, songid, album), and the
      // first present key wins, so a URI with both playlist and album keys opens the playlist.
      Map params = UrlParams.parseQuery(uri.toString());
      Intent playIntent = new Intent(this, PlayActivity.class);
      playIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      playIntent.putExtra("source", (String)params.get("source"));
      // Every URI-driven PlayActivity launch gets from=false, while the isToPlay path passes
      // through whatever extras the caller set.
      playIntent.putExtra("from", false);
      if (params.containsKey("playlist"))
      {
        String id = (String)params.get("playlist");
        String type = "playlist";
        Log.d("InitActivity", "URI形式调用歌单    type:" + type + "   id:" + id);
        playIntent.putExtra("type", type);
        playIntent.putExtra("id", id);
        launchIntent(playIntent);
        return;
      }
      if (params.containsKey("ranklist"))
      {
        // Unlike the other branches, type comes from the URI's own "type" parameter rather than a
        // fixed string, so it is null when that parameter is absent.
        String type = (String)params.get("type");
        String id = (String)params.get("ranklist");
        Log.d("InitActivity", "URI形式调用排行榜    type:" + type + "   id:" + id);
        playIntent.putExtra("type", type);
        playIntent.putExtra("id", id);
        launchIntent(playIntent);
        return;
      }
      if (params.containsKey("artist"))
      {
        String id = (String)params.get("artist");
        String type = "artist";
        Log.d("InitActivity", "URI形式调用歌手   type:" + type + "   id:" + id);
        playIntent.putExtra("type", type);
        playIntent.putExtra("id", id);
        launchIntent(playIntent);
        return;
      }
      if (params.containsKey("songid"))
      {
        String id = (String)params.get("songid");
        String type = "songid";
        // The index comes from the launching intent's int extra, not from the URI, and defaults to
        // 0.
        playIntent.putExtra("index", intent.getIntExtra("index", 0));
        Log.d("InitActivity", "URI形式调用单独的歌曲   type:" + type + "   id:" + id);
        playIntent.putExtra("type", type);
        playIntent.putExtra("id", id);
        launchIntent(playIntent);
        return;
      }
      if (params.containsKey("album"))
      {
        String id = (String)params.get("album");
        String type = "album";
        Log.d("InitActivity", "URI形式调用专辑   type:" + type + "   id:" + id);
        playIntent.putExtra("type", type);
        playIntent.putExtra("id", id);
        launchIntent(playIntent);
        return;
      }
      // A garvolio URI with none of the known keys falls back to the main page, keeping the caller's
      // extras.
      Log.d("InitActivity", "URI参数中不包含开放接口,直接启动主页面");
      Intent mainIntent = new Intent(this, MainActivity.class);
      mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      Bundle extras = intent.getExtras();
      if (extras != null)
        mainIntent.putExtras(extras);
      launchIntent(mainIntent);
    }
    else
    {
      // Also reached for URIs with any other scheme; unlike the garvolio fallback above, the
      // caller's extras are not copied.
      Log.d("InitActivity", "URI为空或者不是duomi规范的URI");
      launchIntent(new Intent(this, MainActivity.class));
    }
  }

  private void launchIntent(Intent intent) {
    SdkInitThread.runWhenReady(new DelayedLaunchRunnable(this, intent));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 0 re-runs routing against the same getIntent(), so the same target is chosen
    // again.
    if (requestCode == 0)
      handleIntent();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The splash view is built in code rather than inflated from a layout.
    ImageView logo = new ImageView(this);
    logo.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
    logo.setImageResource(R.drawable.ic_logo_init);
    logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    super.setContentView(logo);
    // Routing runs after the content view is set, so the logo stays visible while the queued
    // launches wait.
    handleIntent();
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    // Consuming BACK keeps the splash screen from being closed while launches are pending.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
      return true;
    return super.dispatchKeyEvent(event);
  }
}
