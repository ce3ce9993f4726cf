/*
 * Shows a three-column grid of manga items for one library type, favorite or download, which
 * arrives through the fragment arguments. Each onResume starts a FavoriteLoadTask that fills items
 * and reports back through the MangaListCallback methods (showLoading, refreshAdapter,
 * onLoadFinished). Edit mode lets the user select items and ask to delete them after a confirm
 * dialog, and onDeleteFinished reports the outcome and flips edit mode. For favorites with a
 * signed-in user, uploadFavorite and downloadFavorite sync the list with a Firestore document
 * named by an email. After initViews the fragment changes items in place and then notifies the
 * adapter.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.utils.FontTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class FavoriteFragment extends BaseFragment implements MangaListCallback, MangaClickListener, DeleteFinishedListener, View.OnClickListener {

    /**
     * The local favorite store; downloadFavorite uses it to check an entry by its link and to add
     * new entries.
     */
    public FavoriteDao dbHelper;
    public List<MangaItem> items;

    public RecyclerView recyclerView;
    public FontTextView emptyView;
    public ProgressBar progressBar;
    public LinearLayout editLayout;
    public FontTextView selectAllText;
    public FontTextView deleteText;
    public FontTextView editText;
    public LinearLayout optionLayout;
    public FontTextView downloadText;
    public FontTextView uploadText;
    /**
     * Tracks whether every item is selected and decides the select-all label text. The select
     * button flips it, and onItemClick recomputes it from the items.
     */
    public boolean allSelected;
    /**
     * The fragment's own flag. The adapter keeps a separate editMode field, so every change here
     * must also be copied to adapter.editMode, as toggleEditMode and onLoadFinished do.
     */
    public boolean editMode;
    public FavoriteAdapter adapter;
    public LibraryType libraryType;
    public LinearLayout storageLayout;

    /**
     * The type travels as its enum name string, so initViews can restore it with
     * LibraryType.valueOf after the fragment is recreated from its Bundle.
     */
    public static FavoriteFragment newInstance(LibraryType libraryType) {
        Bundle bundle = new Bundle();
        bundle.putString("libraryType", libraryType.name());
        FavoriteFragment fragment = new FavoriteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_favorite;
    }

    @Override
    public void bindViews(View view) {
        recyclerView = view.findViewById(R.id.rvManga);
        emptyView = view.findViewById(R.id.tvNoItem);
        progressBar = view.findViewById(R.id.pbLoading);
        editLayout = view.findViewById(R.id.lnEdit);
        selectAllText = view.findViewById(R.id.tvSelect);
        deleteText = view.findViewById(R.id.tvDelete);
        editText = view.findViewById(R.id.tvEdit);
        optionLayout = view.findViewById(R.id.lnOption);
        downloadText = view.findViewById(R.id.tvDownload);
        uploadText = view.findViewById(R.id.tvUpload);
        storageLayout = view.findViewById(R.id.lnStorage);
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            // valueOf throws on a missing string or on a name that is not a constant; newInstance
            // always stores a valid name.
            libraryType = LibraryType.valueOf(getArguments().getString("libraryType"));
        }
        items = new ArrayList<>();
        // The empty view and spinner start hidden; onResume and onLoadFinished later choose
        // between the empty view and the edit bar once items is known.
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        optionLayout.setVisibility(View.GONE);
        storageLayout.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setItemViewCacheSize(0);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter is bound to items before any load runs, so later loads fill that list and
        // only need notifyDataSetChanged to show up.
        adapter = new FavoriteAdapter(getActivity(), items, this, editMode);
        recyclerView.setAdapter(adapter);
        dbHelper = new FavoriteDao(getActivity());
        // Only the favorite library offers the cloud storage buttons, and only while a user is
        // signed in. onResume repeats this check, so a sign-in or sign-out elsewhere shows up when
        // the user returns.
        if (libraryType == LibraryType.FAVORITE) {
            if (AppConfig.currentUser != null) {
                storageLayout.setVisibility(View.VISIBLE);
            } else {
                storageLayout.setVisibility(View.GONE);
            }
        } else {
            storageLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListeners() {
        deleteText.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        editText.setOnClickListener(this);
        uploadText.setOnClickListener(this);
        downloadText.setOnClickListener(this);
    }

    /**
     * Both directions clear every item's selection and reset allSelected, so no selection ever
     * carries over into or out of an edit session.
     */
    public final void toggleEditMode() {
        if (editMode) {
            editMode = false;
            editText.setText(R.string.edit_name);
            optionLayout.setVisibility(View.GONE);
        } else {
            editMode = true;
            editText.setText(R.string.cancel_name);
            optionLayout.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            adapter.editMode = editMode;
            adapter.notifyDataSetChanged();
        }
        allSelected = false;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelect(false);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        selectAllText.setText(R.string.select_all);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvEdit:
                toggleEditMode();
                break;
            case R.id.tvUpload:
                // Only OK runs UploadConfirmListener.
                AlertDialog.Builder alertUpload = new AlertDialog.Builder(getActivity());
                alertUpload.setIcon(R.drawable.i_warning);
                alertUpload.setTitle(getString(R.string.upload_favorite));
                alertUpload.setMessage(R.string.want_to_upload_favorite);
                alertUpload.setNegativeButton(R.string.no, new NoUploadListener(this));
                alertUpload.setPositiveButton("OK", new UploadConfirmListener(this));
                alertUpload.create().show();
                break;
            // The download choice is confirmed the same way as upload; only OK runs
            // DownloadConfirmListener.
            case R.id.tvDownload:
                AlertDialog.Builder alertDownload = new AlertDialog.Builder(getActivity());
                alertDownload.setIcon(R.drawable.i_warning);
                alertDownload.setTitle(getString(R.string.download_favorite));
                alertDownload.setMessage(R.string.want_to_download_favorite);
                alertDownload.setNegativeButton(R.string.no, new NoDownloadListener(this));
                alertDownload.setPositiveButton("OK", new DownloadConfirmListener(this));
                alertDownload.create().show();
                break;
            case R.id.tvSelect:
                // Each press flips allSelected and then forces every item to match. E.g. with
                // three items and one selected, the first press selects all three and the next
                // press clears all three.
                if (allSelected) {
                    allSelected = false;
                } else {
                    allSelected = true;
                }
                for (int i = 0; i < items.size(); i++) {
                    if (allSelected) {
                        items.get(i).setSelect(true);
                    } else {
                        items.get(i).setSelect(false);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (allSelected) {
                    selectAllText.setText(R.string.cancel_all);
                } else {
                    selectAllText.setText(R.string.select_all);
                }
                break;
            case R.id.tvDelete:
                // With an empty list no dialog opens, and the user only sees a toast.
                if (items.size() > 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setIcon(android.R.drawable.ic_dialog_alert);
                    dialog.setTitle(getString(R.string.delete_all));
                    dialog.setMessage(getString(R.string.are_you_delete_all));
                    dialog.setNegativeButton(getString(R.string.cancle_name), new CancelListener(this));
                    dialog.setPositiveButton(getString(R.string.delete_now), new DeleteConfirmListener(this));
                    dialog.create().show();
                } else {
                    AppUtils.showToast(getActivity(), R.string.no_item);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (libraryType == LibraryType.FAVORITE) {
            if (AppConfig.currentUser != null) {
                storageLayout.setVisibility(View.VISIBLE);
            } else {
                storageLayout.setVisibility(View.GONE);
            }
        } else {
            storageLayout.setVisibility(View.GONE);
        }

        // This visibility reflects the items from the previous load, because the new load task
        // starts afterwards and onLoadFinished sets the visibility again.
        if (items.size() > 0) {
            editLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
        }
        // THREAD_POOL_EXECUTOR lets this load run in parallel instead of queuing behind other
        // AsyncTasks on the default serial executor. A new task starts on every resume.
        new FavoriteLoadTask(getActivity(), items, this, libraryType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshAdapter() {
        // Rebuilds the adapter if none exists, otherwise redraws the grid from items.
        if (adapter == null) {
            adapter = new FavoriteAdapter(getActivity(), items, this, editMode);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadFinished() {
        progressBar.setVisibility(View.GONE);
        editMode = false;
        if (items.size() > 0) {
            editLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
        }
        editText.setText(R.string.edit_name);
        optionLayout.setVisibility(View.GONE);
        allSelected = false;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelect(false);
        }
        selectAllText.setText(R.string.select_all);
        if (adapter == null) {
            adapter = new FavoriteAdapter(getActivity(), items, this, editMode);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.editMode = editMode;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(int pos, MangaItem item, View view) {
        // checkAll starts true, so the loop below only has to find one unselected item to turn it
        // false.
        boolean checkAll = true;
        if (editMode) {
            // A position past the end of the list is ignored. The new state comes from the clicked
            // item's flag but is written to items.get(pos).
            if (items.size() > pos) {
                if (item.isSelect()) {
                    items.get(pos).setSelect(false);
                } else {
                    items.get(pos).setSelect(true);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        if (!items.get(i).isSelect()) {
                            checkAll = false;
                            break;
                        }
                    }
                }
                // E.g. with three items, selecting the last unselected one makes checkAll true and
                // the label switches to cancel-all; deselecting any one switches it back.
                if (checkAll) {
                    allSelected = true;
                    selectAllText.setText(R.string.cancel_all);
                } else {
                    allSelected = false;
                    selectAllText.setText(R.string.select_all);
                }
            }
        } else {
            // Outside edit mode a click opens the manga instead of toggling its selection.
            if (libraryType == LibraryType.DOWNLOAD) {
                AppUtils.openManga(getActivity(), item, false);
            } else {
                AppUtils.openManga(getActivity(), item);
            }
        }
    }

    @Override
    public void onDeleteFinished(boolean result) {
        progressBar.setVisibility(View.GONE);
        if (result) {
            AppUtils.showToast(getActivity(), R.string.delete_manga_success);
        } else {
            AppUtils.showToast(getActivity(), R.string.delete_manga_failed);
        }
        // This runs after every delete, whatever the result, so edit mode flips and all selections
        // are cleared either way.
        toggleEditMode();
    }

    /**
     * Merges the server list into the local one. It reads the email's document in MangaStorage and
     * parses its "favorite" field as a JSON array of MangaItem. An entry is added to both items
     * and the database only when its link is not already a favorite, so repeated downloads create
     * no duplicates.
     */
    public final void downloadFavorite(String email) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("MangaStorage").document(email).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                // A missing document leaves the list untouched and only shows the
                // nothing-on-server toast.
                if (documentSnapshot.exists()) {
                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    // A parse error ends the loop early. Entries added before it stay in the list and
                    // the database, the UI reset below still runs, and the failure message shows.
                    boolean failed = false;
                    try {
                        Map<String, Object> downloadFavoriteLists = documentSnapshot.getData();
                        Gson gson = new Gson();
                        if (downloadFavoriteLists != null) {
                            if (downloadFavoriteLists.containsKey("favorite")) {
                                // The field is read through toString, so it must hold JSON array
                                // text such as the Gson string that uploadFavorite writes.
                                String json = downloadFavoriteLists.get("favorite").toString();
                                if (!AppUtils.isEmpty(json)) {
                                    JSONArray downloadFavoriteListJson = new JSONArray(json);
                                    for (int i = 0; i < downloadFavoriteListJson.length(); i++) {
                                        MangaItem mangaItem = gson.fromJson(downloadFavoriteListJson.getJSONObject(i).toString(), MangaItem.class);
                                        if (mangaItem != null) {
                                            // Duplicates are judged by link alone; e.g. a server
                                            // entry whose link is already a local favorite is
                                            // skipped even if its other fields differ.
                                            boolean isExists = dbHelper.isFavorite(mangaItem.getLink());
                                            if (!isExists) {
                                                items.add(mangaItem);
                                                dbHelper.addFavorite(mangaItem);
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    } catch (Exception ex) {
                        failed = true;
                    }
                    // This reset repeats onLoadFinished step by step, so merged entries show up
                    // and edit mode ends.
                    progressBar.setVisibility(View.GONE);
                    editMode = false;
                    if (items.size() > 0) {
                        editLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        editLayout.setVisibility(View.GONE);
                    }
                    editText.setText(R.string.edit_name);
                    optionLayout.setVisibility(View.GONE);
                    allSelected = false;
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setSelect(false);
                    }
                    selectAllText.setText(R.string.select_all);
                    if (adapter == null) {
                        adapter = new FavoriteAdapter(getActivity(), items, FavoriteFragment.this, editMode);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.editMode = editMode;
                        adapter.notifyDataSetChanged();
                    }
                    progressBar.setVisibility(View.GONE);
                    // The success toast also shows when every server entry was already local and
                    // nothing new was added.
                    AppUtils.showToast(getActivity(), failed ? R.string.download_favorite_failed : R.string.download_favorite_success);
                } else {
                    progressBar.setVisibility(View.GONE);
                    AppUtils.showToast(getActivity(), R.string.no_anime_on_server);
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // On a read failure the list is not touched; only the spinner is hidden and the
                // failure toast shows.
                progressBar.setVisibility(View.GONE);
                AppUtils.showToast(getActivity(), R.string.download_favorite_failed);
            }
        });

    }

    /**
     * Writes the current items as one Gson JSON string under "favorite". set replaces the whole
     * document, so the server copy becomes exactly the local list and any other fields there are
     * dropped.
     */
    public final void uploadFavorite(String email) {
        Map<String, Object> favoriteData = new HashMap<>();
        Gson gson = new Gson();
        favoriteData.put("favorite", gson.toJson(items));
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("MangaStorage").document(email).set(favoriteData)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        progressBar.setVisibility(View.GONE);
                        AppUtils.showToast(getActivity(), R.string.upload_favorite_success);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        progressBar.setVisibility(View.GONE);
                        AppUtils.showToast(getActivity(), R.string.upload_favorite_failed);
                    }
                });
    }
}
