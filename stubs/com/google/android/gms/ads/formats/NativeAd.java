// Stand-in for the ads SDK (not served here): only the members this app calls.
package com.google.android.gms.ads.formats;

/** A native ad's assets: its headline and body. */
public abstract class NativeAd {
    private final CharSequence headline;
    private final CharSequence body;

    NativeAd(CharSequence headline, CharSequence body) {
        this.headline = headline;
        this.body = body;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }
}
