/*
 * A Filter that queries through its client on the filter's worker thread and then swaps the
 * resulting cursor into that client on the UI thread.
 */
package unnamed;

import android.database.Cursor;
import android.widget.Filter;

import androidx.cursoradapter.widget.CursorAdapter;

/**
 * Delegates querying and string conversion to its client, which is cast to
 * CursorAdapter. A client of any other type fails with
 * ClassCastException.
 */
public class CursorFilter extends Filter {
    public CursorFilterClient client;

    public CursorFilter(CursorFilterClient client) {
        this.client = client;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        CursorFilterClient client = this.client;
        Cursor cursor = (Cursor) resultValue;
        return ((CursorAdapter) client).convertToString(cursor);
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        // A null cursor is reported as zero results with no values.
        Cursor cursor = ((CursorAdapter) this.client).runQueryOnBackgroundThread(constraint);
        FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        CursorFilterClient client = this.client;
        Cursor c = ((CursorAdapter) client).getCursor();
        // Null results keep the current cursor. A result that is the cursor already shown is
        // skipped, so changeCursor runs only for a new cursor.
        if (results.values != null && results.values != c) {
            Cursor cursor = (Cursor) results.values;
            ((CursorAdapter) client).changeCursor(cursor);
        }
    }

    /**
     * Declares no methods. The casts to CursorAdapter are what actually limit which clients work.
     */
    public interface CursorFilterClient {
    }
}
