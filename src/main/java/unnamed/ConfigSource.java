/*
 * Two constants only, declared MKaK first and MSU second.
 */
package unnamed;

/**
 * The manga web sites the app reads.
 */
public enum ConfigSource {
    MKaK, MSU
}
