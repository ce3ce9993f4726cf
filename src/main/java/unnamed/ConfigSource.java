package unnamed;

/**
 * The manga web sites the app reads. Screens switch on the ordinal: 0 is MKaK, 1 is MSU.
 */
public enum ConfigSource {
    MKaK, MSU
}
