/*
 * All three tables share one column layout, so toValues and fromCursor convert any MangaItem
 * whichever table it sits in. The generic find, getAll, insert, update and delete take a table
 * name and key rows by link. The favourite, history and download methods only pick the table and,
 * for updates, which columns change.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: favourites, reading history (the chapters read, and the chapter and page
 * to resume at) and downloads (the downloaded chapters' folder names), one row per manga link in
 * each table.
 */
public class FavoriteDao extends SQLiteOpenHelper {

    public static final String FAVORITES = "favorites";
    public static final String HISTORY = "history";
    public static final String DOWNLOADS = "downloads";

    public FavoriteDao(Context context) {
        // Version 1 with an empty onUpgrade: changing the schema means raising this number and
        // writing the migration, or existing databases keep the old columns.
        super(context, "mangaz.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Helpers that open the new database together each run onCreate
        for (String table : new String[]{FAVORITES, HISTORY, DOWNLOADS}) {
            // link is the primary key, so a table holds at most one row per manga; the -1
            // pageIndex default applies only to rows written without that column.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (link TEXT PRIMARY KEY, name TEXT, thumb TEXT, chap TEXT, type TEXT,"
                    + " chapterRecent TEXT, chapterCurrentRecent TEXT, pageIndex INTEGER DEFAULT -1, chapDownload TEXT, dateTime TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * All ten columns are written, so an insert replaces every stored field, nulls included.
     */
    public ContentValues toValues(MangaItem item) {
        ContentValues values = new ContentValues();
        values.put("link", item.getLink());
        values.put("name", item.getName());
        values.put("thumb", item.getThumb());
        values.put("chap", item.getChap());
        values.put("type", item.getType());
        values.put("chapterRecent", item.getChapterRecent());
        values.put("chapterCurrentRecent", item.getChapterCurrentRecent());
        values.put("pageIndex", item.getPageIndex());
        values.put("chapDownload", item.getChapDownload());
        values.put("dateTime", item.getDateTime());
        return values;
    }

    /**
     * getColumnIndexOrThrow makes a cursor missing any column throw IllegalArgumentException
     * instead of yielding a half-filled item.
     */
    public MangaItem fromCursor(Cursor cursor) {
        MangaItem item = new MangaItem();
        item.setLink(cursor.getString(cursor.getColumnIndexOrThrow("link")));
        item.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        item.setThumb(cursor.getString(cursor.getColumnIndexOrThrow("thumb")));
        item.setChap(cursor.getString(cursor.getColumnIndexOrThrow("chap")));
        item.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
        item.setChapterRecent(cursor.getString(cursor.getColumnIndexOrThrow("chapterRecent")));
        item.setChapterCurrentRecent(cursor.getString(cursor.getColumnIndexOrThrow("chapterCurrentRecent")));
        item.setPageIndex(cursor.getInt(cursor.getColumnIndexOrThrow("pageIndex")));
        item.setChapDownload(cursor.getString(cursor.getColumnIndexOrThrow("chapDownload")));
        item.setDateTime(cursor.getString(cursor.getColumnIndexOrThrow("dateTime")));
        return item;
    }

    public MangaItem find(String table, String link) {
        // The cursor closes even if fromCursor throws; only the first row is read, and the key
        // allows at most one.
        try (Cursor cursor = getReadableDatabase().query(table, null, "link = ?", new String[]{link}, null, null, null)) {
            return cursor.moveToFirst() ? fromCursor(cursor) : null;
        }
    }

    // All rows of a table, the latest saved first
    public List<MangaItem> getAll(String table) {
        List<MangaItem> items = new ArrayList<>();
        // A REPLACE on an existing link deletes and reinserts the row, giving it a new rowid, so a
        // re-saved item moves to the front.
        try (Cursor cursor = getReadableDatabase().query(table, null, null, null, null, null, "rowid DESC")) {
            while (cursor.moveToNext()) {
                items.add(fromCursor(cursor));
            }
        }
        return items;
    }

    public void insert(String table, MangaItem item) {
        // An existing link is overwritten rather than failing: saving the same link twice leaves
        // one row holding the second item's values.
        getWritableDatabase().insertWithOnConflict(table, null, toValues(item), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void update(String table, String link, ContentValues values) {
        // Only the columns in values change; a link with no row changes nothing and raises no
        // error.
        getWritableDatabase().update(table, values, "link = ?", new String[]{link});
    }

    public void delete(String table, String link) {
        getWritableDatabase().delete(table, "link = ?", new String[]{link});
    }

    // Favourites

    public boolean isFavorite(String link) {
        return find(FAVORITES, link) != null;
    }

    public void addFavorite(MangaItem item) {
        insert(FAVORITES, item);
    }

    public void removeFavorite(String link) {
        delete(FAVORITES, link);
    }

    // Reading history

    public boolean existsHistory(String link) {
        return find(HISTORY, link) != null;
    }

    public MangaItem getHistory(String link) {
        return find(HISTORY, link);
    }

    public void insertHistory(MangaItem item) {
        insert(HISTORY, item);
    }

    // The chapters read and the time; the chapter and page to resume at stay as they are
    public void updateHistory(MangaItem item) {
        ContentValues values = new ContentValues();
        values.put("name", item.getName());
        values.put("thumb", item.getThumb());
        values.put("chapterRecent", item.getChapterRecent());
        values.put("dateTime", item.getDateTime());
        // This is an UPDATE only, so nothing happens while the link has no history row;
        // insertHistory has to create it first.
        update(HISTORY, item.getLink(), values);
    }

    public String getChapterRecent(String link) {
        MangaItem item = find(HISTORY, link);
        return item == null ? null : item.getChapterRecent();
    }

    /**
     * Moves the resume point alone and, like updateHistory, needs an existing history row.
     */
    public void updateRecentChapter(String link, String chapterLink, int pageIndex) {
        ContentValues values = new ContentValues();
        values.put("chapterCurrentRecent", chapterLink);
        values.put("pageIndex", pageIndex);
        update(HISTORY, link, values);
    }

    // Downloads

    public boolean existsDownloaded(String link) {
        return find(DOWNLOADS, link) != null;
    }

    public void insertDownloaded(MangaItem item) {
        insert(DOWNLOADS, item);
    }

    /**
     * Only chapDownload and dateTime change; the other columns keep what insertDownloaded stored,
     * and a missing row means no change.
     */
    public void updateDownloaded(MangaItem item) {
        ContentValues values = new ContentValues();
        values.put("chapDownload", item.getChapDownload());
        values.put("dateTime", item.getDateTime());
        update(DOWNLOADS, item.getLink(), values);
    }

    public String getDownloadedChapters(String link) {
        MangaItem item = find(DOWNLOADS, link);
        // Returns null both when there is no downloads row and when chapDownload was stored as
        // null.
        return item == null ? null : item.getChapDownload();
    }

    public void deleteDownloaded(String link) {
        delete(DOWNLOADS, link);
    }
}
