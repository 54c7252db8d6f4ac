// Stand-in for the Google Mobile Ads SDK's InterstitialAd, which no registry here serves. It
// loads and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }
}
