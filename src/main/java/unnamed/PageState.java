package unnamed;

/**
 * A value an indicator animation produces for drawing.
 */
public interface PageState {
}
