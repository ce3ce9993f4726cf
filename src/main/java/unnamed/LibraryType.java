/*
 * Pairs each library tab with a table name, read through the public table field; declaration order
 * is the tab order.
 */
package unnamed;

/**
 * The library's tabs, in tab order; each lists one FavoriteDao table.
 */
public enum LibraryType {
    FAVORITE(FavoriteDao.FAVORITES),
    HISTORY(FavoriteDao.HISTORY),
    DOWNLOAD(FavoriteDao.DOWNLOADS);

    public final String table;

    LibraryType(String table) {
        this.table = table;
    }
}
