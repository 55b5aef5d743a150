/*
 * Runs the app from a fresh install with plain Robolectric. On a first run with enough space on
 * the data directory, SplashActivity installs the sign database, clears the first-run flag and
 * opens HelpActivity, which leads on to MainActivity; later runs go straight to MainActivity. Free
 * space is faked with ShadowStatFs before the splash starts, and the help screen's exit is driven
 * through its CirclePageIndicator.
 */
package com.oblenor.menasyapp;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;

import com.oblenor.menasyapp.db.DatabaseOperations;
import com.oblenor.menasyapp.utilities.PrefrencesHandler;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunInstallsTheSignsAndShowsHelpThenMainLaterRunsOpenMain() throws Exception {
        // Registered before setup so the splash's space check sees these block counts.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 262144, 262144);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent help = shadowOf(splash).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getBooleanExtra("fromsplash", false));
        assertTrue(splash.isFinishing());
        assertFalse(new PrefrencesHandler(splash).isFirtTimeRun());
        // The installed database holds 27 categories and 82 signs, the count the search tests rely
        // on.
        assertEquals(27, new DatabaseOperations(splash).getAllGategories().size());
        assertEquals(82, new DatabaseOperations(splash).getAllSigns().size());

        HelpActivity helpActivity = InstalledAppTest.follow(help);
        // Help opened with fromsplash starts MainActivity on back.
        helpActivity.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(helpActivity).getNextStartedActivity().getComponent().getClassName());

        // State persists within the test: with the flag cleared, a second splash goes straight to
        // MainActivity.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoRoomForTheSignsTheStartStopsWithAToast() {
        // Zero free blocks and one available make the space check fail: the splash toasts, starts
        // nothing, finishes and leaves the first-run flag set.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 0, 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(splash.getString(R.string.splash_no_space), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        assertTrue(new PrefrencesHandler(splash).isFirtTimeRun());
    }

    @Test
    public void helpPagesThroughItsPagesAndLeavesPastTheLast() throws Exception {
        HelpActivity help = InstalledAppTest.start(HelpActivity.class, new Intent());
        ViewPager pager = (ViewPager) help.findViewById(R.id.viewPager);
        CirclePageIndicator indicator = (CirclePageIndicator) help.findViewById(R.id.indicator);
        assertEquals(HelpActivity.HELPPAGESCOUNT, pager.getAdapter().getCount());
        for (int page = 1; page < HelpActivity.HELPPAGESCOUNT; page++) {
            // Moving the indicator moves the pager with it, and no page before the last closes
            // help.
            indicator.setCurrentItem(page);
            assertEquals(page, pager.getCurrentItem());
            assertFalse(help.isFinishing());
        }
        // a drag past the last page
        indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        // Scrolling on the last page with offset 0 while dragging counts as leaving past the end,
        // so help finishes.
        indicator.onPageScrolled(HelpActivity.HELPPAGESCOUNT - 1, 0f, 0);
        assertTrue(help.isFinishing());
        // opened from the menu, not from the start: no main screen follows
        assertNull(shadowOf(help).getNextStartedActivity());
    }
}
