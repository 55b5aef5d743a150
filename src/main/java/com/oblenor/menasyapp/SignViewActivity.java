/*
 * Shows one sign (title, description and a remotely loaded image) in the language chosen in
 * preferences, and lets the user step through the signs in Store.bufferSigns. Users move with
 * next/back menu items, the volume keys or horizontal swipes on the image. All three routes end in
 * navigateToNextSign or navigateToPreviousSign, which change currentSignPosition and call
 * setupSign, which then calls loadSign. setupGui must run before any of them because it creates
 * the views, the gesture detector and the search adapter. A search submit or a suggestion click
 * opens a new instance flagged "fromsearchview", and that instance hides and disables stepping.
 */
package com.oblenor.menasyapp;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.bugsense.trace.BugSenseHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.oblenor.menasyapp.adapter.SignSearchViewAdapter;
import com.oblenor.menasyapp.common.OblenorIntent;
import com.oblenor.menasyapp.common.Store;
import com.oblenor.menasyapp.db.DatabaseOperations;
import com.oblenor.menasyapp.db.Sign;
import com.oblenor.menasyapp.utilities.ConnectionStatus;
import com.oblenor.menasyapp.utilities.Logger;

public class SignViewActivity extends SherlockActivity implements
		SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {

	private ProgressBar progressBar;
	private ImageView signImageView;
	private TextView signTitleTextView;
	private TextView signDescriptionTextView;
	private SharedPreferences sharedPreferences;
	private String lang;
	private ActionBar actionBar;
	private GestureDetector gestureDetector;
	private View.OnTouchListener gestureListener;
	/**
	 * Unbounded counter that can go negative; the two navigate methods turn it into a list index
	 * with a modulo of the buffer size.
	 */
	private int currentSignPosition = 0;
	private DatabaseOperations databaseOperations;
	private SignSearchViewAdapter searchViewAdapter;
	private ConnectionStatus connectionStatus;
	/**
	 * True when the launching intent had "fromsearchview"; it suppresses the next/back menu and
	 * makes both navigate methods do nothing.
	 */
	private boolean isOpendFromSearchView = false;
	private GlideDrawableImageViewTarget imageViewTarget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it applies to the views inflated below.
		setTheme(R.style.Theme_Oblenor);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_view);
		overridePendingTransition(R.anim.activity_open_translate,
				R.anim.activity_close_scale);
		databaseOperations = new DatabaseOperations(this);
		connectionStatus = new ConnectionStatus(this);
		setupGui();

		// The missing-network warning is only a toast; the activity still opens and Glide falls
		// back to its error drawable.
		if (!connectionStatus.isNetworkAvailable()) {
			Toast.makeText(
					this,
					getResources().getString(
							R.string.sign_activity_check_connection),
					Toast.LENGTH_LONG).show();
		}
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		 // Tags crash reports with the sign's name, so the launching intent must carry a "sign"
		 // parcelable.
		 BugSenseHandler.addCrashExtraData("signId", ((Sign) getIntent().getExtras().getParcelable("sign")).getName());
		BugSenseHandler.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		BugSenseHandler.closeSession(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.activity_open_scale,
				R.anim.activity_close_translate);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The layout is inflated again and setupGui reruns, which rebinds every view field. This
		// reloads the sign from the launching intent and resets currentSignPosition to that sign,
		// not to the one last shown.
		setContentView(R.layout.activity_sign_view);
		setupGui();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// gestureDetector is created in setupGui, so touches are only handled after onCreate has
		// run it.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Activities opened from search get only the search and share items, because stepping is
		// disabled for them.
		if (!isOpendFromSearchView)
			getSupportMenuInflater().inflate(R.menu.sign_view_activity_menu,
					menu);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

		// Get the SearchView and set the searchable configuration
		SearchView searchView = new SearchView(getSupportActionBar()
				.getThemedContext());
		searchView.setQueryHint(getResources().getString(
				R.string.search_queryhint));

		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));
		searchView.setOnQueryTextListener(this);
		searchView.setOnSuggestionListener(this);
		AutoCompleteTextView search_text = (AutoCompleteTextView) searchView
				.findViewById(R.id.abs__search_src_text);
		// Suggestions come from searchViewAdapter, which setupGui builds from
		// Store.serachSuggetions in the current language.
		search_text.setAdapter(searchViewAdapter);

		menu.add(getResources().getString(R.string.main_menu_search))
				.setIcon(android.R.drawable.ic_menu_search)
				.setActionView(searchView)
				.setShowAsAction(
						com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_IF_ROOM
								| com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		getSupportMenuInflater().inflate(R.menu.share_action_provider, menu);

		MenuItem actionItem = menu
				.findItem(R.id.menu_item_share_action_provider_action_bar);

		ShareActionProvider actionProvider = (ShareActionProvider) actionItem
				.getActionProvider();
		// A null history file name keeps the share provider from persisting its share history.
		actionProvider.setShareHistoryFileName(null);

		actionProvider.setShareIntent(OblenorIntent.createShareIntent(this));

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		boolean value = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			value = true;
			break;
		case R.id.sign_view_menu_next:
			navigateToNextSign();
			value = true;
			break;

		case R.id.sign_view_menu_back:
			navigateToPreviousSign();
			value = true;
			break;

		
		default:
			value = false;
			break;
		}
		return value;

	}

	/**
	 * Hides the image and shows the spinner until Glide reports success or failure; both callbacks
	 * restore the visibility.
	 */
	private void loadSign(String signPic) {
		signImageView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		Glide.with(this)
				.load("http://images.example/" + signPic + ".gif")
				.placeholder(R.drawable.ic_launcher)
				.error(R.drawable.ic_launcher).fitCenter().crossFade()
				.listener(new RequestListener<String, GlideDrawable>() {

					@Override
					public boolean onException(Exception e, String model,
							Target<GlideDrawable> target,
							boolean isFirstResource) {
						progressBar.setVisibility(View.GONE);
						signImageView.setVisibility(View.VISIBLE);
						// Returning false lets Glide still apply its error drawable to the target.
						return false;
					}

					@Override
					public boolean onResourceReady(GlideDrawable resource,
							String model, Target<GlideDrawable> target,
							boolean isFromMemoryCache, boolean isFirstResource) {

						progressBar.setVisibility(View.GONE);
						signImageView.setVisibility(View.VISIBLE);
						// Returning false lets Glide put the drawable into imageViewTarget itself.
						return false;
					}
				}).into(imageViewTarget);

	}

	private void setupGui() {

		
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The "language" preference defaults to "ar"; setupSign treats any value other than "en"
		// or "fr" as the default fields.
		lang = sharedPreferences.getString("language", "ar");
		// The search data is reloaded on every setupGui call, including after configuration
		// changes.
		Store.loadAllSignsToSearch(this);
		searchViewAdapter = new SignSearchViewAdapter(this,
				R.layout.search_view_list_item, Store.serachSuggetions, lang);

		Intent i = getIntent();
		Bundle b = i.getExtras();
		// The extras bundle and its "sign" parcelable are required; setupSign dereferences the
		// sign directly.
		Sign sign = b.getParcelable("sign");
		isOpendFromSearchView = b.getBoolean("fromsearchview");

		signTitleTextView = (TextView) findViewById(R.id.txtViewSignName);
		signDescriptionTextView = (TextView) findViewById(R.id.txtViewDescription);
		signDescriptionTextView.setMovementMethod(new ScrollingMovementMethod());
		signImageView = (ImageView) findViewById(R.id.signView);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		progressBar.setVisibility(View.VISIBLE);

		gestureDetector = new GestureDetector(new SwipeGestureDetector());
		gestureListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				return gestureDetector.onTouchEvent(event);
			}
		};
		signImageView.setOnTouchListener(gestureListener);
		imageViewTarget = new GlideDrawableImageViewTarget(signImageView);

		actionBar = this.getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);


		setupSign(sign);

		// The starting counter is the launching sign's position in the store, so the first step
		// moves to its neighbour.
		currentSignPosition = Store.getSignPositionFromStore(sign);

	}

	/**
	 * Picks the name and description fields by lang, then starts the image load for the sign's
	 * pic.
	 */
	private void setupSign(Sign sign) {
		if (lang.equalsIgnoreCase("en")) {
			actionBar.setTitle(sign.getName_en());
			signTitleTextView.setText(sign.getName_en());
			signDescriptionTextView.setText(sign.getDescription_en());
			Logger.d("en","en");
		} else if (lang.equalsIgnoreCase("fr")) {
			actionBar.setTitle(sign.getName_fr());
			signTitleTextView.setText(sign.getName_fr());
			signDescriptionTextView.setText(sign.getDescription_fr());
		} else {
			actionBar.setTitle(sign.getName());
			signTitleTextView.setText(sign.getName());
			signDescriptionTextView.setText(sign.getDescription());
		}

		loadSign(sign.getPic());
	}

	/*********************** NAVIGATION ***********************/

	private void navigateToNextSign() {
		if (!isOpendFromSearchView) {
			Logger.d("navigateToNextSign", "Next Sign");

			currentSignPosition++;
			Logger.d("navigateToNextSign : currentSignPosition", "" + currentSignPosition);
			int signIndex = 0;

			// The counter is never negative after an increment from zero or more, so this branch
			// only runs after earlier back steps. For example, with 10 signs, -1 gives ((-1 % 10)
			// + 10) % 10 = 9, the last sign. Both branches need a non-empty bufferSigns, since a
			// modulo by zero throws ArithmeticException.
			if (currentSignPosition < 0) {
				// wrap negative positions around the end of the list
				signIndex = ((currentSignPosition % Store.bufferSigns.size())
						+ Store.bufferSigns.size())
						% Store.bufferSigns.size();
			} else {
				// With 10 signs, position 12 maps to index 2, so stepping past the end wraps to
				// the start.
				signIndex = Math.abs(currentSignPosition)
						% Store.bufferSigns.size();
			}

			Sign sign = Store.bufferSigns.get(signIndex);
			setupSign(sign);
		}
	}

	/**
	 * Mirror of navigateToNextSign with a decrement.
	 */
	private void navigateToPreviousSign() {
		if (!isOpendFromSearchView) {
			Logger.d("navigateToPreviousSign", "Previous Sign");

			currentSignPosition--;
			Logger.d("navigateToPreviousSign : currentSignPosition", "" + currentSignPosition);
			int signIndex = 0;
			// Java's % keeps the dividend's sign, so -3 % 10 is -3; adding the size and taking the
			// modulo again maps it to 7.
			if (currentSignPosition < 0) {
				// wrap negative positions around the end of the list
				signIndex = ((currentSignPosition % Store.bufferSigns.size())
						+ Store.bufferSigns.size())
						% Store.bufferSigns.size();
			} else {
				signIndex = Math.abs(currentSignPosition)
						% Store.bufferSigns.size();
			}

			Sign sign = Store.bufferSigns.get(signIndex);
			setupSign(sign);
		}
	}

	// Gellere tuşu ile navigasyon için kod
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Volume up steps forward and volume down steps back. Both keys are consumed, so they do
		// not change the volume here.
		boolean value = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			navigateToNextSign();
			value = true;
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			navigateToPreviousSign();
			value = true;
			break;
		default:
			// Every other key keeps the default handling.
			value = super.onKeyDown(keyCode, event);
			break;
		}

		return value;
	}

	private class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Minimum horizontal distance in pixels between the down and up events for a fling to
		 * count as a swipe.
		 */
		private static final int SWIPE_THRESHOLD = 120;
		/**
		 * Minimum horizontal fling speed in pixels per second.
		 */
		private static final int SWIPE_VELOCITY_THRESHOLD = 100;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			boolean result = false;
			Logger.d("velocityX", "" + velocityX);
			Logger.d("velocityY", "" + velocityY);
			try {

				float diffY = e2.getY() - e1.getY();
				float diffX = e2.getX() - e1.getX();
				Logger.d("diffY", "" + diffY);
				Logger.d("diffX", "" + diffX);

				// Only mostly horizontal flings count; a diagonal with |dy| >= |dx| is ignored.
				if (Math.abs(diffX) > Math.abs(diffY)) {
					if (Math.abs(diffX) > SWIPE_THRESHOLD
							&& Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
						// A left-to-right swipe goes back. For example, x from 100 to 300 gives
						// diffX = 200, which means previous; x from 300 to 100 gives -200, which
						// means next.
						if (diffX > 0) {
							navigateToPreviousSign();
						} else {
							navigateToNextSign();
						}
						result = true;
					}
				}
			} catch (Exception e) {
				// Any exception during the calculation leaves result false, so the fling is
				// reported as unhandled.
				e.printStackTrace();
			}
			return result;
		}
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		// Returning false keeps the SearchView's default behaviour when a suggestion is
		// highlighted.
		return false;
	}

	@Override
	public boolean onSuggestionClick(int position) {
		// The adapter's item at the clicked position is opened in a new instance marked as coming
		// from search.
		Sign sign = searchViewAdapter.getItem(position);
		Intent i = new Intent(this, SignViewActivity.class);
		i.putExtra("sign", sign);
		i.putExtra("fromsearchview", true);
		startActivity(i);
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {

		// The typed name is looked up in the current language, as MainActivity does.
		Sign sign = lang.equalsIgnoreCase("en") ? databaseOperations.getSignByNameEn(query)
				: lang.equalsIgnoreCase("fr") ? databaseOperations.getSignByNameFr(query)
				: databaseOperations.getSignByName(query);

		if (sign != null) {

			Intent i = new Intent(this, SignViewActivity.class);
			i.putExtra("sign", sign);
			i.putExtra("fromsearchview", true);
			startActivity(i);
		} else {
			Toast.makeText(
					this,
					getResources().getString(R.string.search_not_found_1) + " "
							+ query + " "
							+ getResources()
									.getString(R.string.search_not_found_2),
					Toast.LENGTH_LONG).show();
		}

		// The submit is always reported as handled, whether or not a sign was found.
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Returning false leaves suggestion filtering to the SearchView and its adapter.
		return false;
	}

}
