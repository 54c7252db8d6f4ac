/*
 * Links an ad listener, built over the ad, and a service through monodroidAddReference, clears
 * those references again, then prints whatever the static Runtime.registrations and
 * TypeManager.activations lists hold.
 */
package com.evdevex.charts.example;

import com.google.android.gms.ads.InterstitialAd;

import elvilia.AdMobIntService;
import elvilia.AdMobIntService_InterstitialAdListener;

import java.util.Arrays;

import mono.android.Runtime;
import mono.android.TypeManager;

/**
 * Does the host's part for the ad peers, with the stand-ins of the Mono for Android runtime and
 * the ads SDK, and prints what the runtime was given.
 */
public class AdPeersExample {

    public static void main(String[] args) {
        InterstitialAd ad = new InterstitialAd(null);
        AdMobIntService_InterstitialAdListener listener = new AdMobIntService_InterstitialAdListener(ad);
        AdMobIntService service = new AdMobIntService();
        service.monodroidAddReference(listener);
        listener.monodroidAddReference(ad);
        service.monodroidClearReferences();
        listener.monodroidClearReferences();

        System.out.println("Registrations:");
        for (Runtime.Registration r : Runtime.registrations) {
            System.out.println("  " + r.managedType + " -> " + r.javaClass.getName());
            // Each registration's method string is trimmed and each of its lines indented six
            // spaces under "methods:", or "(none)" is shown when the string is empty.
            System.out.println("    methods:" + (r.methods.isEmpty() ? " (none)"
                    : "\n      " + r.methods.trim().replace("\n", "\n      ")));
        }
        System.out.println("Activations:");
        for (TypeManager.Activation a : TypeManager.activations) {
            System.out.println("  " + a.type + " for " + a.instance.getClass().getName());
            // Arrays.toString prints the arguments in brackets, or "null" if the array itself is
            // null.
            System.out.println("    signature: \"" + a.signature + "\", arguments: " + Arrays.toString(a.arguments));
        }
    }
}
