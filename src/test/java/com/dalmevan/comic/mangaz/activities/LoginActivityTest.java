/*
 * Tests sign-in and sign-out through Google and Facebook under Robolectric. The checks cover the
 * login screen's result code, the tokens stored in AuthPreferences, and the profile tab signing in
 * from a stored token on a new main screen. They also cover logout clearing the user, the Firebase
 * session and the stored token, and the failure paths. Tokens are built locally as unsigned
 * JWT-shaped strings carrying sub, email and name claims, so the user shown can be traced back to
 * them. Each test starts signed out, with the site server set up and the Facebook SDK initialised.
 */
package com.dalmevan.comic.mangaz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dalmevan.comic.mangaz.R;
import com.dalmevan.comic.mangaz.ui.MainActivity;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResults;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;

import unnamed.AppConfig;
import unnamed.AuthPreferences;
import unnamed.LoginFailureListener;
import unnamed.ProfileFragment;
import unnamed.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Set by profile(), so tests can read that main screen's started activities.
     */
    public MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Clears both the static current user and the Firebase session, so no sign-in carries over
        // between tests.
        AppConfig.currentUser = null;
        FirebaseAuth.getInstance().signOut();
        TestSupport.sites("MKaK");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
    }

    // A JWT-shaped ID token naming the user by its claims
    public static String token(String sub, String email, String name) throws Exception {
        JSONObject claims = new JSONObject().put("sub", sub).put("email", email).put("name", name);
        // URL-safe Base64 without padding is the JWT segment encoding; the header names alg none
        // and the third segment is the literal sig.
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        return b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".sig";
    }

    public AuthPreferences prefs() {
        return AuthPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    public void storeGoogleToken(String token) {
        AuthPreferences prefs = prefs();
        // commit writes synchronously, so the token is stored before the next screen reads it.
        prefs.editor.putString(prefs.googleTokenKey, token).commit();
    }

    // The profile tab of a new main screen
    public ProfileFragment profile() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the item posts a fragment transaction; idling the main looper runs it before
        // the fragment is looked up.
        main.nav_view.setSelectedItemId(R.id.navigation_profile);
        shadowOf(Looper.getMainLooper()).idle();
        return (ProfileFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public LoginActivity googleLogin(String idToken) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Starts are recorded app-wide: drop the earlier ones (the main screen's permission request)
        while (shadowOf(login).getNextStartedActivityForResult() != null) ;
        login.loginGoogle.performClick();
        // signOut completes (as a failure, without Play services) on a background thread
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        // Google sign-in must be started with request code 11111.
        assertEquals(11111, signIn.requestCode);
        // The account carries idToken unchanged, and the failure test passes null here.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("42", idToken, "ann@example.com", "Ann Reader",
                "Ann", "Reader", null, Long.MAX_VALUE / 2000, "42", new HashSet<>());
        // Hands the account back under the googleSignInAccount extra, as the sign-in activity
        // would.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    @Test
    public void googleSignInShowsTheUserOnTheProfile() throws Exception {
        ProfileFragment profile = profile();
        assertEquals(View.VISIBLE, profile.loginText.getVisibility());
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;
        profile.loginText.performClick();
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), open.intent.getComponent().getClassName());

        String idToken = token("42", "ann@example.com", "Ann Reader");
        LoginActivity login = googleLogin(idToken);
        TestSupport.waitFor(login::isFinishing);
        // The login screen finishes with result code 1001 after a successful sign-in.
        assertEquals(1001, shadowOf(login).getResultCode());
        assertEquals(idToken, prefs().preferences.getString(prefs().googleTokenKey, null));

        // Robolectric does not forward the login screen's result to the main screen, so it is
        // delivered by hand with the kept intent.
        shadowOf(main).receiveResult(open.intent, 1001, null);
        assertEquals("Ann Reader", profile.userNameText.getText().toString());
        assertEquals(View.VISIBLE, profile.userNameText.getVisibility());
        assertEquals(View.GONE, profile.loginText.getVisibility());
        assertEquals(View.VISIBLE, profile.logoutLayout.getVisibility());
    }

    @Test
    public void facebookSignInStoresItsTokenForTheNextStart() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        while (shadowOf(login).getNextStartedActivityForResult() != null) ;

        // A cancelled login toasts and leaves the login screen open
        login.loginFacebook.performClick();
        ShadowActivity.IntentForResult cancelled = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), cancelled.intent.getComponent().getClassName());
        shadowOf(login).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Login cancelled", ShadowToast.getTextOfLatestToast());
        // A cancel leaves the screen open and the loading dialog hidden.
        assertFalse(login.isFinishing());
        assertFalse(login.loadingDialog.isShowing());

        login.loginFacebook.performClick();
        ShadowActivity.IntentForResult open = shadowOf(login).getNextStartedActivityForResult();
        String fbToken = token("77", "fay@example.com", "Fay Book");
        // The access token's string is the JWT-shaped value, returned as the Facebook activity's
        // successful result.
        AccessToken accessToken = new AccessToken(fbToken, FacebookSdk.getApplicationId(), "77",
                Arrays.asList("public_profile", "email"), null, null, AccessTokenSource.WEB_VIEW, null, null, null);
        shadowOf(login).receiveResult(open.intent, Activity.RESULT_OK, LoginResults.tokenResult(open.intent, accessToken));
        TestSupport.waitFor(login::isFinishing);
        assertEquals("Logged in", ShadowToast.getTextOfLatestToast());
        assertEquals(1001, shadowOf(login).getResultCode());
        assertEquals("Fay Book", AppConfig.currentUser.getName());
        // The Facebook token is kept under its own key, separate from the Google one.
        assertEquals(fbToken, prefs().preferences.getString(prefs().facebookTokenKey, null));

        // The next start signs in with the stored Facebook token; logout clears it
        AppConfig.currentUser = null;
        ProfileFragment profile = profile();
        TestSupport.waitFor(() -> AppConfig.currentUser != null);
        assertEquals("Fay Book", profile.userNameText.getText().toString());
        profile.logoutLayout.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(prefs().preferences.getString(prefs().facebookTokenKey, null));
        // Logout also clears the Facebook SDK's current token.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void storedTokenSignsInOnANewProfileScreen() throws Exception {
        storeGoogleToken(token("7", "bo@example.com", "Bo Stored"));
        ProfileFragment profile = profile();
        TestSupport.waitFor(() -> AppConfig.currentUser != null);
        // The e-mail comes from the stored token's claims.
        assertEquals("bo@example.com", AppConfig.currentUser.getEmail());
        assertEquals("Bo Stored", profile.userNameText.getText().toString());
        assertEquals(View.GONE, profile.loginText.getVisibility());
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        storeGoogleToken(token("8", "cy@example.com", "Cy Out"));
        ProfileFragment profile = profile();
        TestSupport.waitFor(() -> AppConfig.currentUser != null);

        profile.logoutLayout.performClick();
        // Logout asks for confirmation first, and the positive button confirms it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, profile.loginText.getVisibility());
        assertEquals("Login", profile.loginText.getText().toString());
        assertEquals(View.GONE, profile.userNameText.getVisibility());
        assertNull(AppConfig.currentUser);
        // Logout also ends the Firebase session.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(prefs().preferences.getString(prefs().googleTokenKey, null));
        assertEquals("Logged out", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedExchangeToastsAndClearsTheStoredToken() throws Exception {
        // On the login screen: an account without an ID token gives nothing to exchange
        LoginActivity login = googleLogin(null);
        // A null ID token fails on the login screen itself: it toasts, stays open and stores
        // nothing.
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(prefs().preferences.getString(prefs().googleTokenKey, null));

        // On the profile: the stored token's exchange fails
        ProfileFragment profile = profile();
        // The token is stored after the profile opens, and the failure is then reported directly;
        // that failure must remove the token and show the login text again.
        storeGoogleToken(token("9", "dee@example.com", "Dee"));
        new LoginFailureListener(profile).onFailure(new Exception("token expired"));
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        assertNull(prefs().preferences.getString(prefs().googleTokenKey, null));
        assertEquals(View.VISIBLE, profile.loginText.getVisibility());
    }

    @Test
    public void userWithoutANameShowsTheEmailLocalPart() throws Exception {
        storeGoogleToken(token("10", "solo.reader@example.com", null));
        ProfileFragment profile = profile();
        TestSupport.waitFor(() -> AppConfig.currentUser != null);
        assertEquals("solo.reader", profile.userNameText.getText().toString());

        AppConfig.currentUser.setEmail(null);
        profile.updateProfileUI();
        // With no e-mail either, updateProfileUI falls back to Anonymous.
        assertEquals("Anonymous", profile.userNameText.getText().toString());
    }
}
