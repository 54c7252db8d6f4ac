/*
 * Java peer for a managed Mono for Android type. The static block registers it with the runtime
 * without overridden methods.
 */
package elvilia;

public class AdMobIntService
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Valute.Droid.Monetize.AdMobIntService, Valute.Droid", AdMobIntService.class, __md_methods);
	}


	public AdMobIntService ()
	{
		super ();
		// Only a direct instance of this exact class asks the runtime to create its managed
		// counterpart.
		if (getClass () == AdMobIntService.class)
			mono.android.TypeManager.Activate ("Valute.Droid.Monetize.AdMobIntService, Valute.Droid", "", this, new java.lang.Object[] {  });
	}

	/**
	 * Keeps added objects reachable from Java until the list is cleared.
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
