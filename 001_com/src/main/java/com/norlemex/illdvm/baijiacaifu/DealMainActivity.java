/*
 * Shows a trading-entry screen for two traders from JSON cached in preferences and lets the user
 * mark one of them as the default. initData sets the layout, and initViews needs it to bind views,
 * fill the ad and trader panels from cached JSON and mark the saved default. The title's right
 * button switches between normal mode and edit mode. Confirming an edit saves the choice under
 * "first_isCheck", posts an AES-encrypted setDefaultTrader request and notifies MyActivity. The
 * response callback writes fresh ad and trader JSON back into the same preference keys that
 * initViews reads.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealMainActivity extends BaseActivity {
    /**
     * Static handle to the screen, assigned in initViews, so it points at the most recently
     * initialised instance.
     */
    public static DealMainActivity instance;
    ImageButton leftButton;
    TextView titleLeftText;
    TextView rightButton;
    TextView dgDescText;
    TextView ajDescText;
    ImageView dgCheckIcon;
    ImageView ajCheckIcon;
    RelativeLayout whiteOptionLayout;
    RelativeLayout blackOptionLayout;
    RelativeLayout dgBottomWithButtons;
    RelativeLayout dgLeftPanel;
    RelativeLayout dgRightPanel;
    RelativeLayout dgRightTagPanel;
    RelativeLayout dgBottomSimple;
    RelativeLayout ajBottomWithButtons;
    RelativeLayout ajLeftPanel;
    RelativeLayout ajRightPanel;
    RelativeLayout ajRightTagPanel;
    RelativeLayout ajBottomSimple;
    TextView dgLeftButtonText;
    TextView dgRightButtonText;
    TextView dgTagText;
    TextView ajLeftButtonText;
    TextView ajRightButtonText;
    TextView ajTagText;
    ImageView whiteCheckIcon;
    ImageView blackCheckIcon;
    /**
     * Default read from "first_isCheck" at init: 0 means no default, 1 means the first trader (dg
     * row and white option), 2 means the second trader (aj row and black option).
     */
    int savedCheckState;
    /**
     * Pending choice while editing; it is committed to preferences on confirm and reset from
     * preferences on cancel.
     */
    int selectedCheckState;
    private ImageView placeholderImage;
    private ImageView adImage;
    JSONObject adInfo;
    JSONObject dgTraderInfo;
    JSONObject ajTraderInfo;
    /**
     * 1 is normal mode and 2 is edit mode; the right title button flips between them.
     */
    int editMode = 1;

    /**
     * 设置默认交易商请求
     */
    private void sendSetDefaultRequest() {
        // Building and encrypting happen inside the try, so a JSONException or encryption error is
        // only printed and no request is sent.
        try {
            String requestJson = buildDefaultTraderParams();
            System.out.println("request_deal=" + requestJson);
            // The JSON is AES-encrypted with the key and IV string resources, then sent as a form
            // body of the shape para=<ciphertext>.
            String encryptedPara = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), requestJson);
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url))
                    .content(encryptedPara)
                    .tag(buildDefaultTraderParams())
                    .build()
                    .execute(new MyStringCallback2());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the setDefaultTrader reply; network errors reach the empty onError and are dropped
     * without feedback.
     */
    public class MyStringCallback2 extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // The reply is decrypted with the same key and IV as the request; if decryption or
                // parsing fails, the catch below prints the error and nothing is stored.
                String decrypted = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                System.out.println("response_deal=" + decrypted);
                JSONObject jsonObject = new JSONObject(decrypted);
                String result = jsonObject.getString("result");
                // A result of "0" is success, "2" shows the server message, and any other result
                // is ignored.
                if ("0".equals(result)) {
                    JSONObject dataObj = new JSONObject(jsonObject.getString("data"));
                    // The raw data string replaces the cached ad and trader JSON that initViews
                    // parses. These commits run before trader_list is read, so a reply missing
                    // trader_list still updates these two keys.
                    editor.putString("memberLoginsLog_data4", jsonObject.getString("data")).commit();
                    // The server's have_default overwrites the locally confirmed default; optInt
                    // yields 0 when the key is absent.
                    editor.putInt("first_isCheck", dataObj.optInt("have_default")).commit();

                    JSONArray tradersArray = dataObj.getJSONArray("trader_list");
                    if (tradersArray.length() > 0) {
                        for (int i = 0; i < tradersArray.length(); i++) {
                            // Entries are matched by exact trader name. Other names are skipped,
                            // and if a name repeats, the later entry overwrites the earlier one.
                            if ("东莞证券".equals(tradersArray.getJSONObject(i).getString("trader_name"))) {
                                editor.putString("data4_dg", tradersArray.getJSONObject(i).toString()).commit();
                            } else if ("爱建证券".equals(tradersArray.getJSONObject(i).getString("trader_name"))) {
                                editor.putString("data4_aj", tradersArray.getJSONObject(i).toString()).commit();
                            }
                        }
                    }
                } else if ("2".equals(result)) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initViews() {
        instance = this;
        context = this;

        leftButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleLeftText = (TextView) findViewById(R.id.title_left_tv);
        titleLeftText.setVisibility(View.GONE);
        rightButton = (TextView) findViewById(R.id.title_right_btn);
        rightButton.setText("设置默认");
        placeholderImage = (ImageView) findViewById(R.id.iv_1);
        adImage = (ImageView) findViewById(R.id.pic_gg);
        dgDescText = (TextView) findViewById(R.id.tv_dgzq_txt);
        ajDescText = (TextView) findViewById(R.id.tv_ajzq_txt);
        dgCheckIcon = (ImageView) findViewById(R.id.iv_dgzq);
        dgCheckIcon.setVisibility(View.GONE);
        ajCheckIcon = (ImageView) findViewById(R.id.iv_ajzq);
        ajCheckIcon.setVisibility(View.GONE);
        dgBottomWithButtons = (RelativeLayout) findViewById(R.id.rl_3_bottom);
        dgLeftPanel = (RelativeLayout) findViewById(R.id.rl_rl_3_bottom_left);
        dgRightPanel = (RelativeLayout) findViewById(R.id.rl_rl_3_bottom_right);
        dgRightTagPanel = (RelativeLayout) findViewById(R.id.rl_rl_3_bottom_right_r);
        dgBottomSimple = (RelativeLayout) findViewById(R.id.rl_3_bottom_1);
        ajBottomWithButtons = (RelativeLayout) findViewById(R.id.rl_4_bottom);
        ajLeftPanel = (RelativeLayout) findViewById(R.id.rl_rl_4_bottom_left);
        ajRightPanel = (RelativeLayout) findViewById(R.id.rl_rl_4_bottom_right);
        ajRightTagPanel = (RelativeLayout) findViewById(R.id.rl_rl_4_bottom_right_r);
        ajBottomSimple = (RelativeLayout) findViewById(R.id.rl_4_bottom_1);
        dgLeftButtonText = (TextView) findViewById(R.id.tv_dg_deal);
        dgRightButtonText = (TextView) findViewById(R.id.tv_rl_3_bottom_right);
        dgTagText = (TextView) findViewById(R.id.tv_rl_3_bottom_right_r);
        ajLeftButtonText = (TextView) findViewById(R.id.tv_aj_deal);
        ajRightButtonText = (TextView) findViewById(R.id.tv_rl_4_bottom_right);
        ajTagText = (TextView) findViewById(R.id.tv_rl_4_bottom_right_r);
        whiteOptionLayout = (RelativeLayout) findViewById(R.id.rl_white);
        whiteOptionLayout.setVisibility(View.GONE);
        blackOptionLayout = (RelativeLayout) findViewById(R.id.rl_black);
        blackOptionLayout.setVisibility(View.GONE);
        whiteCheckIcon = (ImageView) findViewById(R.id.iv_white_pre);
        blackCheckIcon = (ImageView) findViewById(R.id.iv_black_pre);
        // Both the saved and the pending state start from the stored default, so entering edit
        // mode without a change leaves it as it was.
        savedCheckState = preferences.getInt("first_isCheck", 0);
        selectedCheckState = savedCheckState;

        try {
            // With no cached data the empty string fails to parse. The catch then skips both
            // trader panels, but updateDefaultIcons still runs because it sits after the try.
            adInfo = new JSONObject(preferences.getString("memberLoginsLog_data4", ""));
            // The ad image shows only when ad_img is neither empty nor the literal text "null";
            // otherwise the placeholder stays visible.
            if (!"".equals(adInfo.optString("ad_img")) && !"null".equals(adInfo.optString("ad_img"))) {
                placeholderImage.setVisibility(View.GONE);
                adImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(adInfo.optString("ad_img")).into(adImage);
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking opens the ad page only for a non-empty ad_url, always with an
                        // empty title.
                        if (!"".equals(adInfo.optString("ad_url"))) {
                            Intent intent = new Intent(context, DefaultDetailWapActivity.class);
                            intent.putExtra("wap_url", adInfo.optString("ad_url"));
                            intent.putExtra("wap_title", "");
                            context.startActivity(intent);
                        }
                    }
                });
            } else {
                placeholderImage.setVisibility(View.VISIBLE);
                adImage.setVisibility(View.GONE);
            }

            // If "data4_dg" is missing, parsing throws here and the aj panel below is never filled
            // either.
            dgTraderInfo = new JSONObject(preferences.getString("data4_dg", ""));
            dgDescText.setText(dgTraderInfo.optString("trader_des"));
            dgLeftButtonText.setText(dgTraderInfo.optString("trader_left_button"));
            // Both the right-button text and its URL must be non-empty to show the two-button
            // bottom row; if either is empty, only the simple bottom row shows.
            if (!"".equals(dgTraderInfo.optString("trader_right_button")) && !"".equals(dgTraderInfo.optString("trader_right_url"))) {
                dgBottomWithButtons.setVisibility(View.VISIBLE);
                dgBottomSimple.setVisibility(View.GONE);
                dgRightButtonText.setText(dgTraderInfo.optString("trader_right_button"));
                // The tag panel is hidden when trader_tag_name is empty; the text is set in both
                // branches.
                if ("".equals(dgTraderInfo.optString("trader_tag_name"))) {
                    dgRightTagPanel.setVisibility(View.GONE);
                    dgTagText.setText(dgTraderInfo.optString("trader_tag_name"));
                } else {
                    dgRightTagPanel.setVisibility(View.VISIBLE);
                    dgTagText.setText(dgTraderInfo.optString("trader_tag_name"));
                }
            } else {
                dgBottomWithButtons.setVisibility(View.GONE);
                dgBottomSimple.setVisibility(View.VISIBLE);
            }

            ajTraderInfo = new JSONObject(preferences.getString("data4_aj", ""));
            ajDescText.setText(ajTraderInfo.optString("trader_des"));
            ajLeftButtonText.setText(ajTraderInfo.optString("trader_left_button"));
            // Same rule as the dg panel: the two-button row needs both trader_right_button and
            // trader_right_url.
            if (!"".equals(ajTraderInfo.optString("trader_right_button")) && !"".equals(ajTraderInfo.optString("trader_right_url"))) {
                ajBottomWithButtons.setVisibility(View.VISIBLE);
                ajBottomSimple.setVisibility(View.GONE);
                ajRightButtonText.setText(ajTraderInfo.optString("trader_right_button"));
                if ("".equals(ajTraderInfo.optString("trader_tag_name"))) {
                    ajRightTagPanel.setVisibility(View.GONE);
                    ajTagText.setText(ajTraderInfo.optString("trader_tag_name"));
                } else {
                    ajRightTagPanel.setVisibility(View.VISIBLE);
                    ajTagText.setText(ajTraderInfo.optString("trader_tag_name"));
                }
            } else {
                ajBottomWithButtons.setVisibility(View.GONE);
                ajBottomSimple.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        updateDefaultIcons();
    }

    @Override
    public void initData() {
        // Sets the layout that initViews needs before its findViewById calls can find views.
        setContentView(R.layout.activity_deal_main);
    }

    @Override
    public void initListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode swaps the back arrow for the cancel text, shows the two
                // option rows and hides the row marks while the choice is open.
                if (editMode == 1) {
                    editMode = 2;
                    rightButton.setText("确认");
                    rightButton.setTextColor(Color.parseColor("#ff5151"));
                    leftButton.setVisibility(View.GONE);
                    titleLeftText.setVisibility(View.VISIBLE);
                    whiteOptionLayout.setVisibility(View.VISIBLE);
                    blackOptionLayout.setVisibility(View.VISIBLE);
                    dgCheckIcon.setVisibility(View.GONE);
                    ajCheckIcon.setVisibility(View.GONE);
                    // The option marks come from the stored default, not from selectedCheckState.
                    // A stored value outside 0–2 leaves both marks unchanged.
                    if (preferences.getInt("first_isCheck", 0) == 0) {
                        whiteCheckIcon.setBackgroundResource(R.mipmap.ico_choosenor);
                        blackCheckIcon.setBackgroundResource(R.mipmap.ico_choosenor);
                    } else if (preferences.getInt("first_isCheck", 0) == 1) {
                        whiteCheckIcon.setBackgroundResource(R.mipmap.ico_choosesel);
                        blackCheckIcon.setBackgroundResource(R.mipmap.ico_choosenor);
                    } else if (preferences.getInt("first_isCheck", 0) == 2) {
                        whiteCheckIcon.setBackgroundResource(R.mipmap.ico_choosenor);
                        blackCheckIcon.setBackgroundResource(R.mipmap.ico_choosesel);
                    }
                } else {
                    editMode = 1;
                    rightButton.setText("设置默认");
                    rightButton.setTextColor(Color.parseColor("#333333"));
                    leftButton.setVisibility(View.VISIBLE);
                    titleLeftText.setVisibility(View.GONE);
                    whiteOptionLayout.setVisibility(View.GONE);
                    blackOptionLayout.setVisibility(View.GONE);
                    // The commit must come before sendSetDefaultRequest and updateDefaultIcons,
                    // since both read "first_isCheck" from preferences rather than from
                    // selectedCheckState.
                    editor.putInt("first_isCheck", selectedCheckState).commit();
                    updateDefaultIcons();
                    sendSetDefaultRequest();
                    // MyActivity is told to refresh only when it has registered a listener.
                    if (MyActivity.refreshNickListener != null) {
                        MyActivity.refreshNickListener.onNickRefresh();
                    }
                }
            }
        });
        titleLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMode = 1;
                rightButton.setText("设置默认");
                rightButton.setTextColor(Color.parseColor("#333333"));
                leftButton.setVisibility(View.VISIBLE);
                titleLeftText.setVisibility(View.GONE);
                whiteOptionLayout.setVisibility(View.GONE);
                blackOptionLayout.setVisibility(View.GONE);
                // Discard the unconfirmed choice
                selectedCheckState = preferences.getInt("first_isCheck", 0);
                updateDefaultIcons();
            }
        });
        whiteOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option toggles: clicking white while 1 is selected gives 0, and clicking it
                // from 0 or 2 gives 1, so the two options stay mutually exclusive.
                if (selectedCheckState == 1) {
                    whiteCheckIcon.setBackgroundResource(R.mipmap.ico_choosenor);
                    blackCheckIcon.setBackgroundResource(R.mipmap.ico_choosenor);
                    selectedCheckState = 0;
                } else {
                    whiteCheckIcon.setBackgroundResource(R.mipmap.ico_choosesel);
                    blackCheckIcon.setBackgroundResource(R.mipmap.ico_choosenor);
                    selectedCheckState = 1;
                }
            }
        });
        blackOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the white option for value 2: clicking black while 2 is selected gives
                // 0, otherwise it gives 2 and clears the white mark.
                if (selectedCheckState == 2) {
                    whiteCheckIcon.setBackgroundResource(R.mipmap.ico_choosenor);
                    blackCheckIcon.setBackgroundResource(R.mipmap.ico_choosenor);
                    selectedCheckState = 0;
                } else {
                    whiteCheckIcon.setBackgroundResource(R.mipmap.ico_choosenor);
                    blackCheckIcon.setBackgroundResource(R.mipmap.ico_choosesel);
                    selectedCheckState = 2;
                }
            }
        });
        // Looks up the same view IDs already bound in initViews, so the references are unchanged.
        dgLeftPanel = (RelativeLayout) findViewById(R.id.rl_rl_3_bottom_left);
        dgRightPanel = (RelativeLayout) findViewById(R.id.rl_rl_3_bottom_right);
        ajLeftPanel = (RelativeLayout) findViewById(R.id.rl_rl_4_bottom_left);
        ajRightPanel = (RelativeLayout) findViewById(R.id.rl_rl_4_bottom_right);
        dgLeftPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dg left panel and the simple dg row both open the dg page with go_type
                // "left" and an empty security_id.
                launchBundle.putString("go_type", "left");
                launchBundle.putString("security_id", "");
                startPage(DealDGWapActivity.class, launchBundle);
            }
        });
        dgBottomSimple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchBundle.putString("go_type", "left");
                launchBundle.putString("security_id", "");
                startPage(DealDGWapActivity.class, launchBundle);
            }
        });
        ajLeftPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The aj handlers set only go_type, so any other key already in launchBundle, such
                // as security_id from an earlier dg click, is passed along too.
                launchBundle.putString("go_type", "left");
                startPage(DealAJWapActivity.class, launchBundle);
            }
        });
        ajBottomSimple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchBundle.putString("go_type", "left");
                startPage(DealAJWapActivity.class, launchBundle);
            }
        });
        // The right panels differ from the left ones only in sending go_type "right".
        dgRightPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchBundle.putString("go_type", "right");
                launchBundle.putString("security_id", "");
                startPage(DealDGWapActivity.class, launchBundle);
            }
        });
        ajRightPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchBundle.putString("go_type", "right");
                startPage(DealAJWapActivity.class, launchBundle);
            }
        });
    }

    /**
     * Marks the default row from the stored preference: 1 shows the dg mark, 2 shows the aj mark,
     * 0 hides both, and any other value leaves them as they are.
     */
    public void updateDefaultIcons() {
        if (preferences.getInt("first_isCheck", 0) == 0) {
            dgCheckIcon.setVisibility(View.GONE);
            ajCheckIcon.setVisibility(View.GONE);
        } else if (preferences.getInt("first_isCheck", 0) == 1) {
            dgCheckIcon.setVisibility(View.VISIBLE);
            ajCheckIcon.setVisibility(View.GONE);
        } else if (preferences.getInt("first_isCheck", 0) == 2) {
            dgCheckIcon.setVisibility(View.GONE);
            ajCheckIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the setDefaultTrader payload. member_id falls back to "0" when absent, and
     * have_default is sent as a string, so a stored 2 becomes "2".
     */
    public String buildDefaultTraderParams() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "setDefaultTrader");
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonObject.put("have_default", preferences.getInt("first_isCheck", 0) + "");
        return jsonObject.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets context before BaseActivity's setup can use it; initViews assigns it again.
        context = this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen. The method returns false for every key, the back key included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // When a binder exists, pausing sends the message from buildLeaveRequest; a JSONException
        // while building it is only printed.
        try {
            if (context != null) {
                ApplicationClass.getInstance();
                if (ApplicationClass.mMyBinder != null) {
                    ApplicationClass.getInstance();
                    ApplicationClass.mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (context != null) {
                ApplicationClass.getInstance();
                if (ApplicationClass.mMyBinder != null) {
                    ApplicationClass.getInstance();
                    // When a binder exists, resuming sends the plain setDefaultTrader JSON over
                    // it, carrying the currently stored default.
                    ApplicationClass.mMyBinder.sendMessage(buildDefaultTraderParams());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startPage(Class<?> targetClass, Bundle extras) {
        Intent intent = new Intent(context, targetClass);
        // A null bundle launches the target with no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }
}
