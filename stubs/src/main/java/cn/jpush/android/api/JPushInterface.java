// Stand-in for cn.jpush.android.api.JPushInterface (JPush): a push service that is not rebuilt; init makes and keeps a registration id and sends it to the app's declared JPushMessageService, alias and stop are kept.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.UUID;

import cn.jpush.android.service.JPushMessageService;

public class JPushInterface {
    private static final String PREFS = "cn.jpush.android.stand_in";
    private static boolean debugMode;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putBoolean("stopped", false).apply();
        String rid = prefs.getString("registration_id", "");
        if (rid.isEmpty()) {
            // The id is a random local value here; the real SDK gets it by registering with the
            // JPush server.
            rid = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString("registration_id", rid).apply();
        }
        Intent intent = new Intent(JPushMessageService.ACTION).setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(intent, 0);
        if (services != null && !services.isEmpty()) {
            intent.setClassName(app, services.get(0).serviceInfo.name);
            intent.putExtra(JPushMessageService.EXTRA_REGISTRATION_ID, rid);
            try {
                app.startService(intent);
            } catch (IllegalStateException | SecurityException e) {
                // the service cannot be started from here
            }
        }
    }

    public static String getRegistrationID(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString("registration_id", "");
    }

    /**
     * The alias is only stored here; the real call sends it to the server and reports through
     * onAliasOperatorResult, which this stub never calls.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putString("alias", alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().remove("alias").apply();
    }

    public static void stopPush(Context context) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putBoolean("stopped", true).apply();
    }
}
