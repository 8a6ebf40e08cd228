/*
 * Red-envelope dialog that shows how many stocks can be unlocked each day and a 24-hour countdown.
 * It can be closed three ways: tapping the body, tapping the close icon or pressing back. Each way
 * clears the "RedBagFragmentDialog" flag in the "data" preferences and, if the application's
 * binder exists, sends a "closeRedEnvelope" JSON message. Tapping the body also fires
 * DiagnosisStockDetailActivity2.goKListener and reports unlock "1", while the other two ways
 * report "2". unlockChoice must be assigned before buildCloseRequest runs, because the request
 * reads it together with the countdown text.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.BaseDialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.SimpleCountDownTimer;

import org.json.JSONException;
import org.json.JSONObject;

public class RedBagFragmentDialog extends BaseDialogFragment {
	/**
	 * Static, so every instance shares it. newInstance writes it directly and also stores it in
	 * the arguments, and onCreate restores it from the arguments when the fragment is recreated.
	 */
	static String unlockCount;
	public static RedBagFragmentDialog newInstance(String param4) {
		RedBagFragmentDialog newFragment = new RedBagFragmentDialog();
		unlockCount=param4;
		Bundle args = new Bundle();
		args.putString("unlockCount", param4);
		newFragment.setArguments(args);
		return newFragment;
	}


    @Override  
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            unlockCount = getArguments().getString("unlockCount");
        }
    }
    TextView countdownText;
    CountDownTimer countdownTimer;
    String unlockChoice;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    @Nullable  
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	getDialog().requestWindowFeature(Window. FEATURE_NO_TITLE);  
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		prefs = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
		prefsEditor = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        View view = inflater.inflate(R.layout.fragmentdialog_redbag, container, false);
        ImageView imgSwitchimg = (ImageView)view.findViewById(R.id.img_pushswitchimg);
        countdownText = (TextView)view.findViewById(R.id.tv_rb_4);
        TextView unlockCountText = (TextView)view.findViewById(R.id.tv_rb_5);
        unlockCountText.setText("*每日可解锁"+unlockCount+"只股票的所有特权指标");
		// 24L * 60 * 60 * 1000 = 86,400,000 ms, which is one day. When the countdown ends the text
		// is hidden, but it stays in the layout.
		countdownTimer = new SimpleCountDownTimer(24L * 60 * 60 * 1000, countdownText).setOnFinishListener(new SimpleCountDownTimer.OnFinishListener() {
			@Override
			public void onFinish() {
				countdownText.setVisibility(View.INVISIBLE);
			}
		}).start();
        RelativeLayout rl= (RelativeLayout)view.findViewById(R.id.rl_redbag);
        rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DiagnosisStockDetailActivity2.GoKListener listener = DiagnosisStockDetailActivity2.goKListener;
				if (listener != null) {
					listener.onGoK();
				}
				// commit() writes synchronously, so the flag is saved before the message is sent
				// and the dialog is dismissed.
				prefsEditor.putBoolean("RedBagFragmentDialog", false).commit();
              	// Must be set before buildCloseRequest, which copies it into the "unlock" field.
              	unlockChoice="1";
				try {
					if (ApplicationClass.getInstance().mMyBinder!=null) {
						ApplicationClass.getInstance().mMyBinder.sendMessage(buildCloseRequest());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				dismiss();
			}
        });
  		
  		((ImageView)view.findViewById(R.id.img_pushswitchClose)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				prefsEditor.putBoolean("RedBagFragmentDialog", false).commit();
              	unlockChoice="2";
				try {
					if (ApplicationClass.getInstance().mMyBinder!=null) {
						ApplicationClass.getInstance().mMyBinder.sendMessage(buildCloseRequest());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
        });

    	getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Reacts only to the first back ACTION_DOWN, so a held key or the matching
				// ACTION_UP does not send a second message. Returning false still lets the dialog
				// close on back as usual.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
					prefsEditor.putBoolean("RedBagFragmentDialog", false).commit();
		          	unlockChoice="2";
					try {
						if (ApplicationClass.getInstance().mMyBinder!=null) {
							ApplicationClass.getInstance().mMyBinder.sendMessage(buildCloseRequest());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return false;
			}
    	});

        return view;  
    }

    @Override
    public void onDestroyView() {
        // Stops the timer so that it no longer updates a destroyed view.
        countdownTimer.cancel();
        super.onDestroyView();
    }
    /**
     * Builds the close report. member_id defaults to "0" when none is stored. The method needs an
     * attached activity for the version lookup and the countdownText view from onCreateView.
     */
    public String buildCloseRequest() throws JSONException {
        JSONObject json = new JSONObject();
        
        json.put("action", "closeRedEnvelope");
        json.put("member_id", prefs.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        json.put("unlock", unlockChoice);
        json.put("countdown", countdownText.getText().toString());
        System.out.println(json.toString());
        return json.toString();
    }}
