/*
 * write takes len bytes of src, starting at index off.
 */
package unnamed;

/**
 * A writable buffer of limited capacity.
 */
public interface Sink {
    void write(byte[] src, int off, int len);

    int writableBytes();

    int readableBytes();
}
