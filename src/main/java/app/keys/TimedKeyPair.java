/*
 * Pairs a key pair with a long timestamp as an immutable value. Equality and hashing use the
 * public key, the private key and the timestamp together.
 */
package app.keys;

import java.security.KeyPair;
import java.util.Arrays;

public final class TimedKeyPair {
    public final long timestamp;
    public final KeyPair keyPair;

    /**
     * Hashes the public key, the private key and the boxed timestamp in that order. This matches
     * the fields equals compares, so equal instances always give equal hashes.
     */
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.keyPair.getPublic(), this.keyPair.getPrivate(), this.timestamp});
    }

    public TimedKeyPair(KeyPair keyPair, long timestamp) {
        this.keyPair = keyPair;
        this.timestamp = timestamp;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof TimedKeyPair)) {
            return false;
        }
        TimedKeyPair other = (TimedKeyPair) obj;
        if (this.timestamp != other.timestamp || !this.keyPair.getPublic().equals(other.keyPair.getPublic()) || !this.keyPair.getPrivate().equals(other.keyPair.getPrivate())) {
            return false;
        }
        return true;
    }
}
