// Stand-in for cn.jiguang.api.JCoreInterface (JCore): the core SDK switch the app sets; kept only.
package cn.jiguang.api;

public class JCoreInterface {
    private static boolean debugMode;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }
}
