// Stand-in for the ads SDK (not served here): only the members this app calls.
package com.google.android.gms.ads.formats;

public class NativeContentAd extends NativeAd {
    /** For tests, to hand to AdLoader.serveNext. */
    public NativeContentAd(CharSequence headline, CharSequence body) {
        super(headline, body);
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
