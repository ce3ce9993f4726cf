/*
 * Handles the confirm button of the upload dialog. The dialog is always dismissed first. Then
 * either the upload starts with the progress bar shown, or a failure toast appears when there is
 * no usable account.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.dalmevan.comic.mangaz.R;

/**
 * Uploads the favourites under the signed-in account's e-mail once the user confirms.
 */
public class UploadConfirmListener implements DialogInterface.OnClickListener {

    public final FavoriteFragment fragment;

    public UploadConfirmListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A null user or an empty e-mail stops here, so uploadFavorite never gets a blank key and
        // the progress bar stays hidden.
        if (AppConfig.currentUser == null || AppUtils.isEmpty(AppConfig.currentUser.getEmail())) {
            AppUtils.showToast(fragment.getActivity(), R.string.upload_favorite_failed);
            return;
        }
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.uploadFavorite(AppConfig.currentUser.getEmail());
    }
}
