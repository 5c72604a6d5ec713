// Stand-in for the ads SDK (not served here): only the members this app calls.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Loads one native ad. Every request fails with no fill, unless a test handed an ad to
 * {@link #serveNext}: the next request then gets it, through the listener of its format.
 */
public class AdLoader {
    private static NativeAd next;

    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        appInstallListener = builder.appInstallListener;
        contentListener = builder.contentListener;
        adListener = builder.adListener;
    }

    /** For tests: the ad that the next request is answered with. */
    public static void serveNext(NativeAd ad) {
        next = ad;
    }

    public void loadAd(AdRequest request) {
        final NativeAd ad = next;
        next = null;
        AdRequest.answer(new Runnable() {
            @Override
            public void run() {
                if (ad instanceof NativeAppInstallAd && appInstallListener != null) {
                    appInstallListener.onAppInstallAdLoaded((NativeAppInstallAd) ad);
                } else if (ad instanceof NativeContentAd && contentListener != null) {
                    contentListener.onContentAdLoaded((NativeContentAd) ad);
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder {
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener;

        /**
         * The context and ad unit id are dropped in this stub, while the SDK uses them to request
         * ads for that unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
