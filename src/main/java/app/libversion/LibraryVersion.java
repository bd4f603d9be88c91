/*
 * Immutable value pairing a non-null library name with a non-null version string, with value
 * equality, hashing and a readable string form.
 */
package app.libversion;

public final class LibraryVersion extends LibraryInfo {
    public final String libraryName;
    public final String version;

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LibraryInfo) {
            LibraryVersion libraryVersion = (LibraryVersion) obj;
            if (!this.libraryName.equals(libraryVersion.libraryName) || !this.version.equals(libraryVersion.version)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Throws NullPointerException naming the field if either argument is null. The name is checked
     * first, so passing both as null reports Null libraryName.
     */
    public LibraryVersion(String libraryName, String version) {
        if (libraryName != null) {
            this.libraryName = libraryName;
            if (version != null) {
                this.version = version;
                return;
            }
            throw new NullPointerException("Null version");
        }
        throw new NullPointerException("Null libraryName");
    }

    /**
     * Mixes the two hashes with the multiplier 1000003: the name hash is XORed with it, multiplied
     * by it, then XORed with the version hash. Equal name and version therefore always hash alike.
     */
    public final int hashCode() {
        return (this.libraryName.hashCode() ^ 1000003) * 1000003 ^ this.version.hashCode();
    }

    public final String toString() {
        return "LibraryVersion{libraryName=" + this.libraryName + ", version=" + this.version + "}";
    }
}
