/*
 * Forwards Google Mobile Ads AdListener callbacks to a managed listener. The static block
 * registers the class and its four native callbacks with the Mono runtime. Each overridden
 * callback calls straight into its native counterpart, and the constructors activate the managed
 * peer.
 */
package elvilia;

import com.google.android.gms.ads.InterstitialAd;

public class AdMobIntService_InterstitialAdListener
	extends com.google.android.gms.ads.AdListener
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each line gives a native method, its JNI signature and its handler name, separated by
		// colons; for example, (I)V takes an int and returns void.
		__md_methods = 
			"n_onAdLoaded:()V:GetOnAdLoadedHandler\n" +
			"n_onAdFailedToLoad:(I)V:GetOnAdFailedToLoad_IHandler\n" +
			"n_onAdOpened:()V:GetOnAdOpenedHandler\n" +
			"n_onAdLeftApplication:()V:GetOnAdLeftApplicationHandler\n" +
			"";
		mono.android.Runtime.register ("Valute.Droid.Monetize.AdMobIntService+InterstitialAdListener, Valute.Droid", AdMobIntService_InterstitialAdListener.class, __md_methods);
	}


	public AdMobIntService_InterstitialAdListener ()
	{
		super ();
		if (getClass () == AdMobIntService_InterstitialAdListener.class)
			mono.android.TypeManager.Activate ("Valute.Droid.Monetize.AdMobIntService+InterstitialAdListener, Valute.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The runtime receives the ad along with its managed type name, so that the managed listener
	 * can be created with it.
	 */
	public AdMobIntService_InterstitialAdListener (InterstitialAd p0)
	{
		super ();
		if (getClass () == AdMobIntService_InterstitialAdListener.class)
			mono.android.TypeManager.Activate ("Valute.Droid.Monetize.AdMobIntService+InterstitialAdListener, Valute.Droid", "Android.Gms.Ads.InterstitialAd, Xamarin.GooglePlayServices.Ads.Lite", this, new java.lang.Object[] { p0 });
	}


	public void onAdLoaded ()
	{
		n_onAdLoaded ();
	}

	private native void n_onAdLoaded ();


	/**
	 * The int error code is passed to managed code unchanged.
	 */
	public void onAdFailedToLoad (int p0)
	{
		n_onAdFailedToLoad (p0);
	}

	private native void n_onAdFailedToLoad (int p0);


	public void onAdOpened ()
	{
		n_onAdOpened ();
	}

	private native void n_onAdOpened ();


	public void onAdLeftApplication ()
	{
		n_onAdLeftApplication ();
	}

	private native void n_onAdLeftApplication ();

	/**
	 * Keeps added objects reachable from Java until monodroidClearReferences empties the list.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
