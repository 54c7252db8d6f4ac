// Stand-in for the Mono for Android runtime's TypeManager, which the app's runtime supplies. The
// real one creates the managed object behind a Java peer; this one records what it is given so
// that it can be read back.
package mono.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the activations of Java peers.
 */
public class TypeManager {

    /**
     * One call of Activate.
     */
    public static class Activation {
        public final String type;
        public final String signature;
        public final Object instance;
        public final Object[] arguments;

        Activation(String type, String signature, Object instance, Object[] arguments) {
            this.type = type;
            this.signature = signature;
            this.instance = instance;
            this.arguments = arguments;
        }
    }

    /**
     * Every activation so far, in order.
     */
    public static final List<Activation> activations = new ArrayList<Activation>();

    /**
     * Creates the managed object of the given type for the Java instance, through the managed
     * constructor with the given signature.
     */
    public static void Activate(String type, String signature, Object instance, Object[] arguments) {
        activations.add(new Activation(type, signature, instance, arguments));
    }
}
