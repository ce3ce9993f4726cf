/*
 * Adds a settable page position to IndicatorValue so it can serve as a PageState.
 */
package unnamed;

public class IndicatorItem extends IndicatorValue implements PageState {
    public int position;

    public void setPosition(int position) {
        this.position = position;
    }
}
