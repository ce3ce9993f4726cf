/*
 * Keys compare by identity because equals is not overridden; the name only feeds toString.
 */
package unnamed;

/**
 * A named attribute key; the subclass fixes the value type.
 */
public abstract class AttributeKey {
    public final String name;

    public AttributeKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * The final subclasses mark the value type by class alone and add no fields.
     */
    public static final class LongKey extends AttributeKey {
        public LongKey(String name) {
            super(name);
        }
    }

    public static final class DoubleKey extends AttributeKey {
        public DoubleKey(String name) {
            super(name);
        }
    }
}
