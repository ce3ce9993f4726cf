/*
 * Bundles a call's method, headers and settings into one immutable value handed to a Balancer as
 * pick arguments. Equality and hashing cover all three fields, so two calls with equal parts
 * compare and hash alike.
 */
package unnamed;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

public final class CallIdentity extends Balancer.PickArgs {
    public final CallMethod<?, ?> method;
    public final CallHeaders headers;
    public final CallSettings callOptions;

    public CallIdentity(CallMethod<?, ?> method, CallHeaders headers, CallSettings callOptions) {
        // All three arguments must be non-null, so equals, hashCode and toString never meet a null
        // field.
        this.method = Preconditions.checkNotNull(method, "method");
        this.headers = Preconditions.checkNotNull(headers, "headers");
        this.callOptions = Preconditions.checkNotNull(callOptions, "callOptions");
    }
    @Override
    public CallMethod<?, ?> getMethod() {
        return method;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CallIdentity that = (CallIdentity) o;
        return Objects.equal(callOptions, that.callOptions)
                && Objects.equal(headers, that.headers)
                && Objects.equal(method, that.method);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal instances always get equal
        // hash codes.
        return Objects.hashCode(callOptions, headers, method);
    }

    @Override
    public final String toString() {
        return "[method=" + method + " headers=" + headers + " callOptions=" + callOptions + "]";
    }
}
