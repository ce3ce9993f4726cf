/*
 * A single method, called with the position of the page that was tapped.
 */
package unnamed;

/**
 * A tap on a page in any of the reader's adapters.
 */
public interface PageClickListener {
    void toggleMenu(int position);
}
