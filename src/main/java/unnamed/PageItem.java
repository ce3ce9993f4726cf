/*
 * Pairs a page's location with its PageType, both set by the constructor; how url is read depends
 * on pagerType.
 */
package unnamed;

import java.io.Serializable;

/**
 * One page of a chapter: an image URL (ONLINE), a file path (OFFLINE) or the ad slot (ADS).
 */
public class PageItem implements Serializable {

    /**
     * An image URL or a file path, chosen by pagerType.
     */
    public String url;
    public PageType pagerType;

    public PageItem(String url, PageType pagerType) {
        this.url = url;
        this.pagerType = pagerType;
    }

    public String getUrl() {
        return url;
    }

    public PageType getPagerType() {
        return pagerType;
    }
}
