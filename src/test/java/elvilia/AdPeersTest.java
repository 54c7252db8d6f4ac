/*
 * Checks the Java peers of two managed types against the stub runtime's recorders.
 * Runtime.registrations and TypeManager.activations are static lists shared by every test in the
 * JVM, so the helpers filter them by class or by instance instead of clearing them. The first test
 * builds peers through each constructor and expects one registration per class and one activation
 * per instance. The second expects anonymous subclasses to record no activation.
 */
package elvilia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import mono.android.Runtime;
import mono.android.TypeManager;

import org.junit.Test;

public class AdPeersTest {

    private static final String SERVICE = "Valute.Droid.Monetize.AdMobIntService, Valute.Droid";
    private static final String LISTENER = "Valute.Droid.Monetize.AdMobIntService+InterstitialAdListener, Valute.Droid";

    private static List<Runtime.Registration> registrations(Class<?> javaClass) {
        List<Runtime.Registration> found = new ArrayList<Runtime.Registration>();
        for (Runtime.Registration r : Runtime.registrations) {
            // Matching the exact Class object means a registration recorded for a subclass never
            // counts toward its parent.
            if (r.javaClass == javaClass) {
                found.add(r);
            }
        }
        return found;
    }

    private static List<TypeManager.Activation> activations(Object instance) {
        List<TypeManager.Activation> found = new ArrayList<TypeManager.Activation>();
        for (TypeManager.Activation a : TypeManager.activations) {
            // Identity, not equals, keeps the two AdMobIntService instances apart, so each needs
            // its own activation.
            if (a.instance == instance) {
                found.add(a);
            }
        }
        return found;
    }

    private static void assertActivated(Object peer, String type, String signature, Object... arguments) {
        List<TypeManager.Activation> found = activations(peer);
        assertEquals(1, found.size());
        assertEquals(type, found.get(0).type);
        assertEquals(signature, found.get(0).signature);
        // When no arguments are passed, varargs yields an empty array, so a peer that recorded
        // null arguments instead would fail here.
        assertArrayEquals(arguments, found.get(0).arguments);
    }

    @Test
    public void eachPeerRegistersOnceAndActivatesItsManagedType() {
        InterstitialAd ad = new InterstitialAd(null);
        AdMobIntService_InterstitialAdListener listener = new AdMobIntService_InterstitialAdListener(ad);
        AdMobIntService_InterstitialAdListener plain = new AdMobIntService_InterstitialAdListener();
        AdMobIntService service = new AdMobIntService();
        // A second instance of the same class checks that registration is expected once per class,
        // not once per construction: the count below stays 1.
        AdMobIntService second = new AdMobIntService();

        List<Runtime.Registration> l = registrations(AdMobIntService_InterstitialAdListener.class);
        assertEquals(1, l.size());
        assertEquals(LISTENER, l.get(0).managedType);
        assertEquals("n_onAdLoaded:()V:GetOnAdLoadedHandler\n"
                + "n_onAdFailedToLoad:(I)V:GetOnAdFailedToLoad_IHandler\n"
                + "n_onAdOpened:()V:GetOnAdOpenedHandler\n"
                + "n_onAdLeftApplication:()V:GetOnAdLeftApplicationHandler\n", l.get(0).methods);
        List<Runtime.Registration> s = registrations(AdMobIntService.class);
        assertEquals(1, s.size());
        assertEquals(SERVICE, s.get(0).managedType);
        // An empty methods string means the service peer is expected to forward no callbacks.
        assertEquals("", s.get(0).methods);

        assertActivated(listener, LISTENER, "Android.Gms.Ads.InterstitialAd, Xamarin.GooglePlayServices.Ads.Lite", ad);
        assertActivated(plain, LISTENER, "");
        assertActivated(service, SERVICE, "");
        assertActivated(second, SERVICE, "");
    }

    @Test
    public void subclassIsNotActivated() {
        // Each anonymous subclass is its own class, and all three instances are expected to record
        // no activation.
        Object service = new AdMobIntService() { };
        Object listener = new AdMobIntService_InterstitialAdListener(new InterstitialAd(null)) { };
        Object plain = new AdMobIntService_InterstitialAdListener() { };
        assertTrue(activations(service).isEmpty());
        assertTrue(activations(listener).isEmpty());
        assertTrue(activations(plain).isEmpty());
    }
}
