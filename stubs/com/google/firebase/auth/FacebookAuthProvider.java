// Plain stand-in for Firebase Auth's Facebook provider, used because that library is not served
// here.
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken);
    }
}
