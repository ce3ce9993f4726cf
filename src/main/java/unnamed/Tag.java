/*
 * Immutable value pairing a long tag with an optional string tag, with equality, hashing and text
 * form over both fields.
 */
package unnamed;

public final class Tag {
    public final long numericTag;
    public final String stringTag;

    public Tag(long numericTag, String stringTag, TagBuilder builder) {
        this.numericTag = numericTag;
        this.stringTag = stringTag;
    }

    public boolean equals(Object object) {
        if (object instanceof Tag) {
            Tag other = (Tag)object;
            // Strings are compared by reference first, so two null string tags count as equal.
            return this.numericTag == other.numericTag && (this.stringTag == other.stringTag || this.stringTag != null && this.stringTag.equals(other.stringTag));
        }
        return false;
    }

    public int hashCode() {
        int hash = (int)(this.numericTag ^ this.numericTag >>> 32);
        // A null string adds 31 instead of a hash, so numeric tag 5 with a null string hashes to 5
        // + 31 = 36.
        hash = hash + (this.stringTag != null ? this.stringTag.hashCode() : 31);
        return hash;
    }

    public String toString() {
        StringBuilder joiner = new StringBuilder();
        joiner.append("Tag(").append("numericTag=").append(this.numericTag).append(",");
        // A null string tag prints as 'null' inside the quotes.
        joiner.append("stringTag=").append("'").append(this.stringTag).append("'").append(")");
        return joiner.toString();
    }

    public static final String defaultStringTag = null;
}
