package app.messaging;

import java.util.Locale;

public final class MessagingException extends Exception {
    public MessagingException(String str) {
        super(str);
        if (str != null) {
            // Known error codes; none gets special handling.
            switch (str.toLowerCase(Locale.US)) {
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
