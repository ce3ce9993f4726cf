/*
 * Receives the tapped cell's adapter position, its item and its view from MangaAdapter.
 */
package unnamed;

import android.view.View;

/** MangaAdapter's item click. */
public interface MangaClickListener {
    void onItemClick(int position, MangaItem item, View view);
}
