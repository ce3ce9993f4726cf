/*
 * Holds an immutable-by-convention set of typed values, each looked up by an AttributesKey. Keys
 * are compared by identity, because AttributesKey does not override equals and the builder stores
 * entries in an IdentityHashMap. Two Attributes are equal when they hold the same keys with equal
 * values, and the hash is order-independent so it agrees with that. New instances come from a
 * builder that layers fresh puts over an existing base and never changes that base.
 */
package unnamed;

import com.google.common.base.Objects;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

public final class Attributes {

  public static final Attributes EMPTY = new Attributes(Collections.emptyMap());

  public final Map<AttributesKey<?>, Object> values;

  public Attributes(Map<AttributesKey<?>, Object> values) {
    assert values != null;
    this.values = values;
  }

  public static AttributesBuilder builder() {
    return new AttributesBuilder(EMPTY);
  }

  /**
   * The unchecked cast relies on put tying each key's type T to its value. The result is null when
   * the key has no entry.
   */
  @SuppressWarnings("unchecked")
  public <T> T get(AttributesKey<T> key) {
    return (T) values.get(key);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    // The getClass check rules out subclasses. The class is final, so instanceof alone would
    // already do.
    if (!(o instanceof Attributes) || getClass() != o.getClass()) {
      return false;
    }
    Attributes that = (Attributes) o;
    if (values.size() != that.values.size()) {
      return false;
    }
    for (Map.Entry<AttributesKey<?>, Object> entry : values.entrySet()) {
      if (!that.values.containsKey(entry.getKey())) {
        return false;
      }
      if (!Objects.equal(entry.getValue(), that.values.get(entry.getKey()))) {
        return false;
      }
    }
    return true;
  }

  @Override
  public int hashCode() {
    int hashCode = 0;
    for (Map.Entry<AttributesKey<?>, Object> entry : values.entrySet()) {
      // Each entry's hash is summed, so iteration order does not change the result, which matches
      // equals.
      hashCode += Objects.hashCode(entry.getKey(), entry.getValue());
    }
    return hashCode;
  }

  @Override
  public String toString() {
    return values.toString();
  }

  public AttributesBuilder toBuilder() {
    return new AttributesBuilder(this);
  }


  /** Builder for {@link Attributes}. */

  public static final class AttributesBuilder {
    public Attributes base;

    public Map<AttributesKey<?>, Object> map;

    public AttributesBuilder(Attributes base) {
      this.base = base;
    }

    /**
     * The map is created only on the first put, so a builder that is never given a value costs
     * nothing. A second put with the same key replaces the first.
     */
    public <T> AttributesBuilder put(AttributesKey<T> key, T value) {
      if (map == null) {
        map = new IdentityHashMap<>(1);
      }
      map.put(key, value);
      return this;
    }

    public Attributes build() {
      if (map != null) {
        // Base entries are copied only where no put used the same key, so new values win. For
        // example, base {a=1, b=2} plus put(a, 3) builds {a=3, b=2}.
        for (Map.Entry<AttributesKey<?>, Object> entry : base.values.entrySet()) {
          if (!map.containsKey(entry.getKey())) {
            map.put(entry.getKey(), entry.getValue());
          }
        }

        base = new Attributes(map);
        // The builder gives its map to the new Attributes and drops its own reference, so later
        // puts start a fresh map layered over the result. A build with no puts returns base
        // itself.
        map = null;
      }

      return base;
    }
  }


  public static final class AttributesKey<T> {
    public final String name;

    public AttributesKey(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return name;
    }
  }
}
