// Stand-in for the ads SDK (not served here): only the members this app calls.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** One ad request. Answers are posted to the main thread, as the SDK gives them. */
public class AdRequest {
    /** The answer when there is no ad to serve: the stand-in has none unless a test hands one. */
    public static final int ERROR_CODE_NO_FILL = 3;

    static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static final class Builder {
        /**
         * The device id is dropped in this stub, while the SDK marks that device to receive test
         * ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
