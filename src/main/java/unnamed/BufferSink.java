/*
 * Wraps a Buffer with a byte budget. Each write subtracts its length from writableBytes, and a
 * write larger than what remains is refused whole, leaving both unchanged. With capacity 10,
 * writing 6 leaves 4, and a following write of 5 throws.
 */
package unnamed;

import okio.Buffer;

/**
 * Sink over an okio Buffer that accepts up to capacity bytes.
 */
public final class BufferSink implements Sink {
    public final Buffer buffer;
    public int writableBytes;

    public BufferSink(Buffer buffer, int capacity) {
        this.buffer = buffer;
        this.writableBytes = capacity;
    }

    @Override
    public void write(byte[] src, int off, int len) {
        if (len > writableBytes) {
            throw new IllegalArgumentException(len + " bytes do not fit in " + writableBytes);
        }
        buffer.write(src, off, len);
        writableBytes -= len;
    }

    @Override
    public int writableBytes() {
        return writableBytes;
    }

    @Override
    public int readableBytes() {
        // Counts every byte in the buffer, including any present before wrapping; the cast
        // truncates sizes above Integer.MAX_VALUE.
        return (int) buffer.size();
    }
}
