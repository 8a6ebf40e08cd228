/*
 * Lets the user choose a light or dark market theme, which is stored as the "isNight" preference,
 * and marks the chosen preview. The value found on entry is kept in nightMode. On exit through the
 * title button or the back key, a changed value leads to LiveUtils.remove, the toast layout, and a
 * reCreate request to MainViewPager before the screen finishes with result 2. initViews looks up
 * views in the layout that initData sets, so initData has to run first. onResume and onPause send
 * JSON messages through the application binder only when that binder exists.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.LiveUtils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketThemeActivity extends BaseActivity {
	private ImageButton leftButton;
	private TextView rightButton;
	private TextView titleTextView;
	RelativeLayout whiteThemeLayout;
	RelativeLayout blackThemeLayout;
	ImageView whiteThemePreview;
	ImageView blackThemePreview;
	RelativeLayout toastLayout;
	boolean nightMode;
	@Override
	public void initViews() {
		leftButton = (ImageButton) findViewById(R.id.title_left_btn);
		rightButton = (TextView) findViewById(R.id.title_right_btn);
		titleTextView = (TextView) findViewById(R.id.title_textview);
		titleTextView.setText("行情主题");
		
		rightButton.setVisibility(View.GONE);
		
		whiteThemeLayout = (RelativeLayout) findViewById(R.id.rl_white);
		blackThemeLayout = (RelativeLayout) findViewById(R.id.rl_black);
		whiteThemePreview = (ImageView) findViewById(R.id.iv_white_pre);
		blackThemePreview = (ImageView) findViewById(R.id.iv_black_pre);
		toastLayout = (RelativeLayout) findViewById(R.id.linear_toastMain);
		toastLayout.setVisibility(View.GONE);
		// The entry value is kept both here and under "first_isNight". Exit handlers compare it
		// with the live preference to tell whether the theme changed.
		nightMode = preferences.getBoolean("isNight", false);
		editor.putBoolean("first_isNight", nightMode).commit();
		// Both branches mark exactly one preview as selected, matching the stored theme.
		if (!preferences.getBoolean("isNight", false)){
			whiteThemePreview.setBackgroundResource(R.mipmap.ico_choosesel);
			blackThemePreview.setBackgroundResource(R.mipmap.ico_choosenor);
		}else{
			whiteThemePreview.setBackgroundResource(R.mipmap.ico_choosenor);
			blackThemePreview.setBackgroundResource(R.mipmap.ico_choosesel);
		}
	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_market_theme);
	}

	@Override
	public void initListeners() {
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A change is detected only by comparing booleans. Choosing dark and then light
				// again leaves nightMode equal to the preference, so nothing is recreated.
				if (nightMode != preferences.getBoolean("isNight", false)){

					// Any exception from LiveUtils.remove is swallowed, so the toast, the recreate
					// request and finish still run.
					try {
						if (ApplicationClass.getContext() != null) {
							LiveUtils.remove(getApplicationContext());
						}
					} catch (Exception e) {
					}
					toastLayout.setVisibility(View.VISIBLE);
					if (null != MainViewPager.reCreateListener) {
						MainViewPager.reCreateListener.reCreate();
					}
					Intent intent = new Intent();
					// Result code 2 is returned whether or not the theme changed, so the caller
					// cannot tell the two cases apart from the code.
					setResult(2, intent);
					finish();
				
				}else {
					Intent intent = new Intent();
					setResult(2, intent);
					finish();
			
				}
		}
		});
		
		whiteThemeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//选择白色皮肤
					whiteThemePreview.setBackgroundResource(R.mipmap.ico_choosesel);
					blackThemePreview.setBackgroundResource(R.mipmap.ico_choosenor);
					// Both theme choices write DAY_AND_NIGHT as 1. Only "isNight" records which
					// theme was picked.
					editor.putInt("DAY_AND_NIGHT", 1).commit();
					editor.putBoolean("isNight", false).commit();
			}
		});
		blackThemeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//选择深色皮肤
					whiteThemePreview.setBackgroundResource(R.mipmap.ico_choosenor);
					blackThemePreview.setBackgroundResource(R.mipmap.ico_choosesel);
					editor.putInt("DAY_AND_NIGHT", 1).commit();
					editor.putBoolean("isNight", true).commit();

			}
		});
		
	}
	/**
	 * Builds a JSON string holding the screen name, the stored member_id ("0" if absent) and the
	 * app version.
	 */
	public String buildRequestBody() throws JSONException{
		
		JSONObject msgObject = new JSONObject();
		msgObject.put("action", "MarketThemeActivity");
		msgObject.put("member_id", preferences.getString("member_id", "0"));
		msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		Log.e("TAG", "msgObject80="+msgObject.toString());
		
		return msgObject.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (context != null ) {
				if (ApplicationClass.getInstance().mMyBinder != null) {
					ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestBody());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		// Mirrors onResume but sends the leave message instead.
		try {
			if (context != null ) {
				if (ApplicationClass.getInstance().mMyBinder != null) {
					ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// The back key follows the same exit path as the title-bar button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {if (nightMode != preferences.getBoolean("isNight", false)){
			// Here LiveUtils.remove runs without the context check or the try used by the button
			// handler.
			LiveUtils.remove(getApplicationContext());
			toastLayout.setVisibility(View.VISIBLE);
			if (null != MainViewPager.reCreateListener) {
				MainViewPager.reCreateListener.reCreate();
			}
			Intent intent = new Intent();
			setResult(2, intent);
			finish();
		
		}else {
			Intent intent = new Intent();
			setResult(2, intent);
			finish();
	
		}
		}
		// False is returned for every key, including back after finish has been called.
		return false;
	}

	@Override
	public void startPage(Class<?> paramClass, Bundle paramBundle) {
	}
	
}
