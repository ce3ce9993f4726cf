/*
 * Binds MainActivity's bottom navigation view from the inflated layout and clears it again on
 * unbind. unbind may run only once, because a second call finds the target already cleared and
 * throws.
 */
package com.dalmevan.comic.mangaz.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dalmevan.comic.mangaz.R;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the view is missing or has another type, and the error
    // message names the field.
    target.nav_view = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'nav_view'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nav_view = null;
  }
}
