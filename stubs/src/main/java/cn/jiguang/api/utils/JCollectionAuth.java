// Stand-in for cn.jiguang.api.utils.JCollectionAuth (JCore): the data-collection consent switches; kept only.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    private static boolean auth;
    private static boolean autoWakeup = true;

    public static void setAuth(Context context, boolean isAuth) {
        auth = isAuth;
    }

    public static void enableAutoWakeup(Context context, boolean enable) {
        autoWakeup = enable;
    }
}
