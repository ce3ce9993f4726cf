/*
 * Closes the dialog, shows the fragment's progress bar, then starts the delete; the fragment
 * itself gets the result.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

/**
 * Deletes the selected items of the library page once the user confirms.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final FavoriteFragment fragment;

    public DeleteConfirmListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.progressBar.setVisibility(View.VISIBLE);
        // The thread-pool executor lets this run beside other AsyncTasks instead of queuing behind
        // them.
        new FavoriteDeleteTask(fragment.getActivity(), fragment.items, fragment.libraryType, fragment)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
