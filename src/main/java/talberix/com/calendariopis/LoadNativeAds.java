/*
 * Holds one loaded native ad of either format and binds it to a supplied ad view: it finds
 * ad_headline and ad_body inside that view, copies the ad's headline and body into them, registers
 * both text views and then the ad on the view, and returns the same view. Each instance carries
 * only the format its constructor took, so the caller must use the matching setter. The other
 * setter reads a null field and fails.
 */
package talberix.com.calendariopis;

import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

/**
 * Fills the ad slot's view of the format that arrived: the ad's headline and body go into that
 * view's own text views, which are registered on it together with the ad.
 */
public class LoadNativeAds {
    private NativeAppInstallAd appInstallAd;
    private NativeContentAd contentAd;

    public LoadNativeAds(NativeAppInstallAd appInstallAd) {
        this.appInstallAd = appInstallAd;
    }

    public LoadNativeAds(NativeContentAd contentAd) {
        this.contentAd = contentAd;
    }

    /**
     * The given view must contain both ad_headline and ad_body, or the text calls fail on null.
     */
    public NativeAppInstallAdView setNativeAppInstallAdView(NativeAppInstallAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        headline.setText(appInstallAd.getHeadline());
        body.setText(appInstallAd.getBody());
        // The asset views are registered on the ad view before the ad itself, so the ad is
        // attached to a view that already knows its headline and body views.
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setNativeAd(appInstallAd);
        return adView;
    }

    public NativeContentAdView setNativeContentAdView(NativeContentAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        headline.setText(contentAd.getHeadline());
        body.setText(contentAd.getBody());
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setNativeAd(contentAd);
        return adView;
    }
}
