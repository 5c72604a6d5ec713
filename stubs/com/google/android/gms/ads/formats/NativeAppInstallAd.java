// Stand-in for the ads SDK (not served here): only the members this app calls.
package com.google.android.gms.ads.formats;

public class NativeAppInstallAd extends NativeAd {
    /** For tests, to hand to AdLoader.serveNext. */
    public NativeAppInstallAd(CharSequence headline, CharSequence body) {
        super(headline, body);
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
