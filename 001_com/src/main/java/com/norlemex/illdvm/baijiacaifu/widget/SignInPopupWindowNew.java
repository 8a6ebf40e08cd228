/*
 * Full-screen sign-in popup: the constructor inflates the layout, slides it in, shows it centered
 * over the anchor view and at once posts an encrypted query for the sign-in data. The query and
 * the sign-in request go to the same URL and share MyStringCallback. That callback decrypts the
 * reply, rebuilds the reward row and refreshes the balance, day counts and sign button. The
 * isQuery flag, set by whichever request was sent last, tells the callback whether the reply
 * answers a sign-in. signType then picks the button path (store has_signin and fade out) or the
 * reward-tap path (open SignInPopWinOk).
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.MainActivity;
import com.norlemex.illdvm.baijiacaifu.MyActivity;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.adapter.SignInAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.SigninModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views, the parsed reward lists and the request state shared between the constructor,
 * the click handlers and the network callback.
 */
public class SignInPopupWindowNew extends PopupWindow implements View.OnClickListener {
    private Context context;
    private Gson gson;
    private Type listType;

    private RelativeLayout signAllLayout;
    private ImageButton closeButton;
    private TextView titleTextView, moneyText, signButton, dayCountText, stageRewardText, stageLabelText, stageHintText;
    LinearLayoutManager layoutManager;
    private CustomRecycleView rewardRecycler;
    private SignInAdapter adapter;
    /**
     * Set only after a successful reward-item sign-in; fadeOutAndDismiss dismisses it and clears
     * it back to null.
     */
    SignInPopWinOk okPopup = null;

    private View anchorView;
    /**
     * Replaced by each parsed reply; rewardList is the list the adapter holds and that listener
     * positions index, so it is cleared and refilled instead of reassigned.
     */
    private List<SigninModel> monthRewards = new ArrayList<>();
    List<SigninModel> rewardList=new ArrayList<>();
    private SharedPreferences.Editor dataEditor;
    private SharedPreferences dataPrefs;
    private SharedPreferences signPrefs;
    private SharedPreferences.Editor signEditor;
    /**
     * Taken from random_reward of the latest successful reply and sent as nb_num by the sign
     * button; it stays 0 until the first reply is parsed.
     */
    private int randomReward;
    /**
     * signType is 0 for the sign button and 1 for a reward-item tap; nbNum is the amount sent;
     * signedReward is passed on to SignInPopWinOk.
     */
    int signType, nbNum, signedReward;

    /**
     * Inner (non-static) class, so each instance is bound to one popup; position indexes
     * rewardList and signedReward must be an integer string.
     */
    public abstract class GoRewardSignListener {
        public abstract void onRewardSelected(int position, String signedReward);
    }

    /**
     * Static, so other code can reach it without a popup reference; each new popup overwrites it
     * with a listener bound to that instance.
     */
    public static GoRewardSignListener goRewardSignListener;
    /**
     * True after the data query is sent and false after a sign-in request; the callback runs the
     * post-sign-in steps only when it is false.
     */
    private boolean isQuery = true;

