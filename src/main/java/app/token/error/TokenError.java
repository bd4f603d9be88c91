/*
 * Firebase exception subtype that carries only a message.
 */
package app.token.error;

import com.google.firebase.FirebaseException;

public class TokenError extends FirebaseException {
    public TokenError(String message) {
        super(message);
    }
}
