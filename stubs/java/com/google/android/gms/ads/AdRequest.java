// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here; ads are
// not rebuilt. Only the members the app calls.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
