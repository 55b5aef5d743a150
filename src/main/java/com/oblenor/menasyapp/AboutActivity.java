/*
 * Shows the about layout in the app theme, which is set before super.onCreate so that the new
 * window uses it.
 */
package com.oblenor.menasyapp;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;

public class AboutActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_Oblenor);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}
}
