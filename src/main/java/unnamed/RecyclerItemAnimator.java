/*
 * Keeps running removals and waiting holder batches in public lists that subclasses fill and
 * drain; animateHolder animates one holder.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;

/**
 * Item animator whose remove animations and pending holder batches are tracked in lists; the
 * subclass animates one holder of a batch.
 */
public abstract class RecyclerItemAnimator extends SimpleItemAnimator {
    /**
     * Holders whose remove animation is running.
     */
    public final ArrayList<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();
    /**
     * Batches of holders waiting to animate, one inner list per batch.
     */
    public final ArrayList<ArrayList<RecyclerView.ViewHolder>> pendingHolderLists = new ArrayList<>();

    public abstract void animateHolder(RecyclerView.ViewHolder holder);

    /**
     * Reports the end of all animations once none is running.
     */
    public void dispatchFinishedWhenDone() {
        // isRunning comes from the subclass; the finish is sent only when nothing runs, so calling
        // this as each animation ends reports it once.
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}
