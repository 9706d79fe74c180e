package com.example.sofatv.GetLink;

import android.webkit.WebChromeClient;

/**
 * The main web view's chrome client, with WebChromeClient's own handling of the page.
 */
public class webchrome extends WebChromeClient {
}
