/*
 * Wraps a URL string as given; toString returns it unchanged.
 */
package unnamed;

public final class HttpUrl {
    public final String url;

    public HttpUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
