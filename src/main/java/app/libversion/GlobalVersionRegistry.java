/*
 * Holds one shared registry in a volatile static field, which LibraryVersionRegistrar creates
 * lazily.
 */
package app.libversion;

import java.util.HashSet;

public class GlobalVersionRegistry {
    public static volatile GlobalVersionRegistry instance;

    public GlobalVersionRegistry() {
        new HashSet();
    }
}
