/*
 * Shows a teacher's profile inside a live room and lets the user follow or unfollow that teacher.
 * onCreateView builds the view once, reads room_id from the host activity's intent and asks
 * getTeacherInfo for the profile. The encrypted reply goes through MyStringCallback, which caches
 * it with saveLocalData, fills the header views and passes the two JSON lists to setListData.
 * Tapping the follow area calls followTeacher, flips the shared isFollow string and lets
 * MyFollowStringCallback redraw the button and fan count. Both callbacks log the user out and exit
 * the app when the server answers result "5".
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.custom.GlideCircleTransform;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.AnchorHisModel;
import com.norlemex.illdvm.baijiacaifu.model.AnchorStudyModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.AutoSplitTextView;
import com.norlemex.illdvm.baijiacaifu.widget.MyPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnchorLiveCBLFragment extends BaseFragment {
    private LinearLayout rootView;
    /**
     * Plain profile request JSON, set by getTeacherInfo before the request goes out;
     * MyStringCallback reads it later as the cache key, so it must already hold the matching
     * request when the reply arrives.
     */
    String requestJson;
    ImageView ivAvatar;
    TextView tvName, tvLabel1, tvLabel2, tvFans;
    AutoSplitTextView tvIntro, tvLiveTalk, tvLicence;
    RelativeLayout rlFocus;
    TextView tvFocus1, tvFocus2, tvFocus3;
    /**
     * Replaced on every reply, not appended to: the old list is cleared and the field is then
     * pointed at the new list Gson returns.
     */
    private List<AnchorHisModel> historyList = new ArrayList<>();
    private List<AnchorStudyModel> studentList = new ArrayList<>();
    /**
     * Gson needs these full generic types to build model objects; a bare List.class would give it
     * no element type.
     */
    private Type historyType = new TypeToken<List<AnchorHisModel>>() {
    }.getType();
    private Type studentType = new TypeToken<List<AnchorStudyModel>>() {
    }.getType();
    LinearLayout popupParent;
    LinearLayout llHistory, llStudentSay;
    String roomId;
    /**
     * Follow state as the server sends it: "1" means followed, and any other value counts as not
     * followed, including the empty start value. Set from each profile reply and flipped by the
     * click handler to "1" or "2".
     */
    String isFollow = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept, so the bus observer, the click listener and the profile
        // request are set up only on the first call for this fragment instance.
        if (rootView == null) {
            rootView = (LinearLayout) inflater.inflate(R.layout.fragment_live_cbl_anchor, container, false);

            // With no room_id extra, roomId is null, and JSONObject.put with a null value drops
            // the room_id key from both request builders.
            roomId = getActivity().getIntent().getStringExtra("room_id");
            ivAvatar = rootView.findViewById(R.id.iv_1);
            tvName = rootView.findViewById(R.id.tv_name);
            tvLabel1 = rootView.findViewById(R.id.tv_verylong_1);
            tvLabel2 = rootView.findViewById(R.id.tv_verylong_2);
            tvFans = rootView.findViewById(R.id.tv_fans);
            tvIntro = rootView.findViewById(R.id.tv_jianjie);
            tvLiveTalk = rootView.findViewById(R.id.tv_live_talk);
            tvLicence = rootView.findViewById(R.id.tv_live_number);

            popupParent = rootView.findViewById(R.id.dl);
            llHistory = rootView.findViewById(R.id.ll_historyfightlist);
            llStudentSay = rootView.findViewById(R.id.ll_anchor_student_say);

            rlFocus = rootView.findViewById(R.id.rl_focus);
            // A follow change published elsewhere only swaps the background: true gives the
            // followed look and false the unfollowed one. The text views and isFollow stay as they
            // are. The fragment is the lifecycle owner, so updates stop once it is destroyed.
            LiveDataBus.get().with("ANCHOR_LIVE_FOLLOW").observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean aBoolean) {
                    Log.v("TAG", "115=" + aBoolean);
                    if (aBoolean) {
                        rlFocus.setBackgroundResource(R.drawable.shape_corner_label_anchor_verylong_nofocus);
                    } else {
                        rlFocus.setBackgroundResource(R.drawable.shape_corner_label_anchor_verylong_focus);
                    }
                }
            });
            rlFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unfollowing ("1") asks for confirmation first. Any other value follows at
                    // once, including "" before the profile has loaded. isFollow is flipped right
                    // after followTeacher returns, while the request is still in flight, so
                    // MyFollowStringCallback reads the new value.
                    if ("1".equals(isFollow)) {
                        setPopupLayoutInScreen(new MyPopupWindow(context, popupParent, "取消关注该老师 ？", "取消", "确定") {
                            @Override
                            public void onConfirm() {
                                followTeacher();
                                isFollow = "2";
                                dismiss();
                            }

                            @Override
                            public void onCancel() {
                                dismiss();
                            }
                        }, true);
                    } else {
                        followTeacher();
                        isFollow = "1";
                    }

                }
            });

            tvFocus1 = rootView.findViewById(R.id.tv_focus_1);
            tvFocus2 = rootView.findViewById(R.id.tv_focus_2);
            tvFocus3 = rootView.findViewById(R.id.tv_focus_3);
            gson = new Gson();
            getTeacherInfo(onlineMode);
        }
        // A kept view may still sit in the container from an earlier call, and adding a view that
        // already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void setListData(List<AnchorHisModel> s, List<AnchorStudyModel> s1) {

        // Both lists must be non-null; an empty list leaves its section empty. Cleared first
        // because this runs for a cached reply and again for the online one.
        llHistory.removeAllViews();
        llStudentSay.removeAllViews();
        if (s.size() > 0) {

            // One row per history record, in list order, each showing name, code, buy date, profit
            // and holding time.
            for (int i = 0; i < s.size(); i++) {
                View inflate = View.inflate(getActivity(), R.layout.item_note_recent, null);

                TextView tv_name = inflate.findViewById(R.id.tv_name);
                tv_name.setText(s.get(i).getSharesname());
                TextView tv_code = inflate.findViewById(R.id.txt_code);
                tv_code.setText(s.get(i).getSecurityid());
                TextView tv_date = inflate.findViewById(R.id.tv_date);
                tv_date.setText(s.get(i).getBuy_date());
                TextView tv_percent = inflate.findViewById(R.id.tv_hisfight_per_num_1);
                // Removes every "###" from the profit text, so "###12.5%" would show as "12.5%".
                tv_percent.setText(s.get(i).getProfit().replace("###", ""));
                TextView tv_textview = inflate.findViewById(R.id.tv_day);
                tv_textview.setText(s.get(i).getTake_time());
                View viewById = inflate.findViewById(R.id.v_bottom);
                // Only the last row loses its divider: with three records, rows 0 and 1 keep it
                // and row 2 hides it.
                if (s.size() - 1 == i) {
                    viewById.setVisibility(View.GONE);
                } else {
                    viewById.setVisibility(View.VISIBLE);
                }
                // The index is copied into a final local so the click handler can find the record
                // in the list that was passed in.
                final int position = i;
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpActivity.JumpDiagnosisStockDetailActivity(getActivity(), DiagnosisStockDetailActivity2.class, s.get(position).getSecurityid(), s.get(position).getSharesname(), "3", 1);
                    }
                });
                llHistory.addView(inflate);
            }
        }

        if (s1.size() > 0) {
            for (int i = 0; i < s1.size(); i++) {
                // Bubble sides alternate: even indexes (0, 2, …) use the left layout and odd ones
                // the right. Both layouts load a circle-cropped avatar and fill name and text the
                // same way.
                if (i % 2 == 1) {
                    View inflate = View.inflate(getActivity(), R.layout.item_anchor_student_say_right, null);
                    ImageView imageView = inflate.findViewById(R.id.iv_student_say);
                    Glide.with(context).load(s1.get(i).getImage()).apply(new RequestOptions().transform(new GlideCircleTransform(context))).into(imageView);
                    ((TextView) inflate.findViewById(R.id.tv_name)).setText(s1.get(i).getName());
                    ((TextView) inflate.findViewById(R.id.tv_student_say)).setText(s1.get(i).getDes());
                    llStudentSay.addView(inflate);
                } else {
                    View inflate = View.inflate(getActivity(), R.layout.item_anchor_student_say_left, null);
                    ImageView imageView = inflate.findViewById(R.id.iv_student_say);
                    Glide.with(context).load(s1.get(i).getImage()).apply(new RequestOptions().transform(new GlideCircleTransform(context))).into(imageView);
                    ((TextView) inflate.findViewById(R.id.tv_name)).setText(s1.get(i).getName());
                    ((TextView) inflate.findViewById(R.id.tv_student_say)).setText(s1.get(i).getDes());
                    llStudentSay.addView(inflate);
                }
            }
        }

    }


    /**
     * 通过反射设置 PopupWindow 的 mLayoutInScreen
     *
     * @param popupWindow
     * @param needFullScreen 是否全屏
     */
    public static void setPopupLayoutInScreen(PopupWindow popupWindow, boolean needFullScreen) {
        try {
            // Looks up the private field by name on the platform PopupWindow class. Where the
            // field does not exist, NoSuchFieldException is printed and the popup is left
            // untouched. The only caller here passes true.
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            // Access to a private field has to be opened before set() can write it. The same flag
            // serves both as the access switch and as the stored value.
            mLayoutInScreen.setAccessible(needFullScreen);
            mLayoutInScreen.set(popupWindow, needFullScreen);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing here; the profile request starts from onCreateView instead.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Lets the window's content draw under the status bar and asks for dark status-bar icons.
        // This is applied to the whole activity window each time the fragment starts.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Handles the profile reply, which comes back encrypted with the key and iv string resources.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                String data = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                DataTools.showLog("onlinedataanchor=", data);
                JSONObject jsonObject = new JSONObject(data);
                String res = jsonObject.getString("result");
                // Only result "0" is cached and drawn, and "5" logs the user out. Any other result
                // is ignored without a message.
                if (("0").equals(res)) {
                    // Stores the still-encrypted reply under the plain request JSON, so
                    // showLocalData can decrypt it later with the same key and iv.
                    saveLocalData(requestJson, response);
                    JSONObject arr = jsonObject.getJSONObject("data");
                    Glide.with(context).load(arr.getString("admin_head")).apply(new RequestOptions().error(R.mipmap.ico_user_nor_signin).transform(new GlideCircleTransform(context))).into(ivAvatar);
                    tvName.setText(arr.getString("admin_name"));
                    JSONArray array = arr.getJSONArray("excel_field");
                    // At most two labels are shown: [] hides both, ["a"] shows only a, and
                    // ["a","b","c"] shows a and b and drops c.
                    if (array.length() > 0) {
                        if (array.length() == 1) {
                            tvLabel1.setVisibility(View.VISIBLE);
                            tvLabel2.setVisibility(View.GONE);
                            tvLabel1.setText(array.get(0).toString());
                        } else {
                            tvLabel1.setVisibility(View.VISIBLE);
                            tvLabel2.setVisibility(View.VISIBLE);
                            tvLabel1.setText(array.get(0).toString());
                            tvLabel2.setText(array.get(1).toString());
                        }
                    } else {
                        tvLabel1.setVisibility(View.GONE);
                        tvLabel2.setVisibility(View.GONE);
                    }
                    isFollow = arr.getString("is_follow");
                    // Followed shows only tvFocus3 on the nofocus background; not followed shows
                    // tvFocus1 and tvFocus2 on the focus background. MyFollowStringCallback uses
                    // the same mapping.
                    if (("1").equals(arr.getString("is_follow"))) {
                        rlFocus.setBackgroundResource(R.drawable.shape_corner_label_anchor_verylong_nofocus);
                        tvFocus1.setVisibility(View.GONE);
                        tvFocus2.setVisibility(View.GONE);
                        tvFocus3.setVisibility(View.VISIBLE);
                    } else {
                        rlFocus.setBackgroundResource(R.drawable.shape_corner_label_anchor_verylong_focus);
                        tvFocus1.setVisibility(View.VISIBLE);
                        tvFocus2.setVisibility(View.VISIBLE);
                        tvFocus3.setVisibility(View.GONE);
                    }
                    tvFans.setText("粉丝：" + arr.getString("follow_num"));
                    tvIntro.setText(arr.getString("admin_content"));
                    tvLiveTalk.setText(arr.getString("live_announcements"));
                    // The announcement also goes out on the LIVETIME bus for other observers.
                    LiveDataBus.get().with("LIVETIME").setValue(arr.getString("live_announcements"));
                    tvLicence.setText(arr.getString("teacher_licence"));
                    if (historyList != null) {
                        historyList.clear();
                    }
                    if (studentList != null) {
                        studentList.clear();
                    }
                    // Both lists must be present in the reply. A missing key throws JSONException
                    // before setListData runs, and the old rows stay on screen.
                    historyList = gson.fromJson(arr.getString("history_list"), historyType);
                    studentList = gson.fromJson(arr.getString("student_list"), studentType);
                    setListData(historyList, studentList);
                } else if (("5").equals(res)) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    // Each key is committed on its own. member_id goes back to "0", the default
                    // the request builders read when the key is absent.
                    editor.putString("member_id", "0").commit();
                    editor.putString("member_img", "").commit();
                    editor.putString("member_nick", "").commit();
                    editor.putString("member_account", "").commit();
                    editor.putString("greeting_word", "").commit();
                    editor.putInt("isLogin", 0).commit();
                    Intent intent = new Intent(context, MainLoginActivity.class);
                    startActivity(intent);
                    ApplicationClass.getInstance().exit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }
    }


    /**
     * Posts the follow toggle to the same endpoint as the profile request, as a "para" field
     * holding the encrypted JSON.
     */
    private void followTeacher() {
        //关注老师接口
        String para = null;
        try {
            String followJson = getFollowParams();
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), followJson);

        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.MEDIA_TYPE).url(getResources().getString(R.string.new_url)).content(para).build().execute(new MyFollowStringCallback());

    }

    public String getFollowParams() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", "followTeacher");
        json.put("member_id", sharedPreferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        json.put("room_id", roomId);
        // Sends isFollow as it stands when this is called. From the click handler that is the
        // value before the tap, for example "1" when unfollowing.
        json.put("is_follow", isFollow);
        System.out.println("msgObject_getHomeInfo=" + json.toString());
        return json.toString();
    }

    public class MyFollowStringCallback extends StringCallback {
        // Built in followTeacher() before the click handler flips isFollow, so this holds the
        // state from before the tap.
        private final String previousFollow = isFollow;

        @Override
        public void onResponse(String response, int id) {
            try {
                //取消或关注的返回结果
                String data = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                DataTools.showLog("onlinedataanchor_follow=", data);
                JSONObject jsonObject = new JSONObject(data);
                String res = jsonObject.getString("result");
                if (("0").equals(res)) {
                    // If a MyFollowTeacher screen has registered its static listener, it is told
                    // to reload.
                    MyFollowTeacher.RefreshListener listener = MyFollowTeacher.refreshListener;
                    if (listener != null) {
                        listener.refresh();
                    }
                    // The server's data string is shown as the success message.
                    MyToast.showToast(context, R.mipmap.ico_topup_succeed, jsonObject.getString("data"), 0);

                    // isFollow already holds the new state here, so "1" means this tap has just
                    // followed the teacher.
                    if (("1").equals(isFollow)) {//当前为已关注状态
                        rlFocus.setBackgroundResource(R.drawable.shape_corner_label_anchor_verylong_nofocus);
                        tvFocus1.setVisibility(View.GONE);
                        tvFocus2.setVisibility(View.GONE);
                        tvFocus3.setVisibility(View.VISIBLE);
                        // Publishes on LIVE_AC_FOLLOW, a different key from the ANCHOR_LIVE_FOLLOW
                        // key this fragment observes, so its own observer does not fire.
                        LiveDataBus.get().with("LIVE_AC_FOLLOW").setValue(true);
                    } else {
                        rlFocus.setBackgroundResource(R.drawable.shape_corner_label_anchor_verylong_focus);
                        tvFocus1.setVisibility(View.VISIBLE);
                        tvFocus2.setVisibility(View.VISIBLE);
                        tvFocus3.setVisibility(View.GONE);
                        LiveDataBus.get().with("LIVE_AC_FOLLOW").setValue(false);
                    }
                    // The new fan count is read from the top level of the reply, not from a data
                    // object as in the profile reply.
                    tvFans.setText("粉丝：" + jsonObject.getString("follow_num"));
                } else if (("5").equals(res)) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    editor.putString("member_id", "0").commit();
                    editor.putString("member_img", "").commit();
                    editor.putString("member_nick", "").commit();
                    editor.putString("member_account", "").commit();
                    editor.putString("greeting_word", "").commit();
                    editor.putInt("isLogin", 0).commit();
                    Intent intent = new Intent(context, MainLoginActivity.class);
                    // Unlike the profile logout path, this one passes show_pop "0" to the login
                    // screen.
                    intent.putExtra("show_pop", "0");
                    startActivity(intent);
                    ApplicationClass.getInstance().exit();
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // A transport failure puts back the pre-tap state. The button was never redrawn, so
            // view and state match again.
            isFollow = previousFollow;
        }
    }

    /**
     * is_cache is dereferenced, so it must be non-null. onlineMode goes straight to the network.
     * Any other value shows the cached response first and falls back to the network on a miss.
     */
    private void getTeacherInfo(String is_cache) {
        String para = null;
        try {
            // requestJson is assigned before either branch, so the cache lookup and a later
            // saveLocalData use the identical string.
            requestJson = getTeacherInfoParams();
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), requestJson);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (is_cache.equals(onlineMode)) {
            OkHttpUtils.postString().mediaType(Constants.MEDIA_TYPE).url(getResources().getString(R.string.new_url)).content(para).build().execute(new MyStringCallback());
        } else {
            // Cache rows are matched on the exact request string. A different member_id,
            // app_version or room_id therefore misses and falls through to the network.
            List<LocalData> localData = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(requestJson)).build().list();
            System.out.println("bendi" + localData);
            // Only the first matching row is used.
            if (localData.size() > 0) {
                showLocalData(localData.get(0).getResult());
            } else {
                OkHttpUtils.postString().mediaType(Constants.MEDIA_TYPE).url(getResources().getString(R.string.new_url)).content(para).build().execute(new MyStringCallback());
            }
        }


    }

    /**
     * Builds the same fields as getFollowParams, minus is_follow. The result doubles as the cache
     * key, so any change to these fields or their order stops old rows from matching.
     */
    public String getTeacherInfoParams() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", "treasureTeacherIndex");
        json.put("member_id", sharedPreferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        json.put("room_id", roomId);
        System.out.println("msgObject_getHomeInfo=" + json.toString());
        return json.toString();
    }

    /**
     * 本地数据库API
     */
    public void saveLocalData(String req, String res) {
        // Keeps one row per request string. A first match keeps its id and request and gets the
        // new response; otherwise a row with a null id is inserted, and the DAO assigns the id.
        List<LocalData> localData = getLocalDataDao().queryBuilder()
                .where(LocalDataDao.Properties.Request.eq(req))
                .build()
                .list();
        if (localData.size() > 0) {
            LocalData query1 = new LocalData(localData.get(0).getId(), localData.get(0).getRequest(), res);
            getLocalDataDao().update(query1);
        } else {
            LocalData query1 = new LocalData(null, req, res);
            getLocalDataDao().insert(query1);
        }
    }

    /**
     * Draws a cached, still-encrypted reply the same way MyStringCallback does, with the
     * differences noted below, and then fetches a fresh copy.
     */
    public void showLocalData(String tr) {
        try {
            String data = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), tr);
            DataTools.showLog("localdata_anchor=", data);
            JSONObject jsonObject = new JSONObject(data);
            String res = jsonObject.getString("result");
            if (("0").equals(res)) {
                JSONObject arr = jsonObject.getJSONObject("data");
                // Unlike the online path, the avatar loads without a circle crop or an error
                // placeholder.
                Glide.with(context).load(arr.getString("admin_head")).into(ivAvatar);
                tvName.setText(arr.getString("admin_name"));
                JSONArray array = arr.getJSONArray("excel_field");
                if (array.length() > 0) {
                    if (array.length() == 1) {
                        tvLabel1.setVisibility(View.VISIBLE);
                        tvLabel2.setVisibility(View.GONE);
                        tvLabel1.setText(array.get(0).toString());
                    } else {
                        tvLabel1.setVisibility(View.VISIBLE);
                        tvLabel2.setVisibility(View.VISIBLE);
                        tvLabel1.setText(array.get(0).toString());
                        tvLabel2.setText(array.get(1).toString());
                    }
                } else {
                    tvLabel1.setVisibility(View.GONE);
                    tvLabel2.setVisibility(View.GONE);
                }
                isFollow = arr.getString("is_follow");
                // Only the text views change here. The rlFocus background is left as it is, and no
                // LIVETIME value is published.
                if (("1").equals(arr.getString("is_follow"))) {
                    tvFocus1.setVisibility(View.GONE);
                    tvFocus2.setVisibility(View.GONE);
                    tvFocus3.setVisibility(View.VISIBLE);
                } else {
                    tvFocus1.setVisibility(View.VISIBLE);
                    tvFocus2.setVisibility(View.VISIBLE);
                    tvFocus3.setVisibility(View.GONE);
                }
                tvFans.setText("粉丝：" + arr.getString("follow_num"));
                tvIntro.setText(arr.getString("admin_content"));
                tvLiveTalk.setText(arr.getString("live_announcements"));
                tvLicence.setText(arr.getString("teacher_licence"));
                if (historyList != null) {
                    historyList.clear();
                }
                if (studentList != null) {
                    studentList.clear();
                }
                historyList = gson.fromJson(arr.getString("history_list"), historyType);
                studentList = gson.fromJson(arr.getString("student_list"), studentType);
                setListData(historyList, studentList);
                // The refresh runs only when the cached entry decodes fully with result "0". It
                // passes onlineMode, so it goes straight to the network and cannot read the cache
                // again in a loop.
                getTeacherInfo(onlineMode);

            } else if (("5").equals(res)) {
                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                editor.putString("member_id", "0").commit();
                editor.putString("member_img", "").commit();
                editor.putString("member_nick", "").commit();
                editor.putString("member_account", "").commit();
                editor.putString("greeting_word", "").commit();
                editor.putInt("isLogin", 0).commit();
                Intent intent = new Intent(context, MainLoginActivity.class);
                intent.putExtra("show_pop", "0");
                startActivity(intent);
                ApplicationClass.getInstance().exit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Only defers to the base class; resuming neither reloads the profile nor resets isFollow.
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
