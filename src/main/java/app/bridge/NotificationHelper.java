/*
 * Static steps that create the high-importance "chat" channel and set its description, vibration
 * and badge. Nothing here registers the channel with NotificationManager; the caller does that.
 */
package app.bridge;

import android.app.NotificationChannel;
import android.app.NotificationManager;

// Builds the chat notification channel (API 26+).
public final class NotificationHelper {
    public static void noOpLock() {
    }

    public static NotificationChannel createChatChannel() {
        return new NotificationChannel("chat", "Chat messages", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void applyChatDescription(NotificationChannel channel) {
        channel.setDescription("New chat messages");
    }

    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void enableBadge(NotificationChannel channel) {
        channel.setShowBadge(true);
    }
}
