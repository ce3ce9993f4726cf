/*
 * Empty interface whose only content is an empty nested Marker interface.
 */
package unnamed;

public interface TypeMarker {
    interface Marker {
    }

}
