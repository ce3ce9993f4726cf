/*
 * Runnable that animates a batch of pending view holders in list order, then empties the batch and
 * drops it from the animator's pending lists.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ViewHolderDispatch implements Runnable {
    public final RecyclerItemAnimator animator;
    public final ArrayList<RecyclerView.ViewHolder> holders;

    public ViewHolderDispatch(RecyclerItemAnimator animator, ArrayList<RecyclerView.ViewHolder> holders) {
        this.animator = animator;
        this.holders = holders;
    }

    public void run() {
        for (RecyclerView.ViewHolder vh : holders) {
            animator.animateHolder(vh);
        }
        // The list is cleared before removal, so any other holder of this list sees it empty.
        holders.clear();
        animator.pendingHolderLists.remove(holders);
    }
}
