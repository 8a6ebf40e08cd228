/*
 * Shows a borderless, transparent dialog about push notifications: one image opens the system
 * app-details settings for this package, the other records pushswitch as "0" in the data
 * preferences and closes the dialog. Back presses are consumed, so only those two controls dismiss
 * it.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class PushSwitchFragmentDialog extends DialogFragment {
    static Context appContext;
    /**
     * The context goes into a static field; onCreateView reads the dialog's own context instead,
     * since the system recreates a shown dialog without calling newInstance.
     */
    public static PushSwitchFragmentDialog newInstance(Context context) {
        appContext = context;
        PushSwitchFragmentDialog frag = new PushSwitchFragmentDialog();
        return frag;
    }
    public SharedPreferences.Editor prefsEditor;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The editor is created on each view creation from the private data preferences file and
        // is used only by the close button.
        prefsEditor = requireContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.fragmentdialog_pushswitch,container,false);

        ImageView openPushSwitch = (ImageView)view.findViewById(R.id.imgbtn_PushSwitchSeting);      //打开APP的详情设置页面
        openPushSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package URI points the app-details screen at this application; the dialog
                // dismisses right after starting it.
                Uri packageURI = Uri.parse("package:" + requireContext().getApplicationContext().getPackageName());      //用对话框所在页面的包名
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageURI);
                startActivity(intent);
                dismiss();
            }
        });

        ImageView pushSwitchClose = (ImageView)view.findViewById(R.id.img_pushswitchClose);
        pushSwitchClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                prefsEditor.putString("pushswitch", "0").commit();
                setCancelable(true);
                dismiss();
            }
        });

        // Returning true for back events with repeat count 0 consumes both the press and the
        // release, so the dialog's own back handling never sees them.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0){
                    return true;
                } else {
                    return false;
                }
            }
        });
        return view;
    }
}
