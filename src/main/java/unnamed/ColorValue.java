/*
 * Plain mutable holder of two ints, typed as a PageState.
 */
package unnamed;

/**
 * Colour of the dot being selected and of the dot being left.
 */
public class ColorValue implements PageState {
    public int color;
    public int colorReverse;
}
