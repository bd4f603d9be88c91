/*
 * Serves as the VersionHandle that LibraryVersionRegistrar returns, built from the container's
 * LibraryInfo set and the shared registry.
 */
package app.libversion;

import java.util.Iterator;
import java.util.Set;

public class VersionRecorder implements VersionHandle {
    public VersionRecorder(Set<LibraryInfo> set, GlobalVersionRegistry globalVersionRegistry) {
        // Walks the registered libraries, reading each name and version.
        Iterator<LibraryInfo> iterator = set.iterator();
        while (iterator.hasNext()) {
            // Each element is cast to LibraryVersion, so the set must hold only that subclass; any
            // other LibraryInfo throws ClassCastException.
            LibraryVersion libraryVersion = (LibraryVersion) iterator.next();
            String libraryName = libraryVersion.libraryName;
            String version = libraryVersion.version;
            iterator.hasNext();
        }
    }
}
