/*
 * Plain public fields, zero or false until set, read and written directly by the indicator code.
 */
package unnamed;

/**
 * What the page indicator draws: dot size, colours and which pages are selected.
 */
public class State {
    public int radius;
    public int strokeWidth;
    public int unselectedColor;
    public int selectedPosition;
    public int selectingPosition;
    public int lastSelectedPosition;
    public boolean interactiveAnimation;
}
