// Plain stand-in for Firebase Auth's Google provider, used because that library is not served
// here.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    // The ID token names the user; the access token is used only when there is no ID token.
    public static AuthCredential getCredential(String idToken, String accessToken) {
        // Keeps one token; Firebase's credential keeps both.
        return new AuthCredential("google.com", idToken != null && !idToken.isEmpty() ? idToken : accessToken);
    }
}
