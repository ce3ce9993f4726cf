/*
 * Plain mutable holder; both edges start at 0 until set.
 */
package unnamed;

/**
 * Left and right edge of the moving indicator.
 */
public class Bounds implements PageState {
    public int left;
    public int right;
}
