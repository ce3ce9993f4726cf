/*
 * Abstract SocketAddress base that adds only a fixed serialization version of zero.
 */
package unnamed;

import java.net.SocketAddress;

public abstract class BaseSocketAddress extends SocketAddress {
    public static final long serialVersionUID = 0L;
}
