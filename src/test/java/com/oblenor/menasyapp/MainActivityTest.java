/*
 * Drives MainActivity over the installed database. It covers the category grid, the rules for
 * repeating the startup dialog, the language setting, and the help, about, share and rate menu
 * items. Outcomes are read from Robolectric shadows: started intents, dialogs shown so far, and a
 * package manager that is told which apps take an intent.
 */
package com.oblenor.menasyapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.internal.view.menu.MenuItemImpl;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends InstalledAppTest {

    /**
     * Startup dialogs are recognised by their skipChkBox view. getShownDialogs keeps every dialog
     * shown during the test, so the count grows with each launch that shows one.
     */
    private static List<Dialog> startupDialogs() {
        List<Dialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.skipChkBox) != null) {
                found.add(dialog);
            }
        }
        return found;
    }

    /** An app on the device that takes the given intent. */
    private static void installAppFor(Intent intent, MainActivity main, String name) {
        // A resolvable activity for the intent, so the package manager reports an app that handles
        // it.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "com.example";
        app.activityInfo.name = name;
        // Registers it for exactly this intent, which is matched by action, type or data.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    @Test
    public void gridShowsTheCategoriesAndOpensTheTappedOne() {
        MainActivity main = start(MainActivity.class, new Intent());
        GridView grid = (GridView) main.findViewById(R.id.catGrid);
        // The installed database holds 27 categories.
        assertEquals(27, grid.getAdapter().getCount());
        // The default language is Arabic, so the third cell shows the category's Arabic name.
        assertEquals("المنزل", ((TextView) grid.getChildAt(2).findViewById(R.id.catName)).getText());
        assertNotNull(((android.widget.ImageView) grid.getChildAt(2).findViewById(R.id.catImage)).getDrawable());

        // Position 2 with row id 3. The catid extra is expected to carry the id passed to the
        // click, not the position.
        grid.performItemClick(grid.getChildAt(2), 2, 3);
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryViewActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(3L, category.getLongExtra("catid", 0));
    }

    @Test
    public void startupDialogShowsUntilDontShowAgainIsTickedAndConfirmed() {
        start(MainActivity.class, new Intent());
        // The first launch shows the dialog. Pressing OK without ticking the box leaves it
        // enabled.
        AlertDialog dialog = (AlertDialog) startupDialogs().get(0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        start(MainActivity.class, new Intent());
        // The second launch shows it again, so two startup dialogs have been shown in all.
        assertEquals(2, startupDialogs().size());
        dialog = (AlertDialog) startupDialogs().get(1);
        ((CheckBox) dialog.findViewById(R.id.skipChkBox)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        start(MainActivity.class, new Intent());
        // After the box is ticked and confirmed, the third launch shows no startup dialog, so the
        // total stays 2.
        assertEquals(2, startupDialogs().size());
    }

    @Test
    public void choosingFrenchInSettingsShowsFrenchNamesAndLabels() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        main.onOptionsItemSelected(menuOf(main).findItem(R.id.main_menu_settings));
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        PreferencesActivity preferences = follow(settings.intent);
        ListPreference language = (ListPreference) preferences.findPreference("language");
        // Before any change, the language preference holds ar.
        assertEquals("ar", language.getValue());
        // Index 2 of the entry values. The French assertions below depend on it being the French
        // choice.
        language.setValue(language.getEntryValues()[2].toString());
        // The result is already OK because PreferencesActivity sets it in onCreate.
        assertEquals(Activity.RESULT_OK, shadowOf(preferences).getResultCode());

        // Delivering RESULT_OK makes MainActivity start a new MainActivity in the chosen language,
        // and the test follows that intent.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
        MainActivity restarted = follow(shadowOf(main).getNextStartedActivity());
        assertEquals("Catégories", ((TextView) restarted.findViewById(R.id.txtViewCatTitle)).getText());
        GridView grid = (GridView) restarted.findViewById(R.id.catGrid);
        // The first category cell now shows its French name.
        assertEquals("Famille", ((TextView) grid.getChildAt(0).findViewById(R.id.catName)).getText());
    }

    @Test
    public void helpAndAboutOpenFromTheMenu() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        main.onOptionsItemSelected(menuOf(main).findItem(R.id.main_menu_help));
        assertEquals(HelpActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Each call builds a new menu, so help and about are each found in a freshly built one.
        main.onOptionsItemSelected(menuOf(main).findItem(R.id.main_menu_about));
        AboutActivity about = follow(shadowOf(main).getNextStartedActivity());
        // Children of the about layout's root: index 0 holds the app name and index 2 the about
        // text.
        android.view.ViewGroup texts = (android.view.ViewGroup) ((android.view.ViewGroup) about
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.app_name), ((TextView) texts.getChildAt(0)).getText());
        assertEquals(about.getString(R.string.about_text), ((TextView) texts.getChildAt(2)).getText());
    }

    @Test
    public void shareOffersTheAppsStorePageToATextApp() {
        MainActivity main = start(MainActivity.class, new Intent());
        installAppFor(new Intent(Intent.ACTION_SEND).setType("text/plain"), main, "com.example.Notes");

        Menu menu = menuOf(main);
        // The share action provider fills this submenu with the apps that take its share intent.
        SubMenu choices = menu.addSubMenu("share");
        menu.findItem(R.id.menu_item_share_action_provider_action_bar).getActionProvider()
                .onPrepareSubMenu(choices);
        ((MenuItemImpl) choices.getItem(0)).invoke();
        Intent shared = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(new ComponentName("com.example", "com.example.Notes"), shared.getComponent());
        // The shared text must end with the app's store page address.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("play.google.com/store/apps/details?id=com.oblenor.menasyapp"));
    }

    @Test
    public void rateOpensTheStoreFromTheMenuAndFromTheThirdLaunchsDialog() {
        MainActivity main = start(MainActivity.class, new Intent());
        // The menu item opens the market URI directly.
        main.onOptionsItemSelected(menuOf(main).findItem(R.id.main_menu_rate));
        assertEquals(Uri.parse("market://details?id=com.oblenor.menasyapp"),
                shadowOf(main).getNextStartedActivity().getData());

        // The second launch shows no rate dialog. The third launch, below, does.
        start(MainActivity.class, new Intent());
        main = start(MainActivity.class, new Intent());
        // The newest dialog is the rate dialog, which is identified by its title.
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.select_dialog_rate_dialog_title),
                shadowOf(rate).getTitle().toString());
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Uri.parse("market://details?id=com.oblenor.menasyapp"),
                shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void rateFallsBackToTheWebPageWhenNoStoreAppTakesIt() {
        MainActivity main = start(MainActivity.class, new Intent());
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.oblenor.menasyapp");
        installAppFor(new Intent(Intent.ACTION_VIEW, web), main, "com.example.Browser");
        // With activity checks on, starting an intent that no app takes throws. The market URI has
        // no handler here, so MainActivity's fallback to the web URI is what gets started.
        shadowOf(main.getApplication()).checkActivities(true);
        main.onOptionsItemSelected(menuOf(main).findItem(R.id.main_menu_rate));
        assertEquals(web, shadowOf(main).getNextStartedActivity().getData());
    }
}
