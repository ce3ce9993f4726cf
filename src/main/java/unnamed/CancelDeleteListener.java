/*
 * Dialog click handler that only dismisses the dialog it receives. The which argument is ignored,
 * so it behaves the same for any button it is attached to.
 */
package unnamed;

import android.content.DialogInterface;

import com.dalmevan.comic.mangaz.activities.DownloadActivity;

/** Cancel button of DownloadActivity's delete dialog: closes the dialog, nothing is deleted. */
public class CancelDeleteListener implements DialogInterface.OnClickListener {
    public DownloadActivity activity;

    public CancelDeleteListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
