/*
 * An immutable request snapshot built from a mutable Builder, which defaults to GET with an empty
 * header builder.
 */
package unnamed;

public final class Request {
    public final HttpUrl url;
    public final String method;
    public final Headers headers;

    public final Object tag;
    private Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers.build();
        // With no tag set, the request tags itself, so tag is never null. toString prints null for
        // that case instead of printing the request inside itself.
        this.tag = builder.tag != null ? builder.tag : this;
    }
    public static class Builder {
        public HttpUrl url;
        public String method;
        public Headers.HeadersBuilder headers;
        public Object tag;
        public Builder() {
            this.method = "GET";
            this.headers = new Headers.HeadersBuilder();
        }

        public Request build() {
            return new Request(this);
        }
    }
    @Override public String toString() {
        return "Request{"
                + "method="
                + method
                + ", url="
                + url
                + ", tag="
                + (tag != this ? tag : null)
                + '}';
    }
}
