/*
 * Closes the dialog first, then either stops with a toast or shows progress and passes the e-mail
 * to the fragment's downloadFavorite.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.dalmevan.comic.mangaz.R;

/**
 * Merges the favourites saved under the signed-in account's e-mail into this device's once the
 * user confirms.
 */
public class DownloadConfirmListener implements DialogInterface.OnClickListener {

    public final FavoriteFragment fragment;

    public DownloadConfirmListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // With no signed-in user, or one with an empty e-mail, there is nothing to fetch by, so
        // nothing is merged.
        if (AppConfig.currentUser == null || AppUtils.isEmpty(AppConfig.currentUser.getEmail())) {
            AppUtils.showToast(fragment.getActivity(), R.string.download_favorite_failed);
            return;
        }
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.downloadFavorite(AppConfig.currentUser.getEmail());
    }
}
