/*
 * Wraps a call by passing sendMessage and start straight to whatever delegate() returns.
 * SimpleForwardingCall fixes that delegate to the call given at construction, so subclasses
 * override only the methods whose behaviour they change.
 */
package unnamed;

public abstract class ForwardingCall<ReqT, RespT> extends DelegatingCall<ReqT, RespT> {

  @Override
  public abstract RpcCall<ReqT, RespT> delegate();

  @Override
  public void sendMessage(ReqT message) {
    delegate().sendMessage(message);
  }

  @Override
  public void start(RpcCall.Listener<RespT> responseListener, CallHeaders headers) {
    delegate().start(responseListener, headers);
  }

  public abstract static class SimpleForwardingCall<ReqT, RespT>
      extends ForwardingCall<ReqT, RespT> {
    public final RpcCall<ReqT, RespT> call;

    public SimpleForwardingCall(RpcCall<ReqT, RespT> call) {
      this.call = call;
    }

    @Override
    public RpcCall<ReqT, RespT> delegate() {
      return call;
    }
  }
}
