/*
 * Shows help pages in a ViewPager with a circle indicator, and leaves either on back or when the
 * user keeps swiping past the last page. Both exits go through showNextActivity, which opens
 * MainActivity only when the "fromsplash" extra was true, then finishes.
 */
package com.oblenor.menasyapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.bugsense.trace.BugSenseHandler;
import com.viewpagerindicator.CirclePageIndicator;

public class HelpActivity extends Activity {
	public static final int HELPPAGESCOUNT = 4;
	private ViewPager viewPager;
	private CirclePageIndicator circlePageIndicator;
	private boolean isFromSplashScreen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		HelpPageListener listener = new HelpPageListener();
		CustomPagerAdapter adapter = new CustomPagerAdapter(this);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(listener);

		circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		circlePageIndicator.setViewPager(viewPager);
		circlePageIndicator.setOnPageChangeListener(listener);
		circlePageIndicator.setCurrentItem(0);
		Bundle bundle = getIntent().getExtras();
		// Without extras the flag stays false, so leaving just finishes back to the caller.
		if (bundle != null)
			this.isFromSplashScreen = bundle.getBoolean("fromsplash", false);

	}

	@Override
	protected void onStart() {
		super.onStart();
		BugSenseHandler.startSession(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		BugSenseHandler.closeSession(this);
		
	}

	public void showNextActivity() {
		if (this.isFromSplashScreen) {
			Intent intent = new Intent(HelpActivity.this, MainActivity.class);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back still goes on to MainActivity when the help was opened from the splash screen.
		super.onBackPressed();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		showNextActivity();
	}

	class HelpPageListener implements ViewPager.OnPageChangeListener {
		int selectedIndex;
		boolean isLastPage = false;
		/**
		 * Set on the first exit, so later scroll callbacks cannot start MainActivity again.
		 */
		boolean callHappened = false;

		public void onPageSelected(int index) {
			selectedIndex = index;
			checkLastPage();
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Scrolling further while already on the last page leaves the help screen once
			if (isLastPage && (position == selectedIndex) && (!callHappened)) {
				isLastPage = false;
				callHappened = true;
				showNextActivity();
			} else {
				// Otherwise the flag is cleared until a state change or page selection sets it
				// again.
				isLastPage = false;
			}
		}

		public void onPageScrollStateChanged(int state) {
			// Each drag state change re-flags the last page, arming the exit for the next scroll
			// callback.
			checkLastPage();
		}

		private void checkLastPage() {
			// With four pages, index 3 is the last page.
			if (selectedIndex == (viewPager.getAdapter().getCount() - 1)) {
				isLastPage = true;
			} else {
				isLastPage = false;
			}
		}
	}

}
