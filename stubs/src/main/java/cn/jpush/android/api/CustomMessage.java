// Stand-in for cn.jpush.android.api.CustomMessage (JPush): a custom (pass-through) message handed to JPushMessageService.onMessage.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
    public String extra;
}
