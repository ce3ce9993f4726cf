/*
 * Makes a new Sink for the requested initial capacity.
 */
package unnamed;

public interface SinkFactory {
    Sink newSink(int initialCapacity);
}
