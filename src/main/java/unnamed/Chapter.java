/*
 * Serializable value passed between screens in intent extras. It carries a chapter's name, link
 * and time, its index, and two flags the download list reads.
 */
package unnamed;

import java.io.Serializable;

public class Chapter implements Serializable {

    public String name;
    public String link;
    public String time;
    /**
     * Index of the chapter in its list.
     */
    public int position;
    /**
     * Drives the delete icon in ChapterAdapter and the "downloaded" label in ChapterListFragment.
     */
    public boolean downloaded;
    /**
     * While true, ChapterAdapter shows a progress bar in place of the button and ignores taps on
     * it.
     */
    public boolean loading;
    /**
     * Null until a local path is set.
     */
    public String pathLocal;

    /**
     * Leaves the strings null and both flags false.
     */
    public Chapter() {
    }

    /**
     * Both flags start false and pathLocal stays null.
     */
    public Chapter(String name, String link, String time, int position) {
        this.name = name;
        this.link = link;
        this.time = time;
        this.position = position;
    }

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

    public String getTime() {
        return time;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public String getPathLocal() {
        return pathLocal;
    }

    public void setPathLocal(String pathLocal) {
        this.pathLocal = pathLocal;
    }
}
