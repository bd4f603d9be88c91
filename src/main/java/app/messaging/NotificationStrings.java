/*
 * Holds one compile-time int constant, fcm_fallback_notification_channel_label.
 */
package app.messaging;

public final class NotificationStrings {
    public static final int fcm_fallback_notification_channel_label = 2131755067;
}
