/*
 * Shows a full-screen dialog for naming a new stock group. On confirm it strips spaces from the
 * typed name and rejects an empty one. When one of two static listeners is set, it checks the name
 * against that listener's local groups before calling the abstract onCreate. For any non-empty
 * name it may also signal OptionalFragment through LiveDataBus. Layout, focus and dismissal use
 * the same popup setup as the other dialogs in this package.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.baijiacaifu.StockGroup;
import com.norlemex.illdvm.baijiacaifu.BaseActivity;
import com.norlemex.illdvm.baijiacaifu.DiagnosisStockDetailActivity2;
import com.norlemex.illdvm.baijiacaifu.OptionalFragment;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class GroupPopupWindow extends PopupWindow {
	/**
	 * Set back to true on each confirm that reaches the duplicate check, and set to false when a
	 * duplicate is found.
	 */
	private boolean nameValid;

	public GroupPopupWindow(final Context context, View anchor, String content) {
		View view = View.inflate(context, R.layout.popwindow_group, null);
		TextView tv_content = (TextView) view.findViewById(R.id.dialog_title);
		TextView tv_cancel = (TextView) view.findViewById(R.id.exit_cancel);
		TextView tv_confirm = (TextView) view.findViewById(R.id.exit_ok);


		final EditText groupEdit =(EditText) view.findViewById(R.id.group_edit);
		tv_content.setText(content);
		// 取消按钮
		tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
		// 确定按钮
		tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// replace removes every space, not just the ones at the ends: "my group" becomes
				// "mygroup", and a name made only of spaces becomes empty.
				String groupName = groupEdit.getText().toString().replace(" ", "");
				if(groupName.equals("")){
					Toast.makeText(context, "分组名称不能为空", Toast.LENGTH_SHORT).show();
				}	else {
					// If neither listener is set, no duplicate check runs and this click never
					// calls onCreate.
					if (BaseActivity.checkLocalGroupListener != null || DiagnosisStockDetailActivity2.checkLocalGroupListener != null) {

						nameValid = true;

						List<StockGroup> localGroups = new ArrayList<>();
						// BaseActivity's listener takes priority; the detail activity's listener
						// is used only when the first one is null.
						BaseActivity.CheckLocalGroupListener checkLocalGroupListener2 = BaseActivity.checkLocalGroupListener;

						if (checkLocalGroupListener2 != null) {
							localGroups = checkLocalGroupListener2.getLocalGroups();
						} else {
							DiagnosisStockDetailActivity2.CheckLocalGroupListener checkLocalGroupListener1 = DiagnosisStockDetailActivity2.checkLocalGroupListener;
							if(checkLocalGroupListener1 != null) {
								localGroups = checkLocalGroupListener1.getLocalGroups();
							}
						}

						for (int i = 0; i < localGroups.size(); i++) {

							// The comparison is exact and case-sensitive against the
							// space-stripped name, so "Tech" does not match "tech"; the first
							// match ends the loop.
							if(localGroups.get(i).getStockGroup_name().equals(groupName)) {
								Toast.makeText(context, "分组名称已存在", Toast.LENGTH_SHORT).show();
								nameValid = false;
								break;
							}
						}
						if(nameValid) {onCreate(groupName);}
					}

					// This runs for any non-empty name, whether or not a group was created. It
					// posts false on the OptionalFragment_initG channel when that fragment is
					// prepared or has loaded once.
					if(OptionalFragment.isPrepared || OptionalFragment.hasLoadedOnce) {
						Log.v("TAG","103==");
						LiveDataBus.get().with("OptionalFragment_initG").setValue(false);
					}
				}

            }
        });
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		this.setClippingEnabled(false);


		// 通过反射让弹窗铺满整个屏幕（包括状态栏）
		try {
			Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
			mLayoutInScreen.setAccessible(true);
			mLayoutInScreen.set(this, true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		this.setOutsideTouchable(true);
		// Focus is off before showing and on afterwards, each time with update(), so the shown
		// window becomes focusable and the EditText can receive typed input.
		this.setFocusable(false);
		this.update();

		this.setContentView(view);
		this.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		this.setFocusable(true);
		this.update();
        // 点击后消失
		anchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// The delayed dismiss replaces any click listener the anchor had and closes the
				// popup 500 ms after the anchor is clicked.
				new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 500);
            }
        });

		view.setClickable(false);

	}

	/**
	 * 点击确定回调--创建分组
	 */
	public abstract void onCreate(String name);

	/**
	 * 点击取消回调
	 */
	public abstract void onCancel();
}
