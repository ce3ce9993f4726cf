/*
 * onClick picks the provider after a connectivity check and shows loadingDialog. The Facebook path
 * resets the cached session and clicks the hidden SDK button, whose result returns through
 * onActivityResult to the registered FacebookLoginCallback. The Google path signs out, then starts
 * the sign-in intent with request code 11111. Both providers end in the same Firebase success and
 * failure handling.
 */
package com.dalmevan.comic.mangaz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.dalmevan.comic.mangaz.R;

import java.util.Arrays;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.AuthPreferences;
import unnamed.ConnectionChecker;
import unnamed.FacebookLoginCallback;
import unnamed.LoadingDialog;
import unnamed.LogHelper;
import unnamed.UserProfile;

/**
 * Signs in with Facebook or Google, exchanges the provider token for a Firebase credential, stores
 * that token and fills AppConfig.currentUser. On success it sets result code 1001 and finishes.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.loginGoogle)
    public RelativeLayout loginGoogle;

    @BindView(R.id.loginFacebook)
    public RelativeLayout loginFacebook;

    /**
     * The Facebook SDK button, which onClick clicks from code when loginFacebook is tapped; its
     * permissions and callback are set in initData.
     */
    @BindView(R.id.login_button)
    public LoginButton login_button;

    /**
     * Receives every activity result from onActivityResult and delivers Facebook login results to
     * the callback registered on login_button.
     */
    public CallbackManager callbackManager;
    public GoogleSignInClient googleSignInClient;
    /**
     * Shown when either sign-in starts, and dismissed on each success and failure path handled in
     * this class.
     */
    public LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onBeforeViews() {

    }

    @Override
    public void initViews() {
        loginFacebook = findViewById(R.id.loginFacebook);
        loginGoogle = findViewById(R.id.loginGoogle);
    }

    @Override
    public void initData() {

        setTitle(R.string.login_title);

        loadingDialog = new LoadingDialog(this, R.drawable.ic_loading, getString(R.string.logining));

        // This same CallbackManager must be both registered on the button and fed from
        // onActivityResult for the Facebook result to arrive.
        callbackManager = CallbackManager.Factory.create();
        login_button.setPermissions(Arrays.asList("public_profile", "email"));
        login_button.registerCallback(callbackManager, new FacebookLoginCallback(this));

        // Configure sign-in to request the user basic profile like name and profile pic
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // The options request an ID token for the web client id, and onActivityResult needs that
        // token to build the Firebase credential.
        googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);

    }

    @Override
    public void setListeners() {
        loginFacebook.setOnClickListener(this);
        loginGoogle.setOnClickListener(this);
    }

    @Override
    public void onAfterInit() {

    }

    @Override
    public void setupToolbarAndAds(Bundle savedInstanceState) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.enter_2, R.anim.exit_2);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Views are compared by reference with the fields, so only these two layouts start a
        // sign-in.
        if (view == loginFacebook) {
            if (ConnectionChecker.getInstance().isConnected(this)) {
                loadingDialog.show();
                // Removing web cookies and the current access token means the button click starts
                // a new login rather than acting on an existing session.
                CookieManager.getInstance().removeAllCookie();
                AccessToken.setCurrentAccessToken(null);
                login_button.performClick();
            } else {
                Toast.makeText(this, R.string.no_connection_internet, Toast.LENGTH_SHORT).show();
            }
        } else if (view == loginGoogle) {
            if (ConnectionChecker.getInstance().isConnected(this)) {
                loadingDialog.show();
                // The sign-in intent starts only after the sign-out completes, which clears the
                // cached Google account. Its request code 11111 is the one onActivityResult
                // checks.
                googleSignInClient.signOut().addOnCompleteListener(this, task -> {
                    Intent signInIntent = googleSignInClient.getSignInIntent();
                    startActivityForResult(signInIntent, 11111);
                });
            } else {
                Toast.makeText(this, R.string.no_connection_internet, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Exchanges a Facebook access token for a Firebase credential. On success it clears every
     * stored auth value, saves this token under the Facebook key with a synchronous commit, and
     * builds a new AppConfig.currentUser from the Firebase user, leaving the avatar unset when
     * there is no photo URL. On failure it logs the error, hides the dialog and shows a failure
     * toast.
     */
    public final void signInWithFacebookToken(String token) {
        AuthCredential credential = FacebookAuthProvider.getCredential(token);
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnSuccessListener(authResult -> {

                    AuthPreferences.getInstance(this).clear();
                    AuthPreferences authPreferences = AuthPreferences.getInstance(this);
                    authPreferences.editor.putString(authPreferences.facebookTokenKey, token);
                    authPreferences.editor.commit();

                    AppConfig.currentUser = new UserProfile();
                    AppConfig.currentUser.setId(authResult.getUser().getUid());
                    AppConfig.currentUser.setName(authResult.getUser().getDisplayName());
                    if(authResult.getUser().getPhotoUrl()!=null){
                        AppConfig.currentUser.setAvatar(authResult.getUser().getPhotoUrl().toString());
                    }
                    AppConfig.currentUser.setEmail(authResult.getUser().getEmail());

                    loadingDialog.dismiss();
                    AppUtils.showToast(this,R.string.login_success);
                    setResult(1001);
                    finish();
                })
                .addOnFailureListener(e -> {
                    LogHelper.logError( e, LogHelper.builder( "ERROR: "));
                    loadingDialog.dismiss();
                    AppUtils.showToast(this,R.string.login_failed);
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook callback manager first, because the Facebook button's
        // login also returns here; only code 11111 is handled as a Google sign-in.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11111) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                // An unsuccessful task, a null account and an ApiException all dismiss the dialog
                // and show the same failure toast.
                if (task.isSuccessful()) {
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    if (account != null) {
                        String token = account.getIdToken();
                        // Follows the same steps as signInWithFacebookToken, but stores the Google
                        // ID token under googleTokenKey and passes null as the access token.
                        AuthCredential credential = GoogleAuthProvider.getCredential(token, null);
                        FirebaseAuth.getInstance().signInWithCredential(credential)
                                .addOnSuccessListener(authResult -> {

                                    AuthPreferences.getInstance(this).clear();
                                    AuthPreferences authPreferences = AuthPreferences.getInstance(this);
                                    authPreferences.editor.putString(authPreferences.googleTokenKey, token);
                                    authPreferences.editor.commit();

                                    AppConfig.currentUser = new UserProfile();
                                    AppConfig.currentUser.setId(authResult.getUser().getUid());
                                    AppConfig.currentUser.setName(authResult.getUser().getDisplayName());
                                    if(authResult.getUser().getPhotoUrl()!=null){
                                        AppConfig.currentUser.setAvatar(authResult.getUser().getPhotoUrl().toString());
                                    }
                                    AppConfig.currentUser.setEmail(authResult.getUser().getEmail());

                                    loadingDialog.dismiss();
                                    AppUtils.showToast(this,R.string.login_success);
                                    setResult(1001);
                                    finish();
                                })
                                .addOnFailureListener(e -> {
                                    LogHelper.logError( e, LogHelper.builder( "ERROR: "));
                                    loadingDialog.dismiss();
                                    AppUtils.showToast(this,R.string.login_failed);
                                });
                    } else {
                        loadingDialog.dismiss();
                        AppUtils.showToast(this,R.string.login_failed);
                    }
                } else {
                    loadingDialog.dismiss();
                    AppUtils.showToast(this,R.string.login_failed);
                }

            } catch (ApiException e) {
                loadingDialog.dismiss();
                AppUtils.showToast(this,R.string.login_failed);
            }
        }
    }
}
