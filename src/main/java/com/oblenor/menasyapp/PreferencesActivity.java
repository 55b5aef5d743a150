/*
 * Shows the preferences XML in the app theme and marks the result as OK as soon as the screen is
 * created, before the user changes anything.
 */
package com.oblenor.menasyapp;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

public class PreferencesActivity extends SherlockPreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_Oblenor);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		// MainActivity applies the chosen language when settings return RESULT_OK.
		setResult(RESULT_OK);
	}
}
