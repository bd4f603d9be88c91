/*
 * Empty interface that VersionRecorder implements.
 */
package app.libversion;

public interface VersionHandle {
}
