package unnamed;

/**
 * Marks the screen that reacts to taps on its search tags. The taps themselves arrive through the
 * TagView.b listeners set on each TagContainerLayout, so this holds no methods of its own.
 */
public interface TagClickListener {
}
