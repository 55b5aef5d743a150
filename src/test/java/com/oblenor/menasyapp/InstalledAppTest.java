/*
 * Gives every subclass test an installed app. Before each test it registers free internal storage
 * and runs SplashActivity once, which copies and creates the database on that first start. The
 * helpers start activities through Robolectric and let the main looper settle, turn an intent into
 * the activity it names, and build a SherlockActivity's options menu.
 */
package com.oblenor.menasyapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.Menu;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Every test starts on a device with free storage, where the app has been started once from its
 * launcher, so its sign database is installed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class InstalledAppTest {

    @Before
    public void installFromLauncher() {
        // This must come before the splash runs, because copyDatabase refuses to copy when free
        // space is too small.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 262144, 262144);
        // the help screen that the first start opens is left unopened
        shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs the full lifecycle, through resume and visible.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs the tasks and animations posted within the next two seconds, so assertions see the
        // settled screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /** The activity that the given intent starts, as Android would start it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Intent intent) throws ClassNotFoundException {
        // The intent must name a component, because the class is loaded from its class name.
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** The options menu that the screen builds, as the action bar shows it. */
    static Menu menuOf(SherlockActivity activity) {
        MenuBuilder menu = new MenuBuilder(activity);
        // The menu is built away from the action bar and holds only the items that
        // onCreateOptionsMenu adds. Each call returns a new menu.
        activity.onCreateOptionsMenu(menu);
        return menu;
    }
}
