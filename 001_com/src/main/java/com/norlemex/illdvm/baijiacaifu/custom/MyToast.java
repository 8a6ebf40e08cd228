/*
 * Inflates a custom toast layout, fills in its message and optional image, and shows it centred on
 * screen. resId picks the layout: 0 selects mytoast_notext and -1 selects mytoast_whitebg. A
 * positive value uses the default layout with that image resource, and any other negative value
 * uses the default layout without an image.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.R;

public class MyToast {
    private static Toast currentToast;
    public static void showToast(Context context, int resId, String msg, int dividerY) {
        View view = LayoutInflater.from(context).inflate(R.layout.mytoast, null);
        if (resId==0) {
            view=LayoutInflater.from(context).inflate(R.layout.mytoast_notext,null);
        }
        if (resId==-1){
            view=LayoutInflater.from(context).inflate(R.layout.mytoast_whitebg,null);
        }
        TextView tv = (TextView) view.findViewById(R.id.message);
        if (resId>0) {
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            imageView.setImageResource(resId);
        }

        tv.setText(msg);
        if (currentToast==null) {
            Toast toast = new Toast(context);
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display defaultDisplay = manager.getDefaultDisplay();
            int height = defaultDisplay.getHeight();
            // The vertical offset is the screen height divided by dividerY, for example 1920 / 4 =
            // 480 px from centre. A value of 0 skips the division and keeps the toast centred.
            if (dividerY != 0) {
                toast.setGravity(Gravity.CENTER, 0, height / dividerY);
            } else {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        }
    }

}
