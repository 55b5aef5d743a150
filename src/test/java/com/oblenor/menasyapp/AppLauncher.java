/*
 * Follows the chain of activities a launch starts, building each one through Robolectric's full
 * lifecycle until one starts nothing. It then lets the paused main looper run, prints the visible
 * texts of the last screen, and draws its decor view into a PNG. The activity and screenshot
 * system properties choose the first activity and the output file.
 */
package com.oblenor.menasyapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Not a test: "starts" the app as a device would. Run with  mvn -q test -Dtest=AppLauncher
 * [-Dactivity=fqcn] [-Dscreenshot=file.png]  (the name does not match surefire's *Test includes,
 * so plain `mvn test` skips it). It starts the picture server stand-in, then the manifest's
 * MAIN/LAUNCHER activity and each activity that it starts in turn, and shows the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
  @Test
  public void launch() throws Exception {
    PictureServer.start();
    // the device's internal storage: 1 GB free
    ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 262144, 262144);
    // A fully qualified class name. When it is absent or empty, the manifest's launcher activity
    // is used.
    String name = System.getProperty("activity");
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    if (name == null || name.isEmpty()) {
      List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
      if (found.isEmpty()) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
      // If the manifest has several launcher activities, the first match is used.
      name = found.get(0).activityInfo.name;
    }
    // Makes the intent explicit, so the loop can read the class name from its component.
    intent.setClassName(RuntimeEnvironment.getApplication(), name);
    Activity activity = null;
    while (intent != null) {
      @SuppressWarnings("unchecked")
      Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      // setup takes the activity through create, start, resume and visible, so its views are laid
      // out.
      activity = Robolectric.buildActivity(cls, intent).setup().get();
      // This takes the intent the activity started, if any. null means it started nothing and ends
      // the loop.
      intent = shadowOf(activity).getNextStartedActivity();
    }

    // let posted work and animations (e.g. ListViewAnimations' fade-in) finish on the paused main looper
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    View root = activity.getWindow().getDecorView();
    System.out.println("== " + activity.getClass().getName() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    printTexts(root, "");

    // The size comes from the decor view after layout. A zero width or height would make
    // createBitmap throw.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // Defaults to target/screenshot.png. The path is made absolute so the printed location can be
    // opened directly.
    File out = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
    try (FileOutputStream f = new FileOutputStream(out)) {
      // PNG is lossless, so the quality value 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
    }
    System.out.println("== screenshot: " + out);
  }

  private static void printTexts(View v, String indent) {
    // Hidden views and views with no visible area are skipped along with all their children.
    if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) return; // off-screen too
    if (v instanceof TextView) {
      TextView t = (TextView) v;
      // An empty text falls back to the hint, so empty input fields print their prompt.
      CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
      if (s != null && s.length() > 0) System.out.println(indent + v.getClass().getSimpleName() + ": " + s);
    } else if (v.getContentDescription() != null) {
      System.out.println(indent + v.getClass().getSimpleName() + " [" + v.getContentDescription() + "]");
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      // Each level of children is indented two spaces deeper.
      for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i), indent + "  ");
    }
  }
}
