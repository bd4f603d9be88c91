/*
 * Mutable wrapper around a token string, with value equality, hashing and a labeled toString built
 * with the Play services Objects helpers.
 */
package app.token;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public class Token {
    /**
     * Public and non-final, so changing it while a Token is a hash key changes its hash.
     */
    public String token;

    @Override
    public int hashCode() {
        // Hashing a one-element array stays consistent with equals, which treats two null tokens
        // as equal.
        return Arrays.hashCode(new Object[]{this.token});
    }

    public Token(String token) {
        this.token = token;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Token)) {
            return false;
        }
        return Objects.equal(this.token, ((Token) obj).token);
    }

    public String toString() {
        Objects.ToStringHelper objectInfo = Objects.toStringHelper(this);
        objectInfo.add("token", this.token);
        return objectInfo.toString();
    }
}
