/*
 * Keeps sign lists in static fields so screens can share them without passing them along.
 * bufferSigns holds the current list for lookups by id and position, and serachSuggetions holds
 * every sign read from the database for searching. It also maps category ids to small icon
 * drawables and reports free bytes in the internal data directory. The fields are process-wide
 * with no locking, and fillBufferSigns and loadAllSignsToSearch replace them with new lists.
 */
package com.oblenor.menasyapp.common;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.oblenor.menasyapp.R;
import com.oblenor.menasyapp.db.DatabaseOperations;
import com.oblenor.menasyapp.db.Sign;
import com.oblenor.menasyapp.utilities.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Store contains static store that store objects while navigating between activities or views
 */
public class Store {
    public static List<Sign> bufferSigns = new ArrayList<Sign>();
    /**
     * Null until loadAllSignsToSearch has run.
     */
    public static ArrayList<Sign> serachSuggetions;

    /**
     * Linear scan returning the first sign whose id equals signId, or null when none does.
     */
    public static Sign getSignFromStorById(long signId) {
        Sign tempSign = null;
        for (Sign sign1 : bufferSigns) {
            if (sign1.getId() == signId) {
                tempSign = sign1;
                break;
            }
        }
        return tempSign;
    }

    /**
     * Returns the index of the first sign with the same id. When none matches, the loop runs to
     * the end and returns bufferSigns.size(); for example, three signs with no match give 3. Ids
     * are compared by their int values.
     */
    public static int getSignPositionFromStore(Sign sign) {
        int position = 0;
        for (Sign sign1 : bufferSigns) {
            if (sign1.getId().intValue() == sign.getId().intValue()) {
                break;
            }
            position++;
        }
        return position;
    }

    public static void fillBufferSigns(List<Sign> signs) {
        // Assigns a new list instead of clearing, so a caller still holding the old bufferSigns
        // keeps its contents; later changes to the signs argument don't reach the buffer.
        bufferSigns = new ArrayList<Sign>();
        for (Sign sign : signs) {
            bufferSigns.add(sign);
        }

        Logger.d("signs Size fillBufferSigns", "" + bufferSigns.size());
    }

    /**
     * Ids 1 to 27 each map to an icon; any other id returns 0, which is never a valid resource id.
     */
    public static int getCatIcon(int catId) {
        switch (catId) {
            case 1:
                return R.drawable.ic_family_small;
            case 2:
                return R.drawable.ic_religion_small;
            case 3:
                return R.drawable.ic_house_small;
            case 4:
                return R.drawable.ic_clothes_small;
            case 5:
                return R.drawable.ic_food_small;
            case 6:
                return R.drawable.ic_ministries_general_assembly_small;
            case 7:
                return R.drawable.ic_education_small;
            case 8:
                return R.drawable.ic_characterscases_small;
            case 9:
                return R.drawable.ic_sports_small;
            case 10:
                return R.drawable.ic_arts_small;
            case 11:
                return R.drawable.ic_health_small;
            case 12:
                return R.drawable.ic_surrounding_small;
            case 13:
                return R.drawable.ic_animals_small;
            case 14:
                return R.drawable.ic_arabic_countries_small;
            case 15:
                return R.drawable.ic_continent__foreign_countries_seas_small;
            case 16:
                return R.drawable.ic_money_small;
            case 17:
                return R.drawable.ic_surnameoccupation_small;
            case 18:
                return R.drawable.ic_business_small;
            case 19:
                return R.drawable.ic_measurement_unites_small;
            case 20:
                return R.drawable.ic_roadstransportations_small;
            case 21:
                return R.drawable.ic_arabic_language_small;
            case 22:
                return R.drawable.ic_sharing_actions_small;
            case 23:
                return R.drawable.ic_numbers_small;
            case 24:
                return R.drawable.ic_colors_small;
            case 25:
                return R.drawable.ic_directions__places_small;
            case 26:
                return R.drawable.ic_sociality_relationship_small;
            case 27:
                return R.drawable.ic_computer_small;
        }
        return 0;
    }

    public static long getAvailableInternalSpace() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Both factors are held as long, so the product is computed in long; for example, 1000
        // available blocks of 4096 bytes give 4,096,000 bytes.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    public static void loadAllSignsToSearch(Context context) {
        DatabaseOperations databaseOperations = new DatabaseOperations(context);
        // Each call builds a fresh list from a full database read, replacing the previous one.
        serachSuggetions = new ArrayList<>();
        serachSuggetions.addAll(databaseOperations.getAllSigns());
    }
}
