/*
 * Shows a help and customer-service web page in a full-width WebView and lets the page call back
 * into the app. initViews sets the layout, initData binds the title bar and backgrounds and then
 * calls loadHelpUrl. loadHelpUrl builds the page address from the goods_type extra, the stored
 * member_id and the app version, and registers this activity with the page as "wst". The title-bar
 * back button and the hardware back key both step back through the WebView history before leaving
 * the activity, and every onResume reloads the page.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.PayWapLink;

public class HelpCenter2Activity extends BaseActivityNoNight {


	public WebView webView;

	private TextView titleTextView;
	private ImageButton leftButton;
	private ImageButton rightButton;
	RelativeLayout rootLayout;
	LinearLayout push_detail_layout;

	private int goods_type2;



	/**
	 * A null extras bundle is skipped, so the target activity starts with a bare intent.
	 */
	@Override
    public void startActivityWithExtras(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }
    
	/**
     * 初始化数据
     */
    @Override
    public void initData() {
		// When the starting intent has no goods_type extra, 0 is used and ends up in the URL as
		// goods_type/0.
		goods_type2 = getIntent().getIntExtra("goods_type", 0);
		Log.v("TAG", "HelpCenter2Activity goods_type="+goods_type2);


		webView = (WebView) findViewById(R.id.wv);
		titleTextView = (TextView) findViewById(R.id.title_textview);
		// The text is set but the view is hidden at once, so no title shows in this screen.
		titleTextView.setText("帮助与客服");
        titleTextView.setVisibility(View.GONE);
        leftButton = (ImageButton) findViewById(R.id.title_left_btn);
        leftButton.setBackground(getResources().getDrawable(R.mipmap.ico_sun_back));

        rightButton = (ImageButton) findViewById(R.id.title_right_btn);
        rightButton.setVisibility(View.GONE);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_1);

        // The root layout and the detail layout get the same pay_wap_Color so the area around the
        // WebView matches.
        rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.pay_wap_Color));

        push_detail_layout = (LinearLayout) findViewById(R.id.push_detail_main);
        push_detail_layout.setBackgroundColor(ContextCompat.getColor(context, R.color.pay_wap_Color));

		//加载页面
		loadHelpUrl();

    }

	/**
	 * Called from page script through the "wst" object; only the "chat1v1" action does anything,
	 * and it opens chat via NetWork.checkBindPhoneThenChat. A null first argument throws from
	 * equals.
	 */
	@JavascriptInterface
	@NotProguard
	public void JumpPay(String fileUrl1, String fileUrl2, String fileUrl3) {
		System.out.println("fileUrl2="+fileUrl1+";"+fileUrl2+";"+fileUrl3);
		if(fileUrl1.equals("chat1v1")) {
			NetWork.checkBindPhoneThenChat(context, "");
		}
	}


    @Override
    public void initViews() {
        // 绑定布局指定的XML文件。
        setContentView(R.layout.activity_single_pay_wap);

    }
    
    @Override
    public void initListeners() {
    	// Needs leftButton from initData; walks back one WebView page if there is one, otherwise
    	// leaves the activity.
    	leftButton.setOnClickListener(new View.OnClickListener() {
  			
  			@Override
  			public void onClick(View v) {
  				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					onBackPressed();
				}
  			}
  		});
    }


    /**
     * Applies the shared PayWapLink WebView setup, then loads HELP_CUSTOMER plus path segments;
     * for goods_type 2 and no stored member the tail is
     * goods_type/2/member_id/0/app_version/<version>.
     */
    public WebView loadHelpUrl() {
		PayWapLink.allWebview(webView,context);
		System.out.println("帮助与客服" + PayWapLink.HELP_CUSTOMER+"goods_type/"+goods_type2+"/member_id/"+preferences.getString("member_id", "0")+"/app_version/"+MyUtils.getLocalVersion(getApplicationContext()));
		webView.loadUrl(PayWapLink.HELP_CUSTOMER+"goods_type/"+goods_type2+"/member_id/"+preferences.getString("member_id", "0")+"/app_version/"+MyUtils.getLocalVersion(getApplicationContext()));
		// Page script reaches JumpPay through the name "wst".
		webView.addJavascriptInterface(HelpCenter2Activity.this, "wst");

		return webView;
	}

    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed while web history remains; only at the first page does the default back
		// handling run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
    protected void onPause() {
		super.onPause();
    }

	@Override 
	protected void onResume() {
		super.onResume();
		// The fullscreen layout flag is set again on each resume, and the reload refreshes the
		// page every time the activity returns to the front.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		webView.reload();
	}

    
}
