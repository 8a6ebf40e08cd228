/*
 * Shows a transparent, untitled pop-up dialog and decides what follows when its close button is
 * tapped. create stores its JSON in a static field that every instance shares, and the close
 * handler reads that field later. So create must run before the close button is used, and the most
 * recent call's data is the one used. Closing either hands the parsed pop_data to the main
 * screen's pop listener or dismisses with a version-update callback. The first back-key press is
 * swallowed, so the dialog stays up.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.BaseDialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.norlemex.illdvm.baijiacaifu.img.ActionSheetDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReminderFragmentDialog extends BaseDialogFragment {

    /**
     * Static, so it holds whatever the latest create call passed, for all instances alike.
     */
    static JSONObject popData;

    public static EventReminderFragmentDialog create(JSONObject data) {
        EventReminderFragmentDialog e = new EventReminderFragmentDialog();
        popData = data;
        return e;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceSate) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View rootView = inflater.inflate(R.layout.fragmentdialog_eventreminder, container, false);
        ImageView imgview = (ImageView) rootView.findViewById(R.id.img_pushswitchimg);
        // A long press opens an action sheet with one item, and choosing that item only dismisses
        // this dialog.
        imgview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new ActionSheetDialog(EventReminderFragmentDialog.this.getActivity()).buildDialog()
                        .addItem("保存到手机相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                EventReminderFragmentDialog.this.dismiss();
                            }
                        }).show();
                return true;
            }
        });

        ImageView imgviewClose = (ImageView) rootView.findViewById(R.id.img_pushswitchClose);
        imgviewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only the exact string "1" takes the pop branch; any other value goes to the
                    // version-update branch. A missing key makes getString throw before dismiss
                    // runs, so the dialog stays open and the exception is only printed.
                    if ("1".equals(popData.getString("is_pop"))) {
                        EventReminderFragmentDialog.this.dismiss();
                        // pop_data is itself JSON text and is parsed a second time here. The
                        // listener is called only when its img_url is not empty.
                        JSONObject obj = new JSONObject(popData.getString("pop_data"));
                        if (!"".equals(obj.getString("img_url"))) {
                            MainActivity.IsPopFragmentDialogListener listener = MainActivity.isPopFragmentDialogListener;
                            if (listener != null)
                                listener.onPopFragmentDialog(obj);
                        }

                    } else {
                        EventReminderFragmentDialog.this.setCancelable(true);
                        EventReminderFragmentDialog.this.dismiss();
                        MainViewPager.VerUpdateListener listener = MainViewPager.verUpdateListener;
                        if (listener != null)
                            listener.verUpdate(null, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //如果返回键出发dialog不消失
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });
        return rootView;
    }


}
