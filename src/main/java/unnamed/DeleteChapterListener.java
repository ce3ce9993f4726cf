/*
 * Runs on the main thread when the button is pressed and deletes synchronously. The Chapter is
 * reset only after a real deletion, and the activity then gets the position and the outcome.
 */
package unnamed;

import android.content.DialogInterface;

import com.dalmevan.comic.mangaz.activities.DownloadActivity;

import java.io.File;

/**
 * Delete button of DownloadActivity's delete dialog: removes the chapter's folder, only when it
 * lies inside the storage folder, and reports the result to the activity.
 */
public class DeleteChapterListener implements DialogInterface.OnClickListener {
    public DownloadActivity activity;
    public int position;
    public Chapter chapter;

    public DeleteChapterListener(DownloadActivity activity, int position, Chapter chapter) {
        this.activity = activity;
        this.position = position;
        this.chapter = chapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean deleted = false;
        String path = chapter.getPathLocal();
        // An empty path or a folder outside storage leaves deleted false, so nothing is removed
        // and a failure is reported.
        if (AppUtils.isNotEmpty(path) && DownloadActivity.isInsideStorage(new File(path))) {
            deleted = AppUtils.deleteDirectory(path);
        }
        if (deleted) {
            chapter.setDownloaded(false);
            chapter.setPathLocal(null);
        }
        // Set before the callback, which can then read it.
        activity.selectedPosition = position;
        activity.onDeleteFinished(deleted);
    }
}
