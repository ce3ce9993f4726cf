// Plain stand-in for Firebase Auth, used because that library is not served here. It signs in a
// credential that carries a token, as the user that the token names: a JWT-shaped token by its
// payload's "sub", "email", "name" and "picture"; any other token as a user whose uid is derived
// from the token. An empty token fails. Tasks complete on the main looper, as on a device.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    /**
     * Kept only in memory, so a restart signs the user out, unlike the real FirebaseAuth, which
     * restores the signed-in user from storage.
     */
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        // A null credential fails the task here, whereas the real method rejects null at once by
        // throwing.
        String token = credential == null ? null : credential.token;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token == null || token.isEmpty()) {
                source.setException(new IllegalArgumentException("The credential carries no token"));
                return;
            }
            FirebaseUser user = userOf(token);
            synchronized (this) {
                currentUser = user;
            }
            source.setResult(() -> user);
        });
        return source.getTask();
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private static FirebaseUser userOf(String token) {
        String uid = derivedUid(token);
        String[] parts = token.split("\\.", -1);
        if (parts.length == 3) {
            try {
                String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
                JSONObject claims = new JSONObject(payload);
                String sub = claim(claims, "sub");
                return new FirebaseUser(sub != null ? sub : uid, claim(claims, "name"),
                        claim(claims, "email"), claim(claims, "picture"));
            } catch (Exception e) {
                // Not a JWT after all: fall through to a token-derived user.
            }
        }
        return new FirebaseUser(uid, null, null, null);
    }

    private static String claim(JSONObject claims, String name) {
        String value = claims.isNull(name) ? null : claims.optString(name, null);
        return value == null || value.isEmpty() ? null : value;
    }

    // 28 hex characters of the token's SHA-256, the length of a Firebase uid.
    private static String derivedUid(String token) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(token.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.substring(0, 28);
        } catch (Exception e) {
            return Integer.toHexString(token.hashCode());
        }
    }
}
