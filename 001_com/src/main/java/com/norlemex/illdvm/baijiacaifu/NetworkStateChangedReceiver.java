/*
 * Listens for connectivity broadcasts and shows toasts: one when every network is gone, one for a
 * connected Wi-Fi network and one for a connected mobile-data network. In the mobile-data case it
 * may also show a dialog built from the network_state_changed layout. That dialog is gated by
 * isAppRunning and by the "is_first_BC" flag in the "data" preferences, and showing it sets the
 * flag to "1". isAppRunning reads the context field that onReceive stores, so it only works after
 * that assignment.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

/**
 * 描述：网络变化监听已经潜在的用户交互可用性的变化广播接收器
 */

public class NetworkStateChangedReceiver extends BroadcastReceiver
{
    /**
     * Overwritten on every onReceive so isAppRunning can reach system services; it holds the
     * context of the latest broadcast.
     */
    private Context context;
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        this.context = context;
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
        {
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            NetworkInfo otherNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
            boolean isNoConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            boolean isFailover = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);
            // The no-connectivity toast does not depend on the checks below, so one broadcast can
            // show it and still go on to examine networkInfo.
            if (isNoConnectivity)
            {
                Toast.makeText(context, "当前网络全部断开", Toast.LENGTH_LONG).show();
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.getState() == NetworkInfo.State.CONNECTED)
            {
                Toast.makeText(context, "当前连接WIFI", Toast.LENGTH_LONG).show();
            }
            else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.getState() == NetworkInfo.State.CONNECTED)
            {
                Toast.makeText(context, "当前连接数据网络", Toast.LENGTH_LONG).show();
                // The dialog shows when isAppRunning is false or the flag is still "0", which is
                // also its value when unset. Example: on the first mobile connection the flag is
                // absent, so it reads "0", the dialog shows and the flag becomes "1". Later, with
                // the app's process in the background, isAppRunning is true and the flag is "1",
                // so no dialog appears.
                if (!isAppRunning() || "0".equals(context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("is_first_BC", "0")))
                {
                    final AlertDialog dialog = new AlertDialog.Builder(context).create();
                    View v = LayoutInflater.from(context).inflate(R.layout.network_state_changed, null);
                    Button continue_using = (Button) v.findViewById(R.id.continue_using);
                    Button stop_using = (Button) v.findViewById(R.id.stop_using);
                    // Both buttons only dismiss the dialog; neither touches preferences or
                    // connectivity.
                    continue_using.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            dialog.dismiss();
                        }
                    });
                    stop_using.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            dialog.dismiss();
                        }
                    });
                    dialog.setView(v);
                    dialog.show();
                    // Written right after show(), so from the first appearance onward the flag
                    // reads "1"; commit writes it synchronously.
                    SharedPreferences.Editor editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                    editor.putString("is_first_BC", "1").commit();
                }
            }
        }
    }


    /**
     * 查找本应用进程，判断其是否在后台或处于锁屏状态
     *
     * @return 找到本应用进程时返回判断结果，否则返回false
     */
    private boolean isAppRunning()
    {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (activityManager == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses())
        {
            // Matching by prefix also accepts any extra process whose name starts with the
            // package, and the first match in the list decides the result.
            if (process.processName.startsWith("com.norlemex.illdvm.baijiacaifu"))
            {
                // Only FOREGROUND or VISIBLE importance counts as foreground; any other level
                // counts as background.
                boolean isBackGround = !(process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE);
                boolean isLockedState = keyguardManager.inKeyguardRestrictedInputMode();

                return isBackGround || isLockedState;
            }
        }
        // Reached when no running process name starts with the package prefix.
        return false;
    }

}
