/*
 * Creates sinks backed by a fresh okio Buffer, with the requested capacity clamped between 4 KiB
 * and 1 MiB.
 */
package unnamed;

import okio.Buffer;

public class BufferFactory implements SinkFactory {
    public Sink newSink(int initialCapacity) {
        // For example, 100 becomes 4096, 2000000 becomes 1048576, and 8192 stays 8192.
        int capacity = Math.min(MAX_SEGMENT_SIZE, Math.max(MIN_SEGMENT_SIZE, initialCapacity));
        return new BufferSink(new Buffer(), capacity);
    }

    private static final int MIN_SEGMENT_SIZE = 1024 * 4;

    private static final int MAX_SEGMENT_SIZE = 1024 * 1024;
}
