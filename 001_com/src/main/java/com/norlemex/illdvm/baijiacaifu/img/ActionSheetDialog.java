/*
 * Builds a bottom sheet of tappable text rows above a cancel button. Calls must come in this
 * order: construct, buildDialog, any number of addItem calls, then show. buildDialog inflates the
 * layout and creates the Dialog. addItem only stores SheetItems. show turns the stored items into
 * TextViews each time it runs, then shows the dialog. Each row closes the sheet and passes its
 * 1-based position to its own listener.
 */
package com.norlemex.illdvm.baijiacaifu.img;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单：若干选项和一个“取消”。点选项先关闭菜单，再通知该选项的监听（which 从 1 数起）。
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout contentLayout;
    /**
     * Stays null until the first addItem. setSheetItems treats null as "no rows".
     */
    private List<SheetItem> sheetItems;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Must run before show, because show uses dialog and contentLayout, which this method sets.
     */
    public ActionSheetDialog buildDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        // A minimum width of the full screen width makes the sheet span edge to edge.
        view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_content);
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet; no item listener is called.
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // The window sits at the bottom-left with zero offsets, so it rests on the bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * Rows appear in the order added, and that order sets the number passed to onItemClick.
     */
    public ActionSheetDialog addItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
        if (sheetItems == null) {
            sheetItems = new ArrayList<>();
        }
        sheetItems.add(new SheetItem(name, color, listener));
        return this;
    }

    public void show() {
        setSheetItems();
        dialog.show();
    }

    private void setSheetItems() {
        // Clearing first means a second show does not duplicate the rows.
        contentLayout.removeAllViews();
        if (sheetItems == null) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Counting from 1 means the first added item reports which = 1, not 0.
        for (int i = 1; i <= sheetItems.size(); i++) {
            final int index = i;
            final SheetItem item = sheetItems.get(i - 1);
            TextView textView = new TextView(context);
            textView.setText(item.name);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.WHITE);
            textView.setTextColor(Color.parseColor(item.color.getName()));
            // Row height is 45 dp rounded; at density 3 that is 135.5, which truncates to 135 px.
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * density + 0.5f)));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is already closed when the item's listener runs.
                    dialog.dismiss();
                    item.itemClickListener.onItemClick(index);
                }
            });
            contentLayout.addView(textView);
        }
    }

    public interface OnSheetItemClickListener {
        void onItemClick(int which);
    }

    private static class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        /**
         * The only color on offer; its hex string goes to Color.parseColor for the row text.
         */
        Blue("#037BFF");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        String getName() {
            return name;
        }
    }
}
