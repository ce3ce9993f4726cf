/*
 * start comes first with the response listener and headers, then sendMessage once per request;
 * Listener is an empty base for response handlers.
 */
package unnamed;

/**
 * One call to a remote method: started with a response listener and headers, then fed messages.
 */
public abstract class RpcCall<ReqT, RespT> {

    public abstract void start(Listener<RespT> responseListener, CallHeaders headers);

    public abstract void sendMessage(ReqT message);

    public abstract static class Listener<T> {
    }
}
