/*
 * Subclasses only supply delegate(); toString prints their simple class name around the delegate's
 * string.
 */
package unnamed;

/**
 * A call that hands its work to another call.
 */
public abstract class DelegatingCall<ReqT, RespT> extends RpcCall<ReqT, RespT> {

    public abstract RpcCall<?, ?> delegate();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{delegate=" + delegate() + "}";
    }
}
