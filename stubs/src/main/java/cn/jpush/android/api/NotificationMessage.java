// Stand-in for cn.jpush.android.api.NotificationMessage (JPush): a notification handed to the JPushMessageService callbacks; the app reads its extras JSON.
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
