package app.keys;

import java.security.KeyPair;
import java.util.Arrays;

public final class TimedKeyPair {
    public final long timestamp;
    public final KeyPair keyPair;

    public final int hashCode() {
        Object[] objArr = new Object[3];
        objArr[0] = this.keyPair.getPublic();
        objArr[1] = this.keyPair.getPrivate();
        objArr[2] = Long.valueOf(this.timestamp);
        return Arrays.hashCode(objArr);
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
