/*
 * Backs a dropdown with the public suggestions list instead of the ArrayAdapter's own items, so
 * callers fill that list directly. Count and item lookups read it, and the filter only snapshots
 * it and ignores the typed text.
 */
package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

/**
 * The search box's dropdown. The titles come from SearchTask, already matched by the site, so the
 * filter passes the current list through unchanged.
 */
public class SuggestionAdapter extends ArrayAdapter<String> {
    public ArrayList<String> suggestions = new ArrayList<>();

    public SuggestionAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public String getItem(int position) {
        // Reads suggestions, not the superclass store, so items added through ArrayAdapter.add are
        // never shown.
        return suggestions.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // The snapshot only supplies the count; publishResults never reads results.values,
                // so rows still come from suggestions.
                ArrayList<String> copy = new ArrayList<>(suggestions);
                results.values = copy;
                results.count = copy.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // An empty snapshot invalidates the data set instead of refreshing it.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
