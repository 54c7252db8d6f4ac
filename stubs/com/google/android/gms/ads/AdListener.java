// Stand-in for the Google Mobile Ads SDK's AdListener, which no registry here serves. The real
// SDK calls these when an ad's state changes; here nothing calls them.
package com.google.android.gms.ads;

/**
 * Receives the events of an ad; each callback does nothing unless overridden.
 */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }
}
