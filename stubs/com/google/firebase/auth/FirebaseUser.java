// Plain stand-in for Firebase Auth's user, used because that library is not served here.
package com.google.firebase.auth;

import android.net.Uri;

/**
 * Holds fixed values here, while Firebase Auth's FirebaseUser is an abstract class.
 */
public class FirebaseUser {
    private final String uid;
    private final String displayName;
    private final String email;
    private final String photoUrl;

    FirebaseUser(String uid, String displayName, String email, String photoUrl) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
