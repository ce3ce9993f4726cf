// Plain stand-in for Firebase Auth's sign-in result, used because that library is not served
// here.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
