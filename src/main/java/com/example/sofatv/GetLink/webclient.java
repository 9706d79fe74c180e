/*
 * The client ties a loading dialog to each page load. After each load it hands the page's HTML to
 * the "android" JavaScript interface, which the hosting activity must register before loading.
 */
package com.example.sofatv.GetLink;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the progress dialog while a page loads; once it has loaded, hands the page's HTML to the
 * "android" JavaScript interface.
 */
public class webclient extends WebViewClient {

    private ProgressDialog progressDialog;

    public webclient(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // onPageStarted fires for every page load in this view, so the dialog reappears on each
        // navigation.
        progressDialog.show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressDialog.dismiss();
        // The script runs only if JavaScript is enabled in the view. window.android must name an
        // object added with addJavascriptInterface. The null callback ignores the script's return
        // value.
        view.evaluateJavascript("window.android.processHTML(document.documentElement.outerHTML);", null);
    }
}
