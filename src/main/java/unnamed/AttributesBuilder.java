/*
 * Abstract attribute builder: the long and double setters return the builder so calls chain, while
 * setAttributes returns nothing.
 */
package unnamed;

public abstract class AttributesBuilder {
    public abstract AttributesBuilder setLongAttribute(AttributeKey.LongKey key, long value);

    public abstract AttributesBuilder setDoubleAttribute(AttributeKey.DoubleKey key, double value);

    public abstract void setAttributes(Attributes attributes);
}
