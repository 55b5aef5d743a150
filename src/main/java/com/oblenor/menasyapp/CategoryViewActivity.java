/*
 * Lists the signs of one category, chosen by the long extra "catid", with labels in the language
 * saved under "language". Tapping a row or searching by name opens SignViewActivity. setupGui
 * loads the category and its signs through DatabaseOperations and puts the signs into Store's
 * buffer. It then builds a map-backed adapter whose row tags carry sign ids, which the click
 * handler resolves back through Store. The action bar holds a SearchView fed by Store's suggestion
 * list, plus a share action.
 */
package com.oblenor.menasyapp;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.widget.SearchView;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.bugsense.trace.BugSenseHandler;
import com.oblenor.menasyapp.adapter.SignSearchViewAdapter;
import com.oblenor.menasyapp.common.OblenorIntent;
import com.oblenor.menasyapp.common.Store;
import com.oblenor.menasyapp.db.Category;
import com.oblenor.menasyapp.db.DatabaseOperations;
import com.oblenor.menasyapp.db.Sign;
import com.oblenor.menasyapp.utilities.Convertors;
import com.oblenor.menasyapp.utilities.Logger;
import com.nhaarman.listviewanimations.appearance.simple.SwingLeftInAnimationAdapter;

import java.util.LinkedHashMap;
import java.util.List;

