// Stand-in for the ads SDK (not served here): only the members this app calls.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. Every request fails with no fill, unless a test called {@link #fillNext}: the
 * next request then loads, and the ad once shown reports that it was closed.
 */
public class InterstitialAd {
    private static boolean fillNext;

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** For tests: the next request loads an ad. */
    public static void fillNext() {
        fillNext = true;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean fill = fillNext;
        fillNext = false;
        AdRequest.answer(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // Nothing is displayed here. The SDK opens a full-screen ad and reports onAdClosed when
        // the user dismisses it, but this posts the close at once.
        AdRequest.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }
}
