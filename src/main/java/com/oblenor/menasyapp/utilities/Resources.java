/*
 * Finds a drawable's integer id by field name through reflection on R.drawable. It returns -1 and
 * logs the error when no such field exists.
 */
package com.oblenor.menasyapp.utilities;

import android.util.Log;

import com.oblenor.menasyapp.R;

public class Resources {

    public static int getResourceId(String resourceName) {
        int resourceId = -1;
        try {
            resourceId = R.drawable.class.getField(resourceName).getInt(null);
        } catch (Exception e) {
            Log.e("Resources", "Failure to get drawable id.", e);
        }
        return resourceId;
    }

}
