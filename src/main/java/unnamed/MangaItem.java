/*
 * Holds one manga's list data with its reading and download state, all as plain strings and ints
 * behind getters and setters. Serializable, so every field travels with the object.
 */
package unnamed;

import java.io.Serializable;

/**
 * A manga as the lists show it, with what the app keeps of it: the reading history (chapters read
 * as a JSON array of links, the chapter and page to resume at) and the downloaded chapters (a JSON
 * array of folder names).
 */
public class MangaItem implements Serializable {

    public String name;
    public String link;
    public String thumb;
    public String chap;
    // the ConfigSource name of the site the manga comes from
    public String type;
    /**
     * JSON array, as a string, of the links of the chapters read.
     */
    public String chapterRecent;
    /**
     * The chapter to resume at.
     */
    public String chapterCurrentRecent;
    /**
     * -1 until a resume page is stored.
     */
    public int pageIndex = -1;
    /**
     * JSON array, as a string, of downloaded chapter folder names.
     */
    public String chapDownload;
    public String dateTime;
    /**
     * A UI selection flag; false when the item is built.
     */
    public boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getChap() {
        return chap;
    }

    public void setChap(String chap) {
        this.chap = chap;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChapterRecent() {
        return chapterRecent;
    }

    public void setChapterRecent(String chapterRecent) {
        this.chapterRecent = chapterRecent;
    }

    public String getChapterCurrentRecent() {
        return chapterCurrentRecent;
    }

    public void setChapterCurrentRecent(String chapterCurrentRecent) {
        this.chapterCurrentRecent = chapterCurrentRecent;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getChapDownload() {
        return chapDownload;
    }

    public void setChapDownload(String chapDownload) {
        this.chapDownload = chapDownload;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
