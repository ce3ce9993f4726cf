/*
 * Callback for a tapped genre, given its list position and Source entry.
 */
package unnamed;

public interface GenreClickListener {
    void onGenreClick(int position, Source genre);
}
