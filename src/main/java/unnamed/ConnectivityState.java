/*
 * Lists five connectivity states as enum constants.
 */
package unnamed;

public enum ConnectivityState {
    CONNECTING,

    READY,

    TRANSIENT_FAILURE,

    IDLE,

    SHUTDOWN;

}
