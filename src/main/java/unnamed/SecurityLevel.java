/*
 * Two transport security choices: TLS or plaintext.
 */
package unnamed;

@Deprecated
public enum SecurityLevel {
    TLS, PLAINTEXT
}
