/*
 * Stand-in for the TV and its remote control: the Android host is Robolectric here, and this
 * class does the host's part and no more. It launches InitActivity as the TV launcher does,
 * follows each startActivity/finish the app makes as the activity manager would, presses remote
 * keys, lets time pass, reads the screen, and sends the system's broadcasts, service starts and
 * widget updates. Run: mvn -q test -Dtest=TvHost -Dsurefire.failIfNoSpecifiedTests=false -Dtv.script=FILE
 */
package com.garvolio.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolio.androidtv.R;
import com.garvolio.androidtv.activity.InitActivity;
import com.garvolio.androidtv.view.LyricView;
import com.garvolio.androidtv.widget.GarvoLioWidgetProvider;
import com.garvolio.dms.core.DMCoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TvHost {
  private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
  private final Intent extras = new Intent();
  private ServiceController<DMCoreService> service;
  private int widgetId = -1;
  private Toast lastToast;
  private int toastCount;

  @Test
  public void run() throws Exception {
    String script = System.getProperty("tv.script");
    if (script == null || script.isEmpty() || script.startsWith("$")) return;
    for (String line : Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8)) {
      if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
      System.out.println("> " + line.trim());
      System.out.print(exec(line.trim()));
    }
  }

  /** Runs one script command and returns what it prints. */
  public String exec(String line) throws Exception {
    String[] w = line.split("\\s+", 2);
    String arg = w.length > 1 ? w[1] : "";
    switch (w[0]) {
      case "extra": extra(extras, arg.split("\\s+", 3)); return "";
      case "launch": launch(arg); return "";
      case "key": key(arg); return "";
      case "text": text(arg); return "";
      case "wait": pass(Long.parseLong(arg)); return "";
      case "screen": return screen();
      case "shot": shot(arg); return "";
      case "service": startService(arg); return "";
      case "broadcast": broadcast(arg.split("\\s+")); return "";
      case "widget": return widget();
      case "widget-click": widgetClick(Integer.parseInt(arg)); return "";
      default: throw new IllegalArgumentException("unknown command: " + line);
    }
  }

  private static void extra(Intent intent, String[] p) {
    switch (p[1]) {
      case "int": intent.putExtra(p[0], Integer.parseInt(p[2])); break;
      case "boolean": intent.putExtra(p[0], Boolean.parseBoolean(p[2])); break;
      default: intent.putExtra(p[0], p.length > 2 ? p[2] : "");
    }
  }

  private static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  /** Starts InitActivity as the TV launcher does, or with a VIEW intent for a URI. */
  public void launch(String uri) {
    // A remote control, not a touch screen: the windows are out of touch mode, so views take focus.
    ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()
        .setInTouchMode(false);
    Intent intent = new Intent(app(), InitActivity.class);
    if (uri == null || uri.isEmpty()) {
      intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    } else {
      intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(uri));
    }
    intent.putExtras(extras);
    // The host keeps a single list of activities, so NEW_TASK starts no separate task or back
    // stack here, unlike Android.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    extras.replaceExtras((android.os.Bundle) null);
    start(intent);
    settle();
  }

  private void start(Intent intent) {
    ComponentName cn = intent.resolveActivity(app().getPackageManager());
    // An intent that resolves to no activity is dropped without a word here, whereas Android's
    // startActivity throws ActivityNotFoundException.
    if (cn == null) return;
    // Only the intent's CLEAR_TOP and SINGLE_TOP flags are honoured; the manifest's launchMode and
    // task affinity are never read. Without CLEAR_TOP, or with it but no matching activity on the
    // list, a new instance is always pushed on top, where Android might reuse one.
    for (int i = stack.size() - 1; i >= 0; i--) {
      ActivityController<? extends Activity> c = stack.get(i);
      if (c.get().getClass().getName().equals(cn.getClassName())
          && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
        while (stack.size() > i + 1) stack.remove(stack.size() - 1).pause().stop().destroy();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
          c.newIntent(intent).resume();
          return;
        }
        stack.remove(i).pause().stop().destroy();
        break;
      }
    }
    ActivityController<? extends Activity> top = top();
    if (top != null && !top.get().isFinishing()) top.pause();
    try {
      Class<? extends Activity> cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
      stack.add(Robolectric.buildActivity(cls, intent).setup());
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
    if (top != null && !top.get().isFinishing()) top.stop();
  }

  private ActivityController<? extends Activity> top() {
    return stack.isEmpty() ? null : stack.get(stack.size() - 1);
  }

  public Activity foreground() {
    return stack.isEmpty() ? null : top().get();
  }

  /** Runs what is due on the main looper and does the activity manager's part. */
  private void settle() {
    // At most 20 rounds run. Activities or services still being started after the twentieth stay
    // queued until the next settle; Android keeps no such count.
    for (int round = 0; round < 20; round++) {
      shadowOf(Looper.getMainLooper()).idle();
      boolean changed = false;
      Intent next;
      while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
        start(next);
        changed = true;
      }
      while ((next = shadowOf(app()).getNextStartedService()) != null) {
        // Only the started intent's action is passed on, and the service built is always
        // DMCoreService. Its extras, data and named component are dropped, whereas Android
        // delivers the intent itself to the named service's onStartCommand.
        startService(next.getAction());
        changed = true;
      }
      for (int i = stack.size() - 1; i >= 0; i--) {
        if (stack.get(i).get().isFinishing()) {
          boolean wasTop = i == stack.size() - 1;
          stack.remove(i).pause().stop().destroy();
          if (wasTop && top() != null) top().restart().resume();
          changed = true;
        }
      }
      if (!changed) return;
    }
  }

  /** Lets time pass: the main looper's clock and, in real time, the app's own threads. */
  public void pass(long ms) throws InterruptedException {
    long step = 25;
    for (long t = 0; t < ms; t += step) {
      // Time advances in two ways. The thread really sleeps, so the app's own threads run in
      // wall-clock time. The main looper's paused clock is moved on separately in 25 ms steps,
      // while on a device one clock drives both.
      Thread.sleep(step);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
      settle();
    }
  }

  /** The windows on screen, bottom first: the foreground activity, then its dialogs and popups. */
  @SuppressWarnings("unchecked")
  private List<View> windows() {
    List<View> out = new ArrayList<>();
    Activity fg = foreground();
    if (fg != null) out.add(fg.getWindow().getDecorView());
    try {
      java.lang.reflect.Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
      f.setAccessible(true);
      for (View v : new ArrayList<>((List<View>) f.get(WindowManagerGlobal.getInstance()))) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (v.isShown() && lp instanceof WindowManager.LayoutParams
            && ((WindowManager.LayoutParams) lp).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION
            && !out.contains(v)) out.add(v);
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    return out;
  }

  /** Presses and releases a remote key (KEYCODE_NAME) on the top window. */
  public void key(String name) {
    int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
    List<View> wins = windows();
    if (wins.isEmpty()) return;
    // The key goes to the last window shown, whether or not it can take focus. Android's input
    // dispatcher sends keys to the window that has window focus.
    View root = wins.get(wins.size() - 1);
    long now = SystemClock.uptimeMillis();
    boolean handled = root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
    settle();
    handled |= root.dispatchKeyEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, code, 0));
    int dir = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN
        ? View.FOCUS_DOWN : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
        : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
    if (!handled && dir != 0) {
      // What the view root does with an unhandled arrow key: move the focus.
      View focused = root.findFocus();
      if (focused == null) {
        root.restoreDefaultFocus();
      } else {
        View nextFocus = focused.focusSearch(dir);
        if (nextFocus != null) nextFocus.requestFocus(dir);
      }
    }
    settle();
  }

  /** Types into the focused field. */
  public void text(String words) {
    List<View> wins = windows();
    View focused = wins.isEmpty() ? null : wins.get(wins.size() - 1).findFocus();
    // The text is appended at the end of the field whatever the cursor or selection, and no key
    // events are sent. An input method on Android commits text at the cursor, replacing any
    // selection.
    if (focused instanceof EditText) ((EditText) focused).append(words);
    settle();
  }

  /** The foreground activity, the focused view's id and every visible text in screen order. */
  public String screen() {
    StringBuilder sb = new StringBuilder();
    Activity fg = foreground();
    sb.append("activity: ").append(fg == null ? "none" : fg.getClass().getSimpleName()).append('\n');
    List<View> wins = windows();
    View focused = wins.isEmpty() ? null : wins.get(wins.size() - 1).findFocus();
    sb.append("focus: ").append(focused == null ? "none" : idName(focused)).append('\n');
    for (View root : wins) {
      if (root != wins.get(0)) sb.append("window:\n");
      List<View> texts = new ArrayList<>();
      collect(root, texts);
      texts.sort((a, b) -> {
        int[] pa = new int[2], pb = new int[2];
        a.getLocationOnScreen(pa);
        b.getLocationOnScreen(pb);
        return pa[1] != pb[1] ? Integer.compare(pa[1], pb[1]) : Integer.compare(pa[0], pb[0]);
      });
      for (View v : texts) {
        if (v instanceof LyricView) {
          sb.append("  lyric: ").append(lyricLine((LyricView) v)).append('\n');
          continue;
        }
        TextView t = (TextView) v;
        String s = t.getText().toString().replace('\n', ' ').trim();
        if (v instanceof Checkable && ((Checkable) v).isChecked()) s = "[x] " + s;
        sb.append("  ").append(s).append(v.isFocused() ? "   <focus>" : "").append('\n');
      }
    }
    Toast toast = ShadowToast.getLatestToast();
    // A toast shown again (the app reuses one) counts as new.
    if (toast != null && (toast != lastToast || ShadowToast.shownToastCount() != toastCount)) {
      lastToast = toast;
      toastCount = ShadowToast.shownToastCount();
      String text = ShadowToast.getTextOfLatestToast();
      if (toast.getView() != null) {
        List<View> texts = new ArrayList<>();
        collect(toast.getView(), texts);
        StringBuilder t = new StringBuilder();
        for (View v : texts) t.append(((TextView) v).getText()).append(' ');
        text = t.toString().trim();
      }
      sb.append("toast: ").append(text).append('\n');
    }
    // Process.killProcess (the app's exit) does not end the JVM here; the host reports it.
    if (ShadowProcess.wasKilled(android.os.Process.myPid())) sb.append("process: killed\n");
    return sb.toString();
  }

  private static void collect(View v, List<View> out) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(v);
    if (v instanceof LyricView && !lyricLine((LyricView) v).isEmpty()) out.add(v);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
    }
  }

  /** The lyric line a LyricView draws highlighted now, or the plain text it draws instead. */
  private static String lyricLine(LyricView v) {
    StringBuilder highlighted = new StringBuilder(), plain = new StringBuilder();
    Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
      @Override
      public void drawText(String text, float x, float y, android.graphics.Paint paint) {
        if (paint.getTextSize() == v.getHighlightTextSize()) highlighted.append(text);
        else if (plain.length() == 0) plain.append(text);
      }
    };
    v.draw(canvas);
    return (highlighted.length() > 0 ? highlighted : plain).toString();
  }

  private static String idName(View v) {
    if (v.getId() == View.NO_ID) return v.getClass().getSimpleName();
    try {
      return v.getResources().getResourceEntryName(v.getId());
    } catch (RuntimeException e) {
      return String.valueOf(v.getId());
    }
  }

  /** Writes the screen as a PNG. */
  public void shot(String file) throws Exception {
    List<View> wins = windows();
    if (wins.isEmpty()) return;
    View base = wins.get(0);
    Bitmap bmp = Bitmap.createBitmap(Math.max(base.getWidth(), 1), Math.max(base.getHeight(), 1),
        Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bmp);
    canvas.drawColor(Color.BLACK);
    for (View root : wins) {
      int[] at = new int[2];
      root.getLocationOnScreen(at);
      canvas.save();
      canvas.translate(at[0], at[1]);
      root.draw(canvas);
      canvas.restore();
    }
    try (FileOutputStream out = new FileOutputStream(file)) {
      bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  /** Starts the player service with an action, as another app or the system would. */
  public void startService(String action) {
    Intent intent = new Intent(action).setClass(app(), DMCoreService.class);
    if (service == null) {
      service = Robolectric.buildService(DMCoreService.class, intent).create();
    }
    // Every start passes flags 0 and start id 1, whereas Android gives each start of a running
    // service a new, increasing id.
    service.withIntent(intent).startCommand(0, 1);
    settle();
  }

  public Service service() {
    if (service == null) service = Robolectric.buildService(DMCoreService.class).create();
    return service.get();
  }

  /** broadcast ACTION [key NAME [hold MS]] [NAME TYPE VALUE]...: the system's broadcast. */
  public void broadcast(String[] p) {
    Intent intent = new Intent(p[0]);
    String keyName = null;
    long hold = 0;
    for (int i = 1; i < p.length; ) {
      if (p[i].equals("key")) {
        keyName = p[i + 1];
        i += 2;
      } else if (p[i].equals("hold")) {
        hold = Long.parseLong(p[i + 1]);
        i += 2;
      } else {
        extra(intent, new String[] {p[i], p[i + 1], p[i + 2]});
        i += 3;
      }
    }
    if (keyName == null) {
      app().sendBroadcast(intent);
    } else {
      int code = KeyEvent.keyCodeFromString("KEYCODE_" + keyName);
      for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
        long now = SystemClock.uptimeMillis();
        Intent press = new Intent(intent).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(now, now, action, code, 0));
        app().sendOrderedBroadcast(press, null);
        settle();
        if (action == KeyEvent.ACTION_DOWN && hold > 0) {
          try {
            pass(hold);
          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
          }
        }
      }
    }
    settle();
  }

  private static final int[] SLOTS = {R.id.ibt_widget_ticker_1, R.id.ibt_widget_ticker_2,
      R.id.ibt_widget_ticker_3, R.id.ibt_widget_ticker_4, R.id.ibt_widget_ticker_5,
      R.id.ibt_widget_ticker_6, R.id.ibt_widget_playlist_1, R.id.ibt_widget_playlist_2,
      R.id.ibt_widget_albun_1, R.id.ibt_widget_ranklist_1};

  /** Places the app's widget on the home screen (once) and prints its slots. */
  public String widget() {
    AppWidgetManager manager = AppWidgetManager.getInstance(app());
    if (widgetId < 0) {
      widgetId = shadowOf(manager).createWidget(GarvoLioWidgetProvider.class, R.layout.widget);
    } else {
      Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
          .setClass(app(), GarvoLioWidgetProvider.class)
          .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId});
      app().sendBroadcast(update);
    }
    settle();
    View view = shadowOf(manager).getViewFor(widgetId);
    // The layout's own pictures, shown until the app sets a slot's picture.
    View layout = android.view.LayoutInflater.from(app()).inflate(R.layout.widget, null);
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < SLOTS.length; i++) {
      ImageView slot = view.findViewById(SLOTS[i]);
      boolean empty = slot == null || slot.getDrawable() == null;
      String shown = empty ? "empty" : slot.getDrawable().getConstantState()
          == ((ImageView) layout.findViewById(SLOTS[i])).getDrawable().getConstantState() ? "default" : "picture";
      sb.append("slot ").append(i + 1).append(": ").append(shown).append('\n');
    }
    return sb.toString();
  }

  /** Clicks widget slot N, as the home screen does. */
  public void widgetClick(int n) {
    if (widgetId >= 0) {
      // The placed widget's slot: its click sends the PendingIntent the app set on it.
      shadowOf(AppWidgetManager.getInstance(app())).getViewFor(widgetId).findViewById(SLOTS[n - 1])
          .performClick();
    } else {
      // With no widget placed, the click is sent straight to the provider as a broadcast with a
      // per-slot action. A real home screen can only click a widget that has been placed.
      app().sendBroadcast(new Intent("com.garvolio.androidtv.widget.click" + n)
          .setClass(app(), GarvoLioWidgetProvider.class));
    }
    settle();
  }
}
