/*
 * Replacement for the AppRate library, which no registry reachable here serves: written from its
 * one caller, MainActivity. It counts launches and keeps the first launch's date; once both
 * minimums are reached, and the user has neither rated nor declined, it shows the given dialog.
 */
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRate implements DialogInterface.OnClickListener {
    private static final String PREFS = "apprate";
    private static final String LAUNCHES = "launches";
    private static final String FIRST_LAUNCH = "first_launch";
    private static final String DONT_SHOW = "dont_show";

    private final Activity activity;
    private final SharedPreferences preferences;
    private AlertDialog.Builder dialogBuilder;
    private long minDaysUntilPrompt;
    private long minLaunchesUntilPrompt;

    public AppRate(Activity activity) {
        this.activity = activity;
        this.preferences = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
    }

    public AppRate setCustomDialog(AlertDialog.Builder builder) {
        this.dialogBuilder = builder;
        return this;
    }

    public AppRate setMinDaysUntilPrompt(long days) {
        this.minDaysUntilPrompt = days;
        return this;
    }

    public AppRate setMinLaunchesUntilPrompt(long launches) {
        this.minLaunchesUntilPrompt = launches;
        return this;
    }

    /**
     * Counts this launch and shows the dialog when it is due.
     */
    public void init() {
        if (preferences.getBoolean(DONT_SHOW, false)) {
            return;
        }
        long now = System.currentTimeMillis();
        long launches = preferences.getLong(LAUNCHES, 0) + 1;
        long firstLaunch = preferences.getLong(FIRST_LAUNCH, now);
        preferences.edit().putLong(LAUNCHES, launches).putLong(FIRST_LAUNCH, firstLaunch).commit();
        if (launches >= minLaunchesUntilPrompt
                && now - firstLaunch >= minDaysUntilPrompt * 24 * 60 * 60 * 1000) {
            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
            // The caller's buttons have no listeners: this one takes their clicks.
            for (final int which : new int[] {DialogInterface.BUTTON_POSITIVE,
                    DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE}) {
                dialog.getButton(which).setOnClickListener(v -> {
                    onClick(dialog, which);
                    dialog.dismiss();
                });
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = preferences.edit();
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            // Later: the launches are counted again from here.
            editor.putLong(LAUNCHES, 0).putLong(FIRST_LAUNCH, System.currentTimeMillis());
        } else {
            editor.putBoolean(DONT_SHOW, true);
        }
        editor.commit();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        }
    }
}
