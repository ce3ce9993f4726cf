/*
 * Dismisses the dialog for any button; onClick does nothing else with which or the fragment.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Closes the library page's dialog without acting.
 */
public class NoUploadListener implements DialogInterface.OnClickListener {

    public final FavoriteFragment fragment;

    public NoUploadListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
