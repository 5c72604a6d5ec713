// Stand-in for the ads SDK (not served here): only the members this app calls.
package com.google.android.gms.ads;

/** Told how an ad request ended. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
