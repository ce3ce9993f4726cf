/*
 * Callbacks for a value stream: one for each value, one for a normal end and one for a failure.
 */
package unnamed;

public interface StreamObserver<V> {
    void onError(Throwable t);
    void onCompleted();
    void onNext(V value);
}
