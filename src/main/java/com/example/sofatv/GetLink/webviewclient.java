/*
 * The client passes the WebView's page start and page finish events straight through to one
 * PageListener. The base class's handling runs first in each case.
 */
package com.example.sofatv.GetLink;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Tells its PageListener when a page starts and finishes loading.
 */
public class webviewclient extends WebViewClient {

    private PageListener listener;

    public webviewclient(PageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The listener is called on every page start, including each page in a redirect chain.
        listener.onPageStarted2(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        listener.onPageFinished2(view, url);
    }
}
