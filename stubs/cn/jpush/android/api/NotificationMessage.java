// Stand-in for the JPush Android SDK's NotificationMessage, which no registry serves: only the fields this project
// reads.
package cn.jpush.android.api;

public class NotificationMessage {

    /** The notification's text. */
    public String notificationContent;

    /** The extras sent with the notification, as a JSON string. */
    public String notificationExtras;
}
