/*
 * Shows the app's home screen: a grid of sign categories, an action-bar search over signs, a share
 * action, settings, help, about and rate entries, plus a startup dialog and a rating prompt.
 * onCreate and onConfigurationChanged both call setupGui, which reads the "language" preference
 * into lang and builds the search suggestions adapter and the category grid. Search submissions,
 * grid cells and suggestions all use lang to pick the English, French or default name. Changing
 * settings returns through onActivityResult to updateLanguage, which applies the new locale and
 * restarts the activity so every view is rebuilt with it.
 */
package com.oblenor.menasyapp;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.bugsense.trace.BugSenseHandler;
import com.oblenor.menasyapp.adapter.SignSearchViewAdapter;
import com.oblenor.menasyapp.common.CategoriesSingleton;
import com.oblenor.menasyapp.common.OblenorIntent;
import com.oblenor.menasyapp.common.Store;
import com.oblenor.menasyapp.db.DatabaseOperations;
import com.oblenor.menasyapp.db.Sign;
import com.oblenor.menasyapp.utilities.Logger;
import com.oblenor.menasyapp.utilities.PrefrencesHandler;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.tjeannin.apprate.AppRate;

import java.util.Locale;

public class MainActivity extends SherlockActivity implements
		SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {
	private GridView catGrid;
	private TextView titleTextView;
	private DatabaseOperations databaseOperations;
	private SignSearchViewAdapter searchViewAdapter;
	private CheckBox dontShowAgain;
	private SharedPreferences sharedPreferences;
	private String lang;
	private ActionBar actionBar;

	private PrefrencesHandler prefrencesHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so that views created afterwards use it.
		this.setTheme(R.style.Theme_Oblenor);
		super.onCreate(savedInstanceState);
		// The session is started here and then reopened in onStart and closed in onStop, so
		// reporting follows the activity's visibility.
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		setContentView(R.layout.activity_main);
		databaseOperations = new DatabaseOperations(this);
		prefrencesHandler = new PrefrencesHandler(this);
		// setupGui must run before the options menu is built, because that menu attaches the
		// searchViewAdapter created here.
		setupGui();
		/* show the dialog */
		if (prefrencesHandler.isShowStartupDialog()) {
			showStartupDialog();
		}

		// Rate dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(R.string.select_dialog_rate_dialog_title)
				.setMessage(R.string.rate_dialog_text)
				.setPositiveButton(R.string.rate_dialog_PositiveButton, null)
				.setNegativeButton(R.string.rate_dialog_NegativeButtone, null)
				.setNeutralButton(R.string.rate_dialog_NeutralButton, null);
		// AppRate shows the custom dialog above with no minimum wait in days, once the app has
		// been launched at least three times.
		AppRate app = new AppRate(this).setCustomDialog(builder)
				.setMinDaysUntilPrompt(0).setMinLaunchesUntilPrompt(3);
		app.init();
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

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The layout is inflated again and the GUI rebuilt because setContentView replaces every
		// view that setupGui had wired up.
		setContentView(R.layout.activity_main);
		// Passing false reapplies the stored language to the new configuration without restarting
		// the activity.
		updateLanguage(false);
		setupGui();
		Logger.d("onConfigurationChanged", "Enabled");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();

		final SearchManager searchManager = (SearchManager) this
				.getSystemService(Context.SEARCH_SERVICE);

		// The search view is built from the action bar's themed context so it matches the bar's
		// styling rather than the activity's.
		final SearchView searchView = new SearchView(this
				.getSupportActionBar().getThemedContext());
		searchView.setQueryHint(getResources().getString(
				R.string.search_queryhint));

		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));
		searchView.setOnQueryTextListener(this);
		searchView.setOnSuggestionListener(this);
		// The suggestion list comes from the adapter set on the search view's inner text field,
		// not from a searchable content provider.
		AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView
				.findViewById(R.id.abs__search_src_text);
		searchTextView.setAdapter(searchViewAdapter);
		menu.add(getResources().getString(R.string.main_menu_search))
				.setIcon(android.R.drawable.ic_menu_search)
				.setActionView(searchView)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
						| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		inflater.inflate(R.menu.main_activity_menu, menu);
		getSupportMenuInflater().inflate(R.menu.share_action_provider, menu);

		// Set file with share history to the provider and set the share intent.
		final MenuItem actionItem = menu
				.findItem(R.id.menu_item_share_action_provider_action_bar);
		final ShareActionProvider actionProvider = (ShareActionProvider) actionItem
				.getActionProvider();
		// A null history file name means no share history file is named for this provider.
		actionProvider.setShareHistoryFileName(null);
		actionProvider
				.setShareIntent(OblenorIntent.createShareIntent(MainActivity.this));

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.main_menu_settings:
			// The request code lets onActivityResult recognise the return from settings and
			// reapply the language.
			startActivityForResult(new Intent(MainActivity.this,
					PreferencesActivity.class), RESULT_SETTINGS);
			break;
		case R.id.main_menu_rate:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.oblenor.menasyapp")));
			} catch (ActivityNotFoundException e) {
				// If no app handles the store URI, the same listing is opened as a web page
				// instead.
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=com.oblenor.menasyapp")));
			}
			break;
		case R.id.main_menu_help:
			startActivity(new Intent(MainActivity.this, HelpActivity.class));
			break;
		case R.id.main_menu_about:
			startActivity(new Intent(MainActivity.this, AboutActivity.class));
			break;
		default:
			// Unknown items return false so that other menu handling can still process them.
			result = false;
			break;
		}
		return result;
	}

	/**
	 * This is the request code for the settings activity, not a result code.
	 */
	private static final int RESULT_SETTINGS = 1; // prefs activity

	private void showStartupDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		LayoutInflater inflater = LayoutInflater.from(this);
		View checkBoxView = inflater.inflate(R.layout.checkbox_alertdialog,
				null);

		// The checkbox is kept in a field so the OK listener can read its state after the dialog
		// is shown.
		dontShowAgain = (CheckBox) checkBoxView.findViewById(R.id.skipChkBox);
		builder.setView(checkBoxView);

		builder.setTitle(getResources().getString(R.string.skip_dialog_title))
				.setMessage(
						Html.fromHtml(getResources().getString(
								R.string.skip_dialog_text)))
				.setPositiveButton(
						getResources().getString(R.string.skip_dialog_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The preference is cleared only when OK is pressed with the box
								// ticked; dismissing the dialog any other way shows it again on
								// the next start.
								if (dontShowAgain.isChecked()) {
									prefrencesHandler
											.setShowStartupDialog(false);
								}
							}
						}).show();
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		// Returning false leaves the default behaviour for highlighting a suggestion.
		return false;
	}

	@Override
	public boolean onSuggestionClick(int position) {
		// The position indexes this screen's suggestions: another screen may have replaced the
		// Store list since.
		Sign sign = searchViewAdapter.getItem(position);
		Intent signViewActivityIntent = new Intent(MainActivity.this,
				SignViewActivity.class);
		signViewActivityIntent.putExtra("sign", sign);
		signViewActivityIntent.putExtra("fromsearchview", true);
		startActivity(signViewActivityIntent);
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		Sign sign;
		// lang selects the name column to match; any value other than "en" or "fr", including the
		// default "ar", uses getSignByName.
		if (lang.equalsIgnoreCase("en")) {
			sign = databaseOperations.getSignByNameEn(query);
		}
		else if (lang.equalsIgnoreCase("fr")) {
			sign = databaseOperations.getSignByNameFr(query);
		} else {
			sign = databaseOperations.getSignByName(query);
		}
		// A null sign means no exact match, so a toast shows the query between the two "not found"
		// strings.
		if (sign != null) {
			Intent signViewActivityIntent = new Intent(MainActivity.this,
					SignViewActivity.class);
			signViewActivityIntent.putExtra("sign", sign);
			signViewActivityIntent.putExtra("fromsearchview", true);
			startActivity(signViewActivityIntent);
		} else {
			Toast.makeText(
					this,
					getResources().getString(R.string.search_not_found_1)
							+ " " + query + " "
							+ getResources().getString(R.string.search_not_found_2),
					Toast.LENGTH_LONG).show();
		}
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Returning false leaves filtering of suggestions to the search view and its adapter.
		return false;
	}

	private void setupGui() {
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The language falls back to "ar" when the preference has never been set.
		lang = sharedPreferences.getString("language", "ar");

		Store.loadAllSignsToSearch(this);
		// The adapter is built from the suggestion list that Store has just loaded, and from the
		// language read above.
		searchViewAdapter = new SignSearchViewAdapter(this,
				R.layout.search_view_list_item, Store.serachSuggetions, lang);

		catGrid = (GridView) findViewById(R.id.catGrid);

		titleTextView = (TextView) findViewById(R.id.txtViewCatTitle);
		titleTextView.setText(R.string.title_cat_header);

		// The width is in pixels, so the number of columns varies with the screen's width and
		// density.
		catGrid.setColumnWidth(200);

		ImageAdapter imageAdapter = new ImageAdapter();

		// -------------- init the alphaInAnimationAdapter
		AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(
				imageAdapter);
		// assign the listView to the alphaInAnimationAdapter
		alphaInAnimationAdapter.setAbsListView(catGrid);
		// The animation adapter needs the grid set with setAbsListView before it becomes the
		// grid's adapter.
		catGrid.setAdapter(alphaInAnimationAdapter);

		catGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View v,
					int position, long id) {

				// category ids start at 1
				Intent catViewIntent = new Intent(MainActivity.this,
						CategoryViewActivity.class);
				// The id is the grid position plus one, so position 0 opens category 1; this
				// assumes categories are listed in id order with no gaps.
				catViewIntent.putExtra("catid", (long) (position + 1));
				startActivity(catViewIntent);
			}
		});

		actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.app_name));
	}

	/**
	 * Adapts the categories list from CategoriesSingleton to the grid, reading it again on every
	 * call, so size and item lookups reflect its current contents.
	 */
	public class ImageAdapter extends BaseAdapter {

		public ImageAdapter() {

		}

		@Override
		public int getCount() {
			return CategoriesSingleton.getInstance().getCategories().size();
		}

		@Override
		public Object getItem(int position) {
			return CategoriesSingleton.getInstance().getCategories()
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The reported item id is the category's own id, but the click handler uses position +
			// 1 instead.
			return CategoriesSingleton.getInstance().getCategories()
					.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CategoryItemViewHolder holder;
			// Recycled cells keep their holder in the view tag, so findViewById runs only when a
			// new cell is inflated.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.cat_item,
						parent, false);
				holder = new CategoryItemViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.catName);
				holder.image = (ImageView) convertView
						.findViewById(R.id.catImage);
				convertView.setTag(holder);
			} else {
				holder = (CategoryItemViewHolder) convertView.getTag();
			}
			// The label is chosen by lang in the same way as onQueryTextSubmit, so "fr" shows the
			// French name and anything else except "en" shows the default name.
			if (lang.equalsIgnoreCase("en")) {
				holder.text.setText(CategoriesSingleton.getInstance()
						.getCategories().get(position).getName_en());
			}
			else if (lang.equalsIgnoreCase("fr")) {
				holder.text.setText(CategoriesSingleton.getInstance()
						.getCategories().get(position).getName_fr());
			} else {
				holder.text.setText(CategoriesSingleton.getInstance()
						.getCategories().get(position).getName());
			}

			// The category's pic value is turned into a drawable resource id through the app's own
			// Resources helper, not the Android class.
			holder.image.setImageResource(com.oblenor.menasyapp.utilities.Resources
					.getResourceId(CategoriesSingleton.getInstance()
							.getCategories().get(position).getPic()));
			return convertView;
		}
	}

	/**
	 * Static holder for a grid cell's views, stored in the cell's tag.
	 */
	private static class CategoryItemViewHolder {
		public TextView text;
		public ImageView image;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.d("onActivityResult : requestCode", requestCode + "");
		Logger.d("onActivityResult : resultCode", resultCode + "");
		switch (requestCode) {
		case RESULT_SETTINGS:
			// Only an OK result from settings reapplies the language.
			if (resultCode == RESULT_OK) {
				updateLanguage(true);
			}
			break;

		}
	}

	private void updateLanguage(boolean fromPrefrenceActivity) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// This local variable shadows the lang field, so the field is updated only when setupGui
		// runs again.
		String lang = prefs.getString("language", "ar");
		Logger.d("lang", lang);
		prefrencesHandler.setCurrentLanguage(lang);
		Locale myLocale = new Locale(lang);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = myLocale;
		// Updating the shared Resources configuration makes resources loaded later use the chosen
		// locale.
		res.updateConfiguration(conf, dm);
		if (fromPrefrenceActivity) {
			// After a change in settings, the activity starts a fresh copy of itself and finishes
			// this one, so onCreate rebuilds every view and string in the new language.
			Intent refresh = new Intent(this, MainActivity.class);
			startActivity(refresh);
			finish();
		}
	}
}
