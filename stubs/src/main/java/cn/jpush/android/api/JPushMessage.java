// Stand-in for cn.jpush.android.api.JPushMessage (JPush): the result of a tag/alias/mobile-number operation.
package cn.jpush.android.api;

public class JPushMessage {
    public String alias;
    public int sequence;
    public int errorCode;
}
