/*
 * Connects CommentActivity's four view fields to views found by id under a source view, and clears
 * them again on unbind.
 */
package com.dalmevan.comic.mangaz.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmevan.comic.mangaz.R;

public class CommentActivity_ViewBinding implements Unbinder {
    public CommentActivity target;

    public CommentActivity_ViewBinding(CommentActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so the layout must
        // contain all four ids.
        target.mWebViewComments = Utils.findRequiredViewAsType(source, R.id.commentsView, "field 'mWebViewComments'", WebView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.webview_frame, "field 'mContainer'", FrameLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.lnAdsBanner = Utils.findRequiredViewAsType(source, R.id.lnAdsBanner, "field 'lnAdsBanner'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CommentActivity target = this.target;
        if (target == null) {
            // A second unbind call fails here because the first one already nulled target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mWebViewComments = null;
        target.mContainer = null;
        target.progressBar = null;
        target.lnAdsBanner = null;
    }
}
