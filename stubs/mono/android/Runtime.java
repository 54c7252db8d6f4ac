// Stand-in for the Mono for Android runtime's Runtime, which the app's runtime supplies. The real
// one binds each Java peer's native methods to managed handlers; this one records what it is
// given so that it can be read back.
package mono.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the registrations of Java peers.
 */
public class Runtime {

    /**
     * One call of register.
     */
    public static class Registration {
        public final String managedType;
        public final Class<?> javaClass;
        public final String methods;

        Registration(String managedType, Class<?> javaClass, String methods) {
            this.managedType = managedType;
            this.javaClass = javaClass;
            this.methods = methods;
        }
    }

    /**
     * Every registration so far, in order.
     */
    public static final List<Registration> registrations = new ArrayList<Registration>();

    /**
     * Binds the Java class to its managed type, with the methods it forwards.
     */
    public static void register(String managedType, Class<?> javaClass, String methods) {
        registrations.add(new Registration(managedType, javaClass, methods));
    }
}
