/*
 * The type parameters tag request and response types at compile time only. The object stores just
 * the full method name, which toString returns.
 */
package unnamed;

/**
 * Names one remote method. Two instances are equal only when they are the same object.
 */
public final class CallMethod<ReqT, RespT> {
    public final String fullMethodName;

    public CallMethod(String fullMethodName) {
        this.fullMethodName = fullMethodName;
    }

    @Override
    public String toString() {
        return fullMethodName;
    }
}
