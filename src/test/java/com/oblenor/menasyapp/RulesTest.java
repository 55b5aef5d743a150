/*
 * Checks the app's rules that need no screen: DatabaseOperations lookups, Sign parceling, the
 * static Store buffer and icons, Convertors' per-language maps and SignSearchViewAdapter's prefix
 * filter. Every test works on category 3, whose signs are Door, Window and Kitchen with ids 8, 9
 * and 10, read through one DatabaseOperations on the Robolectric application. Store is static, so
 * fillBufferSigns and loadAllSignsToSearch leave their lists behind for later tests, and each test
 * that relies on them fills them first.
 */
package com.oblenor.menasyapp;

import android.os.Parcel;
import android.widget.Filter;

import com.oblenor.menasyapp.adapter.SignSearchViewAdapter;
import com.oblenor.menasyapp.common.Store;
import com.oblenor.menasyapp.db.DatabaseOperations;
import com.oblenor.menasyapp.db.Sign;
import com.oblenor.menasyapp.utilities.Convertors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class RulesTest extends InstalledAppTest {
    private final DatabaseOperations database = new DatabaseOperations(RuntimeEnvironment.getApplication());

    /**
     * Maps signs to their English names in list order, so a whole result list can be compared in
     * one assertEquals.
     */
    private static List<String> names(List<Sign> signs) {
        List<String> names = new ArrayList<>();
        for (Sign sign : signs) {
            names.add(sign.getName_en());
        }
        return names;
    }

    @Test
    public void lookupsFindByIdNameInEachLanguageAndCategoryAndNullWithoutAMatch() {
        assertEquals("House", database.getCategoryById(3).getName_en());
        // An id with no row gives null, not an exception: 28 matches no category and 999 no sign.
        assertNull(database.getCategoryById(28));
        assertEquals("Door", database.getSignById(8).getName_en());
        assertNull(database.getSignById(999));
        assertEquals("Door", database.getSignByName("باب").getName_en());
        // The English lookup ignores case, since "door" finds the stored "Door".
        assertEquals("Door", database.getSignByNameEn("door").getName_en());
        assertEquals("Door", database.getSignByNameFr("Porte").getName_en());
        // Each name lookup searches only its own language column, so the French name "Porte" gives
        // null through getSignByNameEn.
        assertNull(database.getSignByNameEn("Porte"));
        // Signs come in the order Door, Window, Kitchen, and a category with no signs gives an
        // empty list rather than null.
        assertEquals(Arrays.asList("Door", "Window", "Kitchen"), names(database.getAllSignsByCatId(3)));
        assertEquals(0, database.getAllSignsByCatId(28).size());
    }

    @Test
    public void signsKeepEveryFieldThroughAParcel() {
        Sign sign = database.getSignById(8);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(sign, 0);
        // Reading starts where writing stopped, so the position must go back to 0 before
        // readParcelable or nothing would be read.
        parcel.setDataPosition(0);
        Sign copy = parcel.readParcelable(Sign.class.getClassLoader());
        // All eight values come back: the id, the names and descriptions in Arabic, English and
        // French, and the picture name.
        assertEquals(Arrays.asList(8L, "باب", "Door", "Porte", "إشارة كلمة «باب».",
                        "The sign for the word \"Door\".", "Le signe du mot « Porte ».", "door"),
                Arrays.asList(copy.getId(), copy.getName(), copy.getName_en(), copy.getName_fr(),
                        copy.getDescription(), copy.getDescription_en(), copy.getDescription_fr(), copy.getPic()));
        // When the buffer holds sign 8, equal answers here mean the position lookup doesn't rely
        // on the copy being the same object.
        assertEquals(Store.getSignPositionFromStore(sign), Store.getSignPositionFromStore(copy));
    }

    @Test
    public void storeFindsSignsOfTheOpenCategoryOnly() {
        Store.fillBufferSigns(database.getAllSignsByCatId(3));
        // Positions are 0-based indexes into the buffer: sign 10 is third, so 2; sign 1, outside
        // category 3, gives 3, the buffer's size, one past the last index rather than -1.
        assertEquals(2, Store.getSignPositionFromStore(database.getSignById(10)));
        assertEquals(3, Store.getSignPositionFromStore(database.getSignById(1)));
        assertEquals("Window", Store.getSignFromStorById(9).getName_en());
        // By id, a sign outside the buffer gives null; getCatIcon gives 0 for id 28, which has no
        // category.
        assertNull(Store.getSignFromStorById(1));
        assertEquals(R.drawable.ic_computer_small, Store.getCatIcon(27));
        assertEquals(0, Store.getCatIcon(28));
    }

    @Test
    public void signListsAreNamedInTheChosenLanguage() {
        List<Sign> signs = database.getAllSignsByCatId(3);
        // Values are the names in the asked language, with "EN" accepted like "en"; keys are the
        // ids as strings, and the LinkedHashMap keeps the list's order.
        assertEquals(Arrays.asList("باب", "نافذة", "مطبخ"),
                new ArrayList<>(Convertors.convertListToLinkedHashMap(signs, "ar").values()));
        assertEquals(Arrays.asList("Door", "Window", "Kitchen"),
                new ArrayList<>(Convertors.convertListToLinkedHashMap(signs, "EN").values()));
        assertEquals(Arrays.asList("Porte", "Fenêtre", "Cuisine"),
                new ArrayList<>(Convertors.convertListToLinkedHashMap(signs, "fr").values()));
        assertEquals(Arrays.asList("8", "9", "10"),
                new ArrayList<>(Convertors.convertListToLinkedHashMap(signs, "fr").keySet()));
    }

    private static List<String> suggestions(String lang, String typed) {
        // The suggestion list is loaded again on every call, and the adapter filters its names in
        // lang.
        Store.loadAllSignsToSearch(RuntimeEnvironment.getApplication());
        SignSearchViewAdapter adapter = new SignSearchViewAdapter(RuntimeEnvironment.getApplication(),
                R.layout.search_view_list_item, Store.serachSuggetions, lang);
        Filter filter = adapter.getFilter();
        filter.filter(typed);
        // Filter.filter hands its results to the main looper; idling it lets them reach the
        // adapter before the adapter is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertResultToString gives the text each suggestion would put in the search field.
            shown.add(filter.convertResultToString(adapter.getItem(i)).toString());
        }
        return shown;
    }

    @Test
    public void suggestionsMatchTheNamePrefixInTheChosenLanguage() throws Exception {
        assertEquals(Arrays.asList("أخ", "أخت", "أخضر"), suggestions("ar", "أخ"));
        // Matches are name prefixes with case ignored ("re", "ME"), kept in list order rather than
        // sorted, so "Red Sea" comes before "Red".
        assertEquals(Arrays.asList("Red Sea", "Red"), suggestions("en", "re"));
        assertEquals(Arrays.asList("Mer Rouge", "Menuisier"), suggestions("fr", "ME"));
        // no match keeps the whole list
        assertEquals(82, suggestions("en", "zz").size());

        // typing on while the results of "re" wait to be shown leaves them as they were
        Filter filter = new SignSearchViewAdapter(RuntimeEnvironment.getApplication(),
                R.layout.search_view_list_item, Store.serachSuggetions, "en").getFilter();
        // performFiltering is protected, so reflection calls it straight on this thread, twice on
        // one filter and with nothing published in between.
        Method pass = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        pass.setAccessible(true);
        Object shown = pass.invoke(filter, "re");
        pass.invoke(filter, "red s");
        // values is read by reflection from the FilterResults that invoke returns as an Object; it
        // still holds the two matches for "re" after "red s" ran, so each pass builds a new
        // result.
        assertEquals(2, ((List<?>) ReflectionHelpers.getField(shown, "values")).size());
    }
}
