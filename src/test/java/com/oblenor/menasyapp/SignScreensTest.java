/*
 * Drives the sign screens under Robolectric: CategoryViewActivity lists a category's signs and
 * opens the tapped one in SignViewActivity, which shows its name, description and a picture loaded
 * by Glide from PictureServer, and steps through the category by menu, volume keys and swipes.
 * Started screens are caught with getNextStartedActivity and opened with start or follow from
 * InstalledAppTest. Glide keeps a static instance, so resetGlide runs after every test. The
 * language preference is committed before the screen that reads it starts.
 */
package com.oblenor.menasyapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.widget.SearchView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.oblenor.menasyapp.db.DatabaseOperations;
import com.oblenor.menasyapp.db.Sign;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignScreensTest extends InstalledAppTest {

    @After
    public void resetGlide() {
        // Glide's static tearDown is reached by reflection and drops its instance, so the next
        // test builds a new one.
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
    }

    private static String text(SherlockActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SearchView searchViewOf(Menu menu) {
        // Menu items may have no action view; the first SearchView found is taken, and a menu
        // without one fails the test with an AssertionError.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getActionView() instanceof SearchView) {
                return (SearchView) menu.getItem(i).getActionView();
            }
        }
        throw new AssertionError("no search item");
    }

    private static Sign openedSign(SherlockActivity from) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next screen
        // started; the sign travels as the parcelable extra "sign".
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SignViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra("sign");
    }

    /** Waits, as the screen does, until Glide has put the picture in place. */
    private static Drawable shownPicture(SignViewActivity activity) throws InterruptedException {
        ImageView picture = (ImageView) activity.findViewById(R.id.signView);
        // Up to 500 rounds of 10 ms, about five seconds: idling the main looper runs Glide's
        // posted callbacks, and the sleep gives its loading threads time; the loop stops once the
        // progress view is no longer visible.
        for (int i = 0; i < 500 && activity.findViewById(R.id.progress).getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Drawable drawable = picture.getDrawable();
        // A cross-fade wraps the old and new pictures in a TransitionDrawable, and layer 1 is the
        // one left on screen.
        return drawable instanceof TransitionDrawable ? ((TransitionDrawable) drawable).getDrawable(1) : drawable;
    }

    private static CategoryViewActivity category(long id) {
        // catid is put as a long, and the intent names its class explicitly.
        return start(CategoryViewActivity.class,
                new Intent(Intent.ACTION_VIEW).setClassName("com.oblenor.menasyapp",
                        CategoryViewActivity.class.getName()).putExtra("catid", id));
    }

    @Test
    public void categoryShowsItsTitleIconAndSignsAndOpensTheTappedSign() {
        CategoryViewActivity category = category(3);
        assertEquals("المنزل", category.getSupportActionBar().getTitle());
        assertEquals("المنزل", text(category, R.id.txtViewCatTitleinList));
        // getCompoundDrawables gives left, top, right and bottom, so index 2 is the icon at the
        // right of the title.
        assertTrue(((TextView) category.findViewById(R.id.txtViewCatTitleinList)).getCompoundDrawables()[2] != null);
        ListView signs = (ListView) category.findViewById(R.id.catListView);
        assertEquals(3, signs.getAdapter().getCount());
        // With no language set, rows show Arabic names; row 1 holds the second sign, Window.
        assertEquals("نافذة", ((TextView) signs.getChildAt(1)).getText());

        // Position 1 and id 1 make a tap on the second row.
        signs.performItemClick(signs.getChildAt(1), 1, 1);
        assertEquals("Window", openedSign(category).getName_en());
    }

    @Test
    public void signShowsItsNameDescriptionAndPictureFromTheServer() throws Exception {
        // The server must run before the screen starts, so that its proxy settings carry Glide's
        // request to it; it serves the file for sign 8's picture name, door.
        PictureServer.start();
        CategoryViewActivity category = category(3);
        SignViewActivity sign = start(SignViewActivity.class,
                new Intent().putExtra("sign", new DatabaseOperations(category).getSignById(8)));
        assertEquals("باب", text(sign, R.id.txtViewSignName));
        assertEquals("إشارة كلمة «باب».", text(sign, R.id.txtViewDescription));
        // A GlideBitmapDrawable means the real picture arrived rather than an error image, and no
        // toast was shown.
        assertTrue(shownPicture(sign) instanceof GlideBitmapDrawable);
        assertEquals(View.VISIBLE, sign.findViewById(R.id.signView).getVisibility());
        assertEquals(View.GONE, sign.findViewById(R.id.progress).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signWithoutAPictureOrNetworkShowsTheErrorImageAndAToast() throws Exception {
        PictureServer.start();
        ConnectivityManager connectivity = (ConnectivityManager) category(3)
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen shows the connection toast. The picture name "missing"
        // has no file, so the server would answer 404.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SignViewActivity sign = start(SignViewActivity.class, new Intent().putExtra("sign",
                new Sign(99L, "س", "X", "X", "", "", "", "missing", 3L)));
        assertEquals(sign.getString(R.string.sign_activity_check_connection), ShadowToast.getTextOfLatestToast());
        // getCreatedFromResId shows which resource the shown drawable came from: the error image
        // ic_launcher.
        assertEquals(R.drawable.ic_launcher, shadowOf(shownPicture(sign)).getCreatedFromResId());
        assertEquals(View.VISIBLE, sign.findViewById(R.id.signView).getVisibility());
    }

    @Test
    public void menuVolumeKeysAndSwipeStepThroughTheCategoryWrappingRound() throws Exception {
        CategoryViewActivity category = category(3);
        ListView signs = (ListView) category.findViewById(R.id.catListView);
        // Tapping the first sign, Door, starts the stepping at index 0 of Door, Window, Kitchen.
        signs.performItemClick(signs.getChildAt(0), 0, 0);
        SignViewActivity sign = follow(shadowOf(category).getNextStartedActivity());
        Menu menu = menuOf(sign);

        // Next and back wrap round: next from Door gives Window, and back twice gives Door and
        // then Kitchen, past the first. Volume up steps forward and volume down back, and both
        // wrap too.
        sign.onOptionsItemSelected(menu.findItem(R.id.sign_view_menu_next));
        assertEquals("نافذة", text(sign, R.id.txtViewSignName));
        sign.onOptionsItemSelected(menu.findItem(R.id.sign_view_menu_back));
        sign.onOptionsItemSelected(menu.findItem(R.id.sign_view_menu_back));
        assertEquals("مطبخ", text(sign, R.id.txtViewSignName));
        sign.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals("باب", text(sign, R.id.txtViewSignName));
        sign.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals("مطبخ", text(sign, R.id.txtViewSignName));

        // a swipe to the left shows the next sign
        View picture = sign.findViewById(R.id.signView);
        // A left swipe of 280 px in 100 ms, from x 300 to 20 at one height, sent to the picture;
        // from Kitchen, next wraps to Door.
        long t = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 160, 200, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 200, 0));
        assertEquals("باب", text(sign, R.id.txtViewSignName));
    }

    @Test
    public void searchSuggestsByPrefixAndOpensThePickedOrSubmittedSign() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        SearchView search = searchViewOf(menuOf(main));
        category(3); // a screen opened since, and left, loads the suggestions again
        AutoCompleteTextView field = (AutoCompleteTextView) search.findViewById(R.id.abs__search_src_text);
        field.setText("أخ");
        shadowOf(Looper.getMainLooper()).idle();
        // Setting the text runs the filter; after idling, three names start with the typed prefix.
        assertEquals(3, field.getAdapter().getCount());
        // The click listener is called directly without views; position 1 picks the second
        // suggestion, and the started intent marks it fromsearchview.
        field.getOnItemClickListener().onItemClick(null, null, 1, 1);
        Intent picked = shadowOf(main).getNextStartedActivity();
        assertEquals("أخت", ((Sign) picked.getParcelableExtra("sign")).getName());
        assertTrue(picked.getBooleanExtra("fromsearchview", false));

        // true submits the query, which looks up the exact name; a name with no sign gives a toast
        // with the query between two strings, spaced on both sides.
        search.setQuery("باب", true);
        assertEquals("Door", openedSign(main).getName_en());

        search.setQuery("قلم", true);
        assertEquals(main.getString(R.string.search_not_found_1) + " قلم "
                + main.getString(R.string.search_not_found_2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNameSubmittedInTheChosenLanguageOpensItsSignInEveryScreen() throws Exception {
        // commit writes at once, so the category screen started next reads English, and the
        // lowercase "kitchen" still finds Kitchen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("language", "en").commit();
        CategoryViewActivity category = category(3);
        searchViewOf(menuOf(category)).setQuery("kitchen", true);
        SignViewActivity sign = follow(shadowOf(category).getNextStartedActivity());
        assertEquals("Kitchen", text(sign, R.id.txtViewSignName));
        assertEquals("The sign for the word \"Kitchen\".", text(sign, R.id.txtViewDescription));
        // opened from search: no stepping through signs
        assertNull(menuOf(sign).findItem(R.id.sign_view_menu_next));
        sign.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals("Kitchen", text(sign, R.id.txtViewSignName));

        PreferenceManager.getDefaultSharedPreferences(sign).edit().putString("language", "fr").commit();
        // Restarting the sign screen with its own intent after switching to French makes its
        // search match French names too.
        sign = start(SignViewActivity.class, sign.getIntent());
        searchViewOf(menuOf(sign)).setQuery("Mosquée", true);
        assertEquals("مسجد", openedSign(sign).getName());
    }
}