public class CategoryViewActivity extends SherlockActivity implements
		SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {

	/**
	 * Category title in the current language, set by setupGui and attached to crash reports in
	 * onStart.
	 */
	private String catName;
	private ActionBar actionBar;
	private Bundle bundle;

	/**
	 * Stored as the row view's tag, so a recycled row reuses its TextView without another
	 * findViewById.
	 */
	private static class ViewHolder {
		public TextView text;
	}

	private SwingLeftInAnimationAdapter swingLeftInAnimationAdapter;
	private SignHashMapAdapter adapter;
	private ListView signListView;
	private DatabaseOperations databaseOperations;
	private List<Sign> signs;
	private Category category;
	private SharedPreferences sharedPreferences;
	private String lang;
	private SignSearchViewAdapter searchViewAdapter;
	private TextView txtViewCatTitleinList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.d("CategoryViewActivity", "onCreate");
		setTheme(R.style.Theme_Oblenor);
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.activity_open_translate,
				R.anim.activity_close_scale);
		setContentView(R.layout.activity_category_view);
		// Must exist before setupGui, which reads the category and its signs through it.
		this.databaseOperations = new DatabaseOperations(this);
		setupGui();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onCreate has already run setupGui, so catName holds the shown category's title here.
		BugSenseHandler.addCrashExtraData("catName", catName);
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
		// The layout is set again, and setupGui rebuilds every view reference, adapter and list
		// from the database.
		setContentView(R.layout.activity_category_view);
		setupGui();
	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = new SearchView(getSupportActionBar()
				.getThemedContext());
		searchView.setQueryHint(getResources().getString(
				R.string.search_queryhint));
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));
		searchView.setOnQueryTextListener(this);
		searchView.setOnSuggestionListener(this);
		AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView
				.findViewById(R.id.abs__search_src_text);
		searchTextView.setAdapter(searchViewAdapter);
		// The item shows in the action bar when there is room, and collapses the SearchView back
		// to an icon when dismissed.
		menu.add(getResources().getString(R.string.main_menu_search))
				.setIcon(android.R.drawable.ic_menu_search)
				.setActionView(searchView)
				.setShowAsAction(
						com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_IF_ROOM
								| com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		getSupportMenuInflater().inflate(R.menu.share_action_provider, menu);
		com.actionbarsherlock.view.MenuItem actionItem = menu
				.findItem(R.id.menu_item_share_action_provider_action_bar);
		ShareActionProvider actionProvider = (ShareActionProvider) actionItem
				.getActionProvider();
		actionProvider.setShareHistoryFileName(null);
		actionProvider.setShareIntent(OblenorIntent
				.createShareIntent(CategoryViewActivity.this));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		// Only the action bar's up button is handled, by finishing back to the previous screen;
		// any other item returns false for default handling.
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;
		}
		return result;
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		return false;
	}

	@Override
	public boolean onSuggestionClick(int position) {
		// The position indexes this screen's suggestions.
		Sign sign = searchViewAdapter.getItem(position);
		// Opens the sign with the "fromsearchview" flag set, as a submitted search does below.
		Intent intent = new Intent(this, SignViewActivity.class);
		intent.putExtra("sign", sign);
		intent.putExtra("fromsearchview", true);
		startActivity(intent);
		// Returning true marks the click as handled, so the SearchView does not run its own
		// suggestion action.
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// The typed name is looked up in the current language, as MainActivity does.
		Sign sign = lang.equalsIgnoreCase("en") ? databaseOperations.getSignByNameEn(query)
				: lang.equalsIgnoreCase("fr") ? databaseOperations.getSignByNameFr(query)
				: databaseOperations.getSignByName(query);
		// A null result means no sign matched; the toast places the query between the two
		// not-found strings.
		if (sign != null) {
			Intent intent = new Intent(this, SignViewActivity.class);
			intent.putExtra("sign", sign);
			intent.putExtra("fromsearchview", true);
			startActivity(intent);
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.search_not_found_1) + " "
							+ query + " "
							+ getResources().getString(R.string.search_not_found_2),
					Toast.LENGTH_LONG).show();
		}
		// True is returned even when nothing was found, so the SearchView takes no default action
		// for the submit.
		return true;
	}

	@Override
	public boolean onQueryTextChange(String s) {
		return false;
	}

	private void setupGui() {
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to "ar"; only "en" and "fr", in any case, pick other name getters below, and
		// any other value uses the plain ones.
		lang = sharedPreferences.getString("language", "ar");
		// Fills Store.serachSuggetions before the adapter below is built on it.
		Store.loadAllSignsToSearch(this);
		searchViewAdapter = new SignSearchViewAdapter(this,
				R.layout.search_view_list_item, Store.serachSuggetions, lang);
		signListView = (ListView) findViewById(R.id.catListView);
		this.txtViewCatTitleinList = (TextView) findViewById(R.id.txtViewCatTitleinList);
		this.actionBar = getSupportActionBar();
		this.actionBar.setDisplayHomeAsUpEnabled(true);
		// The launching intent must carry extras holding the category id as a long under "catid";
		// getLong gives 0 if the key is absent.
		bundle = getIntent().getExtras();
		category = databaseOperations.getCategoryById(bundle.getLong("catid"));

		signs = databaseOperations.getAllSignsByCatId(category.getId());

		// Keys are sign ids as strings, parsed back in the click listener, and values are the
		// labels shown; the LinkedHashMap keeps the list's order.
		adapter = new SignHashMapAdapter(
				Convertors.convertListToLinkedHashMap(signs, lang));

		// Fills Store's buffer with this category's signs; the click handler below looks the
		// tapped sign up there by id.
		Store.fillBufferSigns(signs);

		if (lang.equalsIgnoreCase("en"))
			catName = category.getName_en();
		else if (lang.equalsIgnoreCase("fr")) {
			catName = category.getName_fr();
		} else
			catName = category.getName();

		this.actionBar.setTitle(catName);
		this.txtViewCatTitleinList.setText(catName);
		// Arguments run left, top, right, bottom, so the category icon sits at the title's end and
		// 0 leaves the other sides empty.
		txtViewCatTitleinList.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				Store.getCatIcon(category.getId().intValue()), 0);
		Logger.d("signs Size DB", "" + signs.size());
		// The animation adapter wraps the sign adapter and must be given the ListView before being
		// set on it.
		swingLeftInAnimationAdapter = new SwingLeftInAnimationAdapter(adapter);
		swingLeftInAnimationAdapter.setAbsListView(signListView);
		signListView.setAdapter(swingLeftInAnimationAdapter);

		signListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(CategoryViewActivity.this,
								SignViewActivity.class);
						// The row's TextView tag holds the map key set in getView; for example,
						// tag "42" parses to id 42, which selects the Sign from Store's buffer.
						TextView txtView = (TextView) view
								.findViewById(R.id.listItemTxtView);
						long signId = Long.parseLong(txtView.getTag()
								.toString());
						Logger.d("signId", signId + "");
						Sign sign = Store.getSignFromStorById(signId);
						intent.putExtra("sign", sign);
						startActivity(intent);
					}
				});

	}

	/**
	 * Adapts the id-to-label map to the ListView by position, using a key array taken in the map's
	 * iteration order.
	 */
	public class SignHashMapAdapter extends BaseAdapter {

		private LinkedHashMap<String, String> signData = new LinkedHashMap<String, String>();
		private String[] signKeys;

		public SignHashMapAdapter(LinkedHashMap<String, String> signData) {
			this.signData = signData;
			// Positions index this array, so position 0 is the first key inserted, and getItem and
			// getView agree on which sign a row shows.
			this.signKeys = this.signData.keySet().toArray(
					new String[this.signData.size()]);

		}

		@Override
		public int getCount() {

			return this.signData.size();
		}

		@Override
		public Object getItem(int position) {
			return this.signData.get(signKeys[position]);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			String key = signKeys[position];
			String value = getItem(position).toString();

			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.list_item,
						parent, false);
				holder = new ViewHolder();
				holder.text = (TextView) convertView
						.findViewById(R.id.listItemTxtView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text.setText(value);
			// Keeps the sign id on the TextView so the list's click listener can read it back.
			holder.text.setTag(key);
			return convertView;
		}

	}

}
