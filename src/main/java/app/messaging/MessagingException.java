/*
 * Checked exception carrying a messaging error string. The constructor lowercases the message
 * under Locale.US before matching it against known codes, so the match ignores case and does not
 * depend on the device locale.
 */
package app.messaging;

import java.util.Locale;

public final class MessagingException extends Exception {
    public MessagingException(String message) {
        super(message);
        // A null message skips the lookup, since lowercasing null would throw.
        if (message != null) {
            // Known error codes; none gets special handling.
            switch (message.toLowerCase(Locale.US)) {
                case "service_not_available":
                    break;
                case "toomanymessages":
                    break;
                case "invalid_parameters":
                    break;
                case "messagetoobig":
                    break;
                case "missing_to":
                    break;
                default:
                    break;
            }
        }
    }
}
