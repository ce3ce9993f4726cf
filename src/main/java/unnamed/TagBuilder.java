/*
 * Collects a numeric and a string tag, then passes itself into the built Tag.
 */
package unnamed;

public final class TagBuilder {
    public long numericTag;
    public String stringTag = Tag.defaultStringTag;

    public Tag build() {
        return new Tag(numericTag, stringTag, this);
    }
}
