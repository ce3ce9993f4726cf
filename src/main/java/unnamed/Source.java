/*
 * A plain value object whose fields are set by the constructor and read through getters.
 * MangaSearchTask stores the keyword as name, while the home lists leave it empty.
 */
package unnamed;

import java.io.Serializable;

/**
 * A list of one site: its title, the URL of its first page and the ConfigSource name of the site.
 */
public class Source implements Serializable {

    public String name;
    public String link;
    public String type;

    public Source(String name, String link, String type) {
        this.name = name;
        this.link = link;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getType() {
        return type;
    }
}
