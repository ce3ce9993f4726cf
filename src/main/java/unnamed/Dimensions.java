/*
 * Mutable page state holding a width and a height as plain public ints.
 */
package unnamed;

public class Dimensions implements PageState {
    public int width;

    public int height;
}
