/*
 * Abstract holder whose nested PickArgs gives implementations the CallMethod being routed.
 */
package unnamed;

/**
 * Picks where a call goes. Only the arguments of one pick are used here.
 */
public abstract class Balancer {

    public abstract static class PickArgs {
        public abstract CallMethod<?, ?> getMethod();
    }
}
