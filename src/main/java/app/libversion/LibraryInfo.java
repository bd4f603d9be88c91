/*
 * Abstract base type for library records; LibraryVersion extends it.
 */
package app.libversion;

public abstract class LibraryInfo {
    public LibraryInfo() {
    }
}
