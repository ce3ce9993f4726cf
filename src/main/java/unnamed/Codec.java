/*
 * One method; the nested classes in Codecs each return a fixed name.
 */
package unnamed;

/**
 * A message encoding, known by its name.
 */
public interface Codec {
    String getEncoding();
}
