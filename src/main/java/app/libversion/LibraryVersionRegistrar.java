/*
 * Builds a VersionRecorder from every LibraryInfo registered in the Firebase component container
 * and the process-wide GlobalVersionRegistry.
 */
package app.libversion;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.Set;

public final class LibraryVersionRegistrar implements ComponentFactory {
    /**
     * Shared factory instance; it holds no state of its own.
     */
    public static final LibraryVersionRegistrar INSTANCE = new LibraryVersionRegistrar();

    public final Object create(ComponentContainer container) {
        GlobalVersionRegistry globalVersionRegistry;
        Set<LibraryInfo> libraries = container.setOf(LibraryInfo.class);
        // Double-checked locking. The unsynchronized read of the volatile field skips the lock
        // once the registry exists. The second read inside the lock stops two threads that both
        // saw null from each creating a registry.
        GlobalVersionRegistry registry = GlobalVersionRegistry.instance;
        if (registry == null) {
            synchronized (GlobalVersionRegistry.class) {
                globalVersionRegistry = GlobalVersionRegistry.instance;
                if (globalVersionRegistry == null) {
                    globalVersionRegistry = new GlobalVersionRegistry();
                    GlobalVersionRegistry.instance = globalVersionRegistry;
                }
            }
            registry = globalVersionRegistry;
        }
        return new VersionRecorder(libraries, registry);
    }
}
