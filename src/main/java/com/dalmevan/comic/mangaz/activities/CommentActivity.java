/*
 * Shows a Facebook comments box for one URL inside a WebView, with a banner ad and an up button.
 * initData reads the url and title extras and picks the page's base URL. It then builds an HTML
 * page that loads the plugin script and points the comments box at the url. CommentWebViewClient
 * decides which navigations stay in a view and drives the progress bar. CommentChromeClient opens
 * script popups, such as login, as a second WebView stacked in mContainer. When a popup page asks
 * for a reload, the popup is removed and setupWebView rebuilds the comments page.
 */
package com.dalmevan.comic.mangaz.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.dalmevan.comic.mangaz.R;

import unnamed.AdLoader;
import unnamed.AdManager;
import unnamed.AppUtils;

public class CommentActivity extends BaseActivity {
    @BindView(R.id.commentsView)
    public WebView mWebViewComments;
    @BindView(R.id.webview_frame)
    public FrameLayout mContainer;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.lnAdsBanner)
    public LinearLayout lnAdsBanner;
    /**
     * Holds the latest window from onCreateWindow; each new popup replaces it, and onPageFinished
     * removes only the one held here.
     */
    public WebView popupView;

    public Intent intent;
    public String url;
    /**
     * Base URL of the generated page unless readIntentExtras finds the main or backup domain
     * inside url.
     */
    public String baseUrl = "http://www.nothing.com";

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    public void setupToolbarAndAds(Bundle savedInstanceState) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        AdLoader.getInstance(this).load();
        AdManager.getInstance(this).loadAds();
        AppUtils.loadBannerAd(this, lnAdsBanner);
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void onAfterInit() {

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
    public void initViews() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        // The extras must be read first, because setupWebView embeds url in the page and loads it
        // under baseUrl.
        readIntentExtras();
        setupWebView();
    }

    public void readIntentExtras() {
        try {
            intent = getIntent();
            if (intent != null) {
                if (intent.hasExtra("url")) {
                    url = intent.getStringExtra("url");
                    // The main domain is tested before the backup one, so a url containing both
                    // gets the main domain. If the url extra is present but null, contains throws,
                    // the catch ends the method and the title is never set.
                    if (AppUtils.isNotEmpty(AppUtils.getDomain()) && url.contains(AppUtils.getDomain())) {
                        baseUrl = AppUtils.getDomain();
                    } else if (AppUtils.isNotEmpty(AppUtils.getBackupDomain()) && url.contains(AppUtils.getBackupDomain())) {
                        baseUrl = AppUtils.getBackupDomain();
                    }
                }
                if (intent.hasExtra("title")) {
                    setTitle(intent.getStringExtra("title"));
                }
            }
        } catch (Exception e) {
        }
    }

    public final void setupWebView() {
        // Also runs each time a popup closes, so the clients and settings are applied again and
        // the page is rebuilt from scratch.
        mWebViewComments.setWebViewClient(new CommentWebViewClient());
        mWebViewComments.setWebChromeClient(new CommentChromeClient());
        mWebViewComments.getSettings().setJavaScriptEnabled(true);
        mWebViewComments.getSettings().setDomStorageEnabled(true);
        // Together with multiple-window support, this sends the page's window.open calls to
        // CommentChromeClient.onCreateWindow instead of navigating this view.
        mWebViewComments.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebViewComments.getSettings().setSupportMultipleWindows(true);
        mWebViewComments.getSettings().setSupportZoom(false);
        mWebViewComments.getSettings().setBuiltInZoomControls(false);
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, http resources are blocked on https pages, and this view accepts
            // third-party cookies for the plugin.
            mWebViewComments.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebViewComments, true);
        }
        // The url is HTML-escaped so a quote in it cannot end the data-href attribute; a null url
        // is appended as the text null. The box lists 20 comments, newest first.
        String html = new StringBuilder("<!doctype html> <html lang=\"en\"> <head></head> <body> <div id=\"fb-root\"></div> <script>(function(d, s, id) { var js, fjs = d.getElementsByTagName(s)[0]; if (d.getElementById(id)) return; js = d.createElement(s); js.id = id; js.src = \"https://connect.facebook.net/vi_VN/sdk.js#xfbml=1&version=v3.0&appId=YOUR_FACEBOOK_APP_ID&autoLogAppEvents=1\"; fjs.parentNode.insertBefore(js, fjs); }(document, 'script', 'facebook-jssdk'));</script> <div class=\"fb-comments\" data-href=\"")
                .append(this.url != null ? TextUtils.htmlEncode(this.url) : null).append("\" data-numposts=\"").append(20)
                .append("\" data-order-by=\"reverse_time\"></div> </body> </html>").toString();
        // The HTML is loaded as data whose origin and relative-link base is baseUrl.
        mWebViewComments.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
        mWebViewComments.setMinimumHeight(200);
    }

    @Override
    public void onBeforeViews() {

    }

    public class CommentWebViewClient extends WebViewClient {
        public CommentWebViewClient() {
        }

        // Only m.facebook.com pages are loaded inside the WebView
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                Uri parsedUri = Uri.parse(url);
                if (parsedUri != null) {
                    String host = parsedUri.getHost();
                    if (host != null) {
                        // Returning true stops the WebView from loading the URL and nothing else
                        // opens it, so links to other hosts do nothing. A URL with no host, or one
                        // that fails to parse, returns false and loads in the view.
                        return !host.equals("m.facebook.com");
                    }
                }
            } catch (Exception e) {
            }
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The main view and the popup both use this client, so page loads in either one move
            // the same progress bar.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            // The login popup asks for a reload when it closes: drop it and rebuild the comments page
            if (url.contains("/plugins/close_popup.php?reload")) {
                // Removal and rebuild wait 500 ms and run on the looper of the thread delivering
                // this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mContainer.removeView(popupView);
                        setupWebView();
                    }
                }, 500);
            }
        }
    }

    public class CommentChromeClient extends WebChromeClient {
        public CommentChromeClient()
        {

        }

        /**
         * Script-driven closing does nothing; the popup leaves mContainer only through the
         * close_popup reload path in onPageFinished.
         */
        @Override
        public void onCloseWindow(WebView window) {
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true marks console messages as handled, so the WebView does not log them.
            return true;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The popup reuses this chrome client, so a window opened from the popup also arrives
            // here and replaces popupView.
            popupView = new WebView(getApplicationContext());
            popupView.setVerticalScrollBarEnabled(false);
            popupView.setHorizontalScrollBarEnabled(false);
            popupView.setWebViewClient(new CommentWebViewClient());
            popupView.setWebChromeClient(this);
            popupView.getSettings().setJavaScriptEnabled(true);
            popupView.getSettings().setDomStorageEnabled(true);
            popupView.getSettings().setSupportZoom(false);
            popupView.getSettings().setBuiltInZoomControls(false);
            popupView.getSettings().setSupportMultipleWindows(true);
            // The popup covers the comments view inside the frame.
            popupView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mContainer.addView(popupView);
            ((WebView.WebViewTransport) resultMsg.obj).setWebView(popupView);
            // Setting the view on the transport, sending the message and returning true make the
            // new window load in popupView.
            resultMsg.sendToTarget();
            return true;
        }
    }

}
