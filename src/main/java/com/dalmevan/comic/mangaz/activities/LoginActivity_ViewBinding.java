/*
 * Butter Knife binding that fills LoginActivity's two layout fields and its Facebook button from
 * the inflated view, and clears them again on unbind.
 */
package com.dalmevan.comic.mangaz.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.dalmevan.comic.mangaz.R;

public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity activity;

  public LoginActivity_ViewBinding(LoginActivity activity, View view) {
    this.activity = activity;
    activity.loginGoogle = Utils.findRequiredViewAsType(view, R.id.loginGoogle, "field 'loginGoogle'", RelativeLayout.class);
    activity.loginFacebook = Utils.findRequiredViewAsType(view, R.id.loginFacebook, "field 'loginFacebook'", RelativeLayout.class);
    activity.login_button = Utils.findRequiredViewAsType(view, R.id.login_button, "field 'login_button'", LoginButton.class);
  }

  @Override
  public void unbind() {
    LoginActivity activity = this.activity;
    // unbind is allowed once; the activity reference is set to null first, so a second call throws
    // IllegalStateException.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.loginGoogle = null;
    activity.loginFacebook = null;
    activity.login_button = null;
  }
}
