package app.keys;

import java.security.KeyPair;
import java.util.Arrays;

public final class TimedKeyPair {
    public final long timestamp;
    public final KeyPair keyPair;

    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.keyPair.getPublic(), this.keyPair.getPrivate(), this.timestamp});
    }

    public TimedKeyPair(KeyPair keyPair2, long timestamp2) {
        this.keyPair = keyPair2;
        this.timestamp = timestamp2;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof TimedKeyPair)) {
            return false;
        }
        TimedKeyPair keyPair2 = (TimedKeyPair) obj;
        if (this.timestamp != keyPair2.timestamp || !this.keyPair.getPublic().equals(keyPair2.keyPair.getPublic()) || !this.keyPair.getPrivate().equals(keyPair2.keyPair.getPrivate())) {
            return false;
        }
        return true;
    }
}
