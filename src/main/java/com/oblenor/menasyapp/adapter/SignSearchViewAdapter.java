/*
 * Supplies Sign rows to a search view and narrows them to names starting with the typed text,
 * reading the name field chosen by lang. The constructor keeps a full copy of the starting list in
 * itemsAll. performFiltering scans that copy on the filter thread, and publishResults swaps the
 * matches into the adapter on the UI thread. getView and convertResultToString pick the name field
 * by the same rule, so the text shown in a row is the text put back into the search box.
 */
package com.oblenor.menasyapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.oblenor.menasyapp.R;
import com.oblenor.menasyapp.db.Sign;
import com.oblenor.menasyapp.utilities.Logger;

import java.util.ArrayList;

/**
 * Adapter for list view showing filtered list of signs in search view
 */
public class SignSearchViewAdapter extends ArrayAdapter<Sign> {
    /**
     * The same list object handed to super, so clear() and add() in publishResults change it and
     * getView reads the rows currently shown.
     */
    private ArrayList<Sign> items;
    private ArrayList<Sign> itemsAll;
    /**
     * Handed out as the result values. Each new pass starts a new list, so a pass running on the
     * filter thread never changes the results of an earlier one while they are being shown.
     */
    private ArrayList<Sign> suggestions;
    private int viewResourceId;
    private String lang;

    public SignSearchViewAdapter(Context context, int viewResourceId, ArrayList<Sign> items,String lang) {
        super(context, viewResourceId, items);
        this.items = items;
        // Shallow copy taken before any filtering, so the full set survives after publishResults
        // clears items; the Sign objects are shared, not copied.
        this.itemsAll = (ArrayList<Sign>) items.clone();
        this.suggestions = new ArrayList<Sign>();
        this.viewResourceId = viewResourceId;
        this.lang= lang;

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        // A recycled row is reused as is; a layout is inflated only when no view is offered.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(viewResourceId, null);
        }
        Sign sign = items.get(position);
        if (sign != null) {
            TextView signNameLabel = (TextView) v.findViewById(R.id.searchViewItemTxtView);
            if (signNameLabel != null) {

                // Matching ignores case, so "EN" also picks English; any value other than en or fr
                // falls back to getName(). lang must be non-null or this call throws.
                if(lang.equalsIgnoreCase("en"))
                signNameLabel.setText(sign.getName_en());
                else if(lang.equalsIgnoreCase("fr"))
                    signNameLabel.setText(sign.getName_fr());
                else
                    signNameLabel.setText(sign.getName());
            }
        }
        return v;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }
    /**
     * Reads lang only when filtering runs, after the constructor has set it.
     */
    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            String str;
            if (lang.equalsIgnoreCase("en"))
            str = ((Sign) resultValue).getName_en();
            else if (lang.equalsIgnoreCase("fr"))
                str = ((Sign) resultValue).getName_fr();
            else
                str = ((Sign) resultValue).getName();
            return str;
        }
        @SuppressLint("DefaultLocale")
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults;
             // A null constraint yields empty results with count 0, which publishResults ignores.
             if (constraint != null) {
                suggestions = new ArrayList<Sign>();
                for (Sign sign : itemsAll) {
                    Logger.d("performFiltering",lang);
                    if (lang.equalsIgnoreCase("en")) {

                        // English and French match ignoring case, using lower-casing in the
                        // default locale, hence the lint suppression; the fallback branch is
                        // case-sensitive. For example, "ca" matches an English "Cat" but not "Cat"
                        // through getName(). An empty constraint matches every sign.
                        if (sign.getName_en().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                            suggestions.add(sign);
                        }
                    }else{
                        if (lang.equalsIgnoreCase("fr")) {

                            if (sign.getName_fr().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                                suggestions.add(sign);
                            }
                        }else {
                            if (sign.getName().startsWith(constraint.toString())) {
                                suggestions.add(sign);
                            }
                        }
                    }
                }
                filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
            } else {
                filterResults = new FilterResults();
             }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<Sign> filteredList = (ArrayList<Sign>) results.values;
            // Only a non-empty result replaces the rows, so a pass with no matches leaves the
            // previous suggestions on screen.
            if (results != null && results.count > 0) {
                clear();
                for (Sign c : filteredList) {
                    add(c);
                }
                // Tells attached views to redraw from the new contents of items.
                notifyDataSetChanged();
            }
        }
    };
}
