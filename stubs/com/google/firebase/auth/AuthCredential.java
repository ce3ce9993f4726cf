// Plain stand-in for Firebase Auth's credential, used because that library is not served here.
// It carries the provider's token.
package com.google.firebase.auth;

/**
 * Lacks the library's getProvider().
 */
public class AuthCredential {
    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
