/*
 * Page JavaScript calls processHTML with the document's markup. processHTML applies a single
 * pattern and reports exactly one outcome to the FindUrlListener given at construction.
 */
package com.example.sofatv.GetLink;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.example.sofatv.Model.Regex;

/**
 * Added to the main web view as "android": the page's HTML is handed to processHTML, which looks
 * for the stream id, the text of the element with id "streamurl".
 */
public class CustomJavascriptInterface {

    /**
     * Group 1 captures the text between the tag's closing '>' and the next '<'. For <span
     * id="streamurl" class="x">Ab-1 </span>, it captures "Ab-1 ".
     */
    private static final String STREAM_ID = "id=[\"']?streamurl[\"']?[^>]*>([^<]+)<";

    private FindUrlListener listener;

    public CustomJavascriptInterface(Context context, FindUrlListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void processHTML(String html) {
        String id = Regex.findGroup(html, STREAM_ID, 1).trim();
        // The result is trimmed first, so text made only of whitespace counts as not found.
        if (id.isEmpty()) {
            listener.onUrlNotFound();
        } else {
            listener.onUrlFound(id);
        }
    }

    public interface FindUrlListener {

        void onUrlFound(String url);

        void onUrlNotFound();
    }
}
