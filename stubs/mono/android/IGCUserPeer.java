// Stand-in for the Mono for Android runtime's IGCUserPeer, which the app's runtime supplies; it
// is not served by any registry here.
package mono.android;

/**
 * A Java peer of a managed object, holding references for the managed garbage collector.
 */
public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
