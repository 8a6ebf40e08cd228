/*
 * Dialog shown after an unlock attempt. Values passed to newInstance choose one of three layouts
 * and either a remaining-unlocks message or a "no signal within 5 days" message for a named stock.
 * Its button reads the "do not show again" checkbox. When the box is checked, it clears a
 * type-specific flag in the "data" preferences, then sends a "closeUnlockRedEnvelope" JSON message
 * and dismisses. The back key is swallowed, so the button is the only way to close the dialog.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.BaseDialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RedBagOKFragmentDialog extends BaseDialogFragment {
	/**
	 * All of these are static and are not stored in the arguments. Every instance, including a
	 * recreated one, uses whatever the most recent newInstance call set.
	 */
	static String remainingCount;
	static String layoutOrientation;
	static String layoutType;
	static String stockName;
	static Context appContext;
	public static RedBagOKFragmentDialog newInstance(String param10,String param20,String param30,String param40) {
		RedBagOKFragmentDialog newFragment = new RedBagOKFragmentDialog();
		remainingCount=param10;
		layoutOrientation=param20;
		layoutType=param30;
		stockName=param40;

		return newFragment;
	}


    @Override  
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	String rememberChoice;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    @Nullable  
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	getDialog().requestWindowFeature(Window. FEATURE_NO_TITLE);  
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		View view;
		// Layout selection works as follows. vertical with type "1" uses vertical_1. vertical with
		// any other type uses vertical_2. Any other orientation with type "1" uses horizontal_1.
		// Everything else falls back to vertical_2.
		if ("vertical".equals(layoutOrientation)) {
			if ("1".equals(layoutType)) {
				view = inflater.inflate(R.layout.fragmentdialog_redbagok_vertical_1, container, false);
			}else{
				view = inflater.inflate(R.layout.fragmentdialog_redbagok_vertical_2, container, false);
			}
		}else{
			if ("1".equals(layoutType)) {
				view = inflater.inflate(R.layout.fragmentdialog_redbagok_horizontal_1, container, false);
			}else{
				view = inflater.inflate(R.layout.fragmentdialog_redbagok_vertical_2, container, false);
			}
		}
		ImageView imgSwitchimg = (ImageView)view.findViewById(R.id.img_pushswitchimg);
		TextView remainingCountText = (TextView)view.findViewById(R.id.tv_rb_2);
		LinearLayout chk = (LinearLayout) view.findViewById(R.id.ll_cb);
		final CheckBox checkBox = (CheckBox) view.findViewById(R.id.chk_sel);
		prefs = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
		prefsEditor = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		if ("1".equals(layoutType)) {
			// Integer.parseInt throws on a null or non-numeric count. A count of "3" shows the
			// remaining-unlocks text with 3, while "0" or a negative value shows the used-up text.
			if (Integer.parseInt(remainingCount) >= 1) {
				remainingCountText.setText("还可解锁" + remainingCount + "只股票，每日9:00重置");
			} else {
				remainingCountText.setText("解锁股票次数已用尽，每日9:00重置");
			}
		}else{
			remainingCountText.setText(stockName+"5日内暂未发生信号");
		}
		// Lets a tap anywhere in the row flip the checkbox, not only a tap on the box itself.
		chk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkBox.isChecked()) {
					checkBox.setChecked(false);

				}else{
					checkBox.setChecked(true);
				}
			}
		});
        Button btn = (Button) view.findViewById(R.id.btn_redbag);
  		
  		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("vertical".equals(layoutOrientation)) {
					// Only a vertical dialog of type "2" notifies finish3Listener, and only when
					// one is registered.
					if ("2".equals(layoutType)) {
						DiagnosisStockDetailActivity2.Finish3Listener listener3 = DiagnosisStockDetailActivity2.finish3Listener;
						if (listener3 != null) {
							listener3.onFinish3();
						}
					}
				}else{
					KLineMainActivity.Finish2Listener listener2 = KLineMainActivity.finish2Listener;
				}
				// When checked, the dialog reports remember "1" and sets RedBagOKFragmentDialog_1
				// or _2 to false depending on the type. When unchecked, it reports "2" and writes
				// nothing.
				if (checkBox.isChecked()) {
					rememberChoice="1";
					if ("1".equals(layoutType)) {
						prefsEditor.putBoolean("RedBagOKFragmentDialog_1", false).commit();
					}else{
						prefsEditor.putBoolean("RedBagOKFragmentDialog_2", false).commit();
					}
				}else{
					rememberChoice="2";
				}
				try {
					// The message is sent only when both appContext and the application's binder
					// are non-null. Otherwise the dialog simply dismisses.
					if (appContext!=null&&ApplicationClass.getInstance().mMyBinder!=null) {
						ApplicationClass.getInstance().mMyBinder.sendMessage(buildCloseUnlockRequest());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismiss();
			}
        });
    	getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consumes both the down and up events of a back press that has repeat count 0, so
				// back never cancels this dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					return true;
				}
				return false;
			}
    	});

        return view;
    }
    /**
     * member_id defaults to "0". "remember" holds the value the button handler set just before
     * calling this method, and an attached activity is needed for the version lookup.
     */
    public String buildCloseUnlockRequest() throws JSONException {
        JSONObject json = new JSONObject();
        
        json.put("action", "closeUnlockRedEnvelope");
        json.put("member_id", prefs.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        json.put("remember", rememberChoice);
        System.out.println(json.toString());
        return json.toString();
    }}
