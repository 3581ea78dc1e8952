/*
 * Keeps one interstitial ad in a static field: createInterstitialAd must run first, and
 * displayInterstitialAd shows it only once loaded.
 */
package software.calvotro.mathformulas;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Ads {

    private static InterstitialAd interstitial;

    public static void createInterstitialAd(Context context) {

        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(context.getString(R.string.interstitial_ads));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    public static void displayInterstitialAd(Context context) {
        if (interstitial.isLoaded()) {
            interstitial.show();
            // The saved entry count restarts at 0 only when an ad was actually shown.
            AppsPrefs.clearNumEntry(context);
        }
    }

    public static InterstitialAd getInterstitialAd() {
        return interstitial;
    }
}
