/*
 * Chooses how a PageItem's url is read: web image, local file, or ad.
 */
package unnamed;

public enum PageType {
    ONLINE,
    OFFLINE,
    ADS
}
