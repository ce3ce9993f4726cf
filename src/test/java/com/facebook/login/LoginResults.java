/*
 * Turns a login intent and an access token into a login result Intent: it reads the request from
 * the intent's REQUEST_KEY bundle and puts a token result for that request under RESULT_KEY.
 */
package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;

/**
 * Hands back a Facebook login result as FacebookActivity would; LoginClient is package-private.
 */
public class LoginResults {

    public static Intent tokenResult(Intent loginIntent, AccessToken token) {
        LoginClient.Request request = loginIntent.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        return new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
    }
}
