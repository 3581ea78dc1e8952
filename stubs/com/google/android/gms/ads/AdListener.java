/*
 * Stand-in for the ads library's listener: the ad stand-ins call onAdLoaded once an ad counts as
 * loaded.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
