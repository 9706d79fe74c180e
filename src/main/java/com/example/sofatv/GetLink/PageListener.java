/*
 * Lets a screen react to page start and finish without subclassing WebViewClient itself.
 */
package com.example.sofatv.GetLink;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Told by webviewclient when a page starts and finishes loading.
 */
public interface PageListener {

    void onPageFinished2(WebView webView, String url);

    void onPageStarted2(WebView webView, String url, Bitmap favicon);
}
