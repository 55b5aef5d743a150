/*
 * Stand-in for the BugSense crash-report client: the service can't be had here. It keeps the
 * calls the screens make and sends nothing.
 */
package com.bugsense.trace;

import android.content.Context;

public class BugSenseHandler {

    public static void initAndStartSession(Context context, String apiKey) {
    }

    public static void startSession(Context context) {
    }

    public static void closeSession(Context context) {
    }

    public static void addCrashExtraData(String key, String value) {
    }
}
