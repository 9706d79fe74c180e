// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here; ads are
// not rebuilt. Only the members the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
