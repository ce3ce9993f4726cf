/*
 * Listens to the removal animation of one RecyclerView item. It reports the start and the end to
 * the owning RecyclerItemAnimator and restores the item view. At the end it detaches itself, sets
 * full opacity, reports the removal finished, and drops the holder from removeAnimations before
 * asking the animator to report that everything is done.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class RemoveAnimatorListener extends AnimatorListenerAdapter {

    public final RecyclerItemAnimator itemAnimator;

    public final RecyclerView.ViewHolder viewHolder;

    public final ViewPropertyAnimator viewAnimator;

    public final View itemView;


    public RemoveAnimatorListener(RecyclerItemAnimator itemAnimator, RecyclerView.ViewHolder viewHolder, ViewPropertyAnimator viewAnimator, View itemView) {
        this.itemAnimator = itemAnimator;
        this.viewHolder = viewHolder;
        this.viewAnimator = viewAnimator;
        this.itemView = itemView;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        itemAnimator.dispatchRemoveStarting(viewHolder);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // A view reuses its ViewPropertyAnimator, so the listener is cleared to keep it from
        // firing on that view's later animations.
        viewAnimator.setListener(null);
        // Full opacity is restored so the view is not left faded when it is reused.
        itemView.setAlpha(1f);
        itemAnimator.dispatchRemoveFinished(viewHolder);
        // The holder leaves removeAnimations before dispatchFinishedWhenDone runs.
        itemAnimator.removeAnimations.remove(viewHolder);
        itemAnimator.dispatchFinishedWhenDone();
    }

}