    public SignInPopupWindowNew(final Context context, final View anchorView) {
        super(context);
        // Created before requestSignInData below, which shows it; the field itself is declared
        // further down.
        loadingDialog = MyLoading.create(context);
        // The "data" preferences supply member_id for both payloads; the "SIGNIN" preferences
        // receive has_signin after a button sign-in.
        dataEditor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        dataPrefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        signPrefs = context.getSharedPreferences("SIGNIN", Context.MODE_PRIVATE);
        signEditor = signPrefs.edit();
        this.context = context;
        this.anchorView = anchorView;

        // The TypeToken keeps the generic element type, so Gson builds a List of SigninModel from
        // month_reward rather than untyped maps.
        listType = new TypeToken<List<SigninModel>>() {}.getType();
        gson = new Gson();

        final View view = View.inflate(context, R.layout.activity_signin, null);
        signAllLayout = (RelativeLayout) view.findViewById(R.id.sign_all);

        /*TITLE*/
        closeButton = (ImageButton) view.findViewById(R.id.title_left_btn);
        closeButton.setBackgroundResource(R.mipmap.ico_signature_close);
        titleTextView = (TextView) view.findViewById(R.id.title_textview_left);
        titleTextView.setText("签到");

        signButton = (TextView) view.findViewById(R.id.go_sign);
        signButton.setOnClickListener(this);


        moneyText = (TextView) view.findViewById(R.id.my_money);
        dayCountText = (TextView) view.findViewById(R.id.tv1);
        stageRewardText = (TextView) view.findViewById(R.id.tv2);
        stageLabelText = (TextView) view.findViewById(R.id.tv2a);
        stageHintText = (TextView) view.findViewById(R.id.tv2b);
        rewardRecycler = (CustomRecycleView) view.findViewById(R.id.horizon_listview);

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rewardRecycler.setLayoutManager(layoutManager);

        //签到点击事件
        goRewardSignListener = new GoRewardSignListener() {
            @Override
            public void onRewardSelected(int position, String signedRewardStr) {
                // Reward-item path: nb_num is the tapped item's reward. Both parseInt calls throw
                // NumberFormatException on non-numeric text before any request is sent.
                signType = 1;
                nbNum = Integer.parseInt(rewardList.get(position).getReward());
                signedReward=Integer.parseInt(signedRewardStr);
                requestSignIn();
            }
        };

        // The reply is handled later in MyStringCallback, by which point the views it writes to
        // are already bound above.
        requestSignInData();


        /*进入动画*/
        final Animation anim_in = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_top);
        /*退出动画*/
        final Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_top);


        // Both listeners make the root unclickable while an animation runs and clickable again
        // when it ends.
        anim_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //禁用控件
                view.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //启用控件
                view.setClickable(true);
            }
        });

        anim_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //禁用控件
                view.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //启用控件
                view.setClickable(true);
            }
        });
        // The slide-in starts on the inner layout before the window is shown, so it plays as the
        // popup appears.
        signAllLayout.startAnimation(anim_in);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background is what lets this focusable popup react to outside touches and
        // back presses.
        this.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        this.setContentView(view);
        // Centered with no offset over the anchor's window; the reflection call that follows lets
        // the content cover the whole screen.
        this.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        //确保全屏显示，不留一点空白
        SignInPopupWindowNew.setLayoutInScreen(this, true);

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                signAllLayout.startAnimation(anim_out);
                // The dismiss is delayed 500 ms so the slide-out can play first; the quick-method
                // listener below is notified right away, not after dismissal.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 500);
                if (MainActivity.quickMethodListener != null) {
                    MainActivity.quickMethodListener.onQuickMethod(2);
                }
            }
        });

        // Cleared here and set back to clickable only when the slide-in animation ends.
        view.setClickable(false);
        try {
            // The same query JSON is also sent through the application's binder when one is bound;
            // only a JSONException from building it is caught.
            if (ApplicationClass.getInstance().mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildSignInDataJson());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes PopupWindow's private mLayoutInScreen by reflection. If the field does not exist it
     * only prints the exception. Passing false also turns access off, so set then throws
     * IllegalAccessException, which is likewise only printed.
     */
    public static void setLayoutInScreen(final PopupWindow popupWindow, final boolean isLayoutInScreen) {
        try {
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(isLayoutInScreen);
            mLayoutInScreen.set(popupWindow, isLayoutInScreen);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits duration ms, then starts a fade lasting duration ms and calls dismiss right after
     * starting it, not when it ends. With 500, the fade begins 500 ms after the call, and any open
     * SignInPopWinOk closes at the same moment.
     */
    public void fadeOutAndDismiss(final View view, final int duration) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
                    AnimatorSet set = new AnimatorSet();
                    set.play(fadeAnim);
                    set.setDuration(duration).start();
                    dismiss();
                    if (okPopup != null) {
                        okPopup.dismiss();
                        okPopup = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, duration);
    }


    /**
     * Query payload: action SignInData, member_id from preferences (defaulting to "0" when absent)
     * and the app version; it is also printed to standard output.
     */
    public String buildSignInDataJson() throws JSONException {
        JSONObject msgObject = new JSONObject();// 构建要发送的json对象
        msgObject.put("action", "SignInData");
        msgObject.put("member_id", dataPrefs.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(context));
        System.out.println(msgObject.toString());
        return msgObject.toString();
    }

    /**
     * Sign-in payload adds type, nb_num and a fixed phone_type of 0, so signType and nbNum must be
     * set before this is called.
     */
    public String buildSignInJson() throws JSONException {
        JSONObject msgObject = new JSONObject();// 构建要发送的json对象
        msgObject.put("action", "UserSignIn");
        msgObject.put("member_id", dataPrefs.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(context));
        msgObject.put("type", signType);
        msgObject.put("nb_num", nbNum);
        msgObject.put("phone_type", 0);
        Log.v("TAG", "msgObject=" + msgObject.toString());
        return msgObject.toString();
    }

    MyLoading loadingDialog;

    /**
     * Encrypts the JSON with the key and iv string resources and posts it as the form field para.
     * If building or encrypting throws, parms stays null and the request is still sent.
     */
    public void requestSignInData() {
        isQuery = true;
        loadingDialog.show();
        String parms = null;
        String msg = null;
        try {
            msg = buildSignInDataJson();
            parms = "para=" + AES.encrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(context.getResources().getString(R.string.new_url)).content(parms).build()
                .execute(new MyStringCallback());
    }

    /**
     * Unlike the query, this sets isQuery to false and does not show the loading dialog, though
     * the callback still dismisses it.
     */
    public void requestSignIn() {
        isQuery = false;
        String parms = null;
        String msg = null;
        try {
            msg = buildSignInJson();
            parms = "para=" + AES.encrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(context.getResources().getString(R.string.new_url)).content(parms).build()
                .execute(new MyStringCallback());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_sign:
            // Button path: type 0, with the amount from the last parsed reply.
            signType = 0;
                nbNum = randomReward;
                requestSignIn();
                break;
        }
    }

    /**
     * Handles replies to both requests; isQuery and signType, read at reply time, say which
     * request this was.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A network error only hides the loading dialog; the lists, the button and isQuery
            // keep their state.
            loadingDialog.dismiss();
        }

        @Override
        public void onResponse(String response, int id) {
            loadingDialog.dismiss();
            try {
                // Decrypted with the same key and iv. Any failure here or below ends in the catch
                // and leaves the UI as it was.
                String result = AES.decrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), response);
                JSONObject json = new JSONObject(result);
                String getResult = json.getString("result");
                Log.v("TAG", "json==" + json.toString());
                // "0" means success and "2" shows the server's msg as a toast; any other result is
                // ignored.
                if ("0".equals(getResult)) {
                    rewardList.clear();
                    monthRewards.clear();
                    JSONObject data = json.optJSONObject("data");
                    // Gson returns null for an empty string, so a missing month_reward makes
                    // addAll throw, and the rest of the reply is skipped by the catch.
                    monthRewards = gson.fromJson(data.optString("month_reward"), listType);
                    rewardList.addAll(monthRewards);
                    // Each item whose stay is "1" gets a scroll posted, which runs after the
                    // adapter set below. Indexes 2 and 3 scroll one further, so index 3 scrolls to
                    // position 4.
                    for (int i = 0; i < rewardList.size(); i++) {// 标记位置
                        if (rewardList.get(i).getStay().equals("1")) {
                            Log.v("TAG", "getStay=" + rewardList.get(i).getStay());
                            final int index = i;
                            rewardRecycler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.v("TAG", "getStay2=" + index);
                                    if (index == 2 || index == 3) {
                                        rewardRecycler
                                                .smoothScrollToPosition(index+1);
                                    } else {
                                        rewardRecycler
                                                .smoothScrollToPosition(index);
                                    }
                                }
                            });
                        }
                    }
                    // A new adapter is built for every successful reply, over the refilled
                    // rewardList.
                    rewardRecycler.setAdapter(adapter = new SignInAdapter(context, rewardList));
                    moneyText.setText("我的牛币：" + data.optString("app_cash"));
                    dayCountText.setText(data.optString("month_grand_total") + "天");
                    // optInt returns 0 when stage_reward is missing too, so a missing value takes
                    // the "all stage rewards claimed" branch.
                    if (data.optInt("stage_reward") == 0) {
                        stageRewardText.setText("本月阶段奖励已全部领取");
                        stageRewardText.setTextColor(Color.parseColor("#888888"));
                        stageLabelText.setVisibility(View.GONE);
                        stageHintText.setVisibility(View.GONE);
                    } else {
                        stageRewardText.setText(data.optString("stage_reward") + "天");
                        stageRewardText.setTextColor(Color.parseColor("#ff5151"));
                        stageLabelText.setVisibility(View.VISIBLE);
                        stageHintText.setVisibility(View.VISIBLE);
                    }
                    // When is_sign is "1", the button is disabled and shows the day's
                    // random_reward from this reply.
                    boolean isSignedIn = data.optString("is_sign").equals("1");
                    if (isSignedIn) {
                        signButton.setEnabled(false);
                        signButton.setText("获得" + data.optString("random_reward") + "牛币");
                        signButton.setTextColor(Color.parseColor("#888888"));
                        signButton.setBackgroundResource(R.mipmap.btn_signature_bg_sel);
                    } else {
                        signButton.setEnabled(true);
                        signButton.setText("立即签到");
                        signButton.setTextColor(Color.parseColor("#ffffff"));
                        signButton.setBackgroundResource(R.mipmap.btn_signature_bg);
                    }
                    // Runs only for a sign-in reply. On the button path, randomReward still holds
                    // the previous reply's value here, because it is updated only at the end of
                    // this block.
                    if(!isQuery) {
                        if (signType == 0) {
                            signButton.setText("获得" + randomReward + "牛币");
                            // commit writes synchronously, so has_signin is stored before the
                            // red-dot refresh listener runs.
                            signEditor.putInt("has_signin", 1).commit();
                            Log.v("TAG", "449~~=1");
                            if (MyActivity.refreshMyRedListener != null) {
                                MyActivity.refreshMyRedListener.onRedRefresh();
                            }
                            if (!isQuery) {
                                fadeOutAndDismiss(signAllLayout, 500);
                            }
                        } else {
                                // Reward-item path: opens the confirmation popup with the tapped
                                // reward and keeps it so fadeOutAndDismiss can close it.
                                okPopup  = new SignInPopWinOk(context, anchorView, signedReward, 1);
                        }
                    }
                        // Updated last, so the next button tap sends the amount from this reply.
                        randomReward = data.optInt("random_reward");
                } else if ("2".equals(getResult)) {
                    Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
