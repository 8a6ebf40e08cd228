/*
 * Shows an anchor's profile page inside a host activity: avatar, name, up to two specialty tags,
 * fan count, introduction, live announcement, licence number, a follow toggle, recent trade
 * history and student remarks. onCreateView inflates the layout once, reads room_id from the
 * activity's intent and calls requestInfo. requestInfo AES-encrypts a treasureTeacherIndex JSON
 * and posts it as a form field. MyStringCallback decrypts the reply, caches it in the local DAO
 * keyed by the request JSON and fills the views, much as parseHomeData does for a cached reply.
 * The follow button runs sendFollowRequest, whose callback restyles the button, updates the fan
 * count and posts the new state on LiveDataBus. The static viewCreated and dataLoaded flags,
 * shared by every instance, decide which binder messages setUserVisibleHint sends when the page is
 * shown or hidden.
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

public class AnchorLiveFragment extends BaseFragment {
    /**
     * Static, so every instance shares it. It is set when the layout is first inflated and cleared
     * in onDestroy, and setUserVisibleHint does nothing while it is false.
     */
    public static boolean viewCreated;
    /**
     * Also static. It is set in MyStringCallback's finally block once an online reply has been
     * handled, never by a network error or a cached reply, and cleared in onDestroy. Only while it
     * is true does hiding the page send the leave message.
     */
    public static boolean dataLoaded;

    ImageView avatarView;
    TextView nameView;
    TextView fieldView1;
    TextView fieldView2;
    TextView fansView;
    AutoSplitTextView introView;
    AutoSplitTextView liveTalkView;
    AutoSplitTextView liveNumberView;
    RelativeLayout focusLayout;
    TextView focusView1;
    TextView focusView2;
    TextView focusView3;
    LinearLayout dlLayout;
    LinearLayout historyLayout;
    LinearLayout studentLayout;

    /**
     * Read from the host activity's room_id intent extra and sent in both the page request and the
     * follow request.
     */
    String roomId;
    /**
     * Plain request JSON from the last requestInfo call, used as the key for both the cache lookup
     * and the cache store.
     */
    String requestJson;
    private LinearLayout rootView;//根布局
    private List<AnchorHisModel> historyList = new ArrayList<>();
    private List<AnchorStudyModel> studentList = new ArrayList<>();
    /**
     * Gson needs these captured generic types to build lists of the right element type from the
     * history_list and student_list strings.
     */
    private Type historyType = new TypeToken<List<AnchorHisModel>>() {}.getType();
    private Type studentType = new TypeToken<List<AnchorStudyModel>>() {}.getType();
    /**
     * Follow state as the server codes it: "1" means followed, and the click handler writes "2"
     * after an unfollow. It starts empty, so a click before any reply takes the follow branch and
     * sends an empty is_follow.
     */
    String followStatus = "";
    /**
     * Rebuilds both lists from scratch. The row click listeners capture the historyList parameter,
     * not the field, so each row opens a stock from the list it was built from.
     */
    private void fillLists(List<AnchorHisModel> historyList, List<AnchorStudyModel> studentList) {
        // Cleared first because this runs for a cached reply and again for the online one.
        historyLayout.removeAllViews();
        studentLayout.removeAllViews();
        if (historyList.size() > 0) {
            for (int i = 0; i < historyList.size(); i++) {
                View view = View.inflate(getActivity(), R.layout.item_note_recent, null);
                TextView name = (TextView) view.findViewById(R.id.tv_name);
                TextView code = (TextView) view.findViewById(R.id.txt_code);
                TextView buyDate = (TextView) view.findViewById(R.id.tv_date);
                TextView profit = (TextView) view.findViewById(R.id.tv_hisfight_per_num_1);
                TextView holdDay = (TextView) view.findViewById(R.id.tv_day);
                View bottomView = view.findViewById(R.id.v_bottom);

                name.setText(historyList.get(i).getSharesname());
                code.setText(historyList.get(i).getSecurityid());
                buyDate.setText(historyList.get(i).getBuy_date());
                // Every "###" marker is removed from the profit string before it is shown.
                profit.setText(historyList.get(i).getProfit().replace("###", ""));
                holdDay.setText(historyList.get(i).getTake_time());
                // Only the last row hides its divider, so with three rows, rows 0 and 1 keep
                // theirs.
                if ((historyList.size() - 1) == i) {
                    bottomView.setVisibility(View.GONE);
                } else {
                    bottomView.setVisibility(View.VISIBLE);
                }
                // Final copy of the loop index for the anonymous listener to capture.
                final int tempI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the stock detail screen with the row's security id and name, plus
                        // the fixed arguments "3" and 1.
                        JumpActivity.JumpDiagnosisStockDetailActivity(getActivity(), DiagnosisStockDetailActivity2.class, historyList.get(tempI).getSecurityid(), historyList.get(tempI).getSharesname(), "3", 1);
                    }
                });
                historyLayout.addView(view);
            }
        }
        if (studentList.size() > 0) {
            for (int i = 0; i < studentList.size(); i++) {
                // Entries alternate sides by index: even indexes use the left-hand layout and odd
                // ones the right, so entries 0, 1 and 2 sit left, right, left. Both branches fill
                // the same three views, and the avatar is cropped to a circle.
                if (i % 2 == 1) {
                    View vieww = View.inflate(getActivity(), R.layout.item_anchor_student_say_right, null);
                    ImageView avatar = vieww.findViewById(R.id.iv_student_say);
                    Glide.with(context)
                            .load(studentList.get(i).getImage())
                            .apply(new RequestOptions()
                                    .transform(new GlideCircleTransform(context)))
                            .into(avatar);
                    TextView studentName = vieww.findViewById(R.id.tv_name);
                    studentName.setText(studentList.get(i).getName());
                    TextView studentSay = vieww.findViewById(R.id.tv_student_say);
                    studentSay.setText(studentList.get(i).getDes());
                    studentLayout.addView(vieww);
                } else {
                    View vieww = View.inflate(getActivity(), R.layout.item_anchor_student_say_left, null);
                    ImageView avatar = vieww.findViewById(R.id.iv_student_say);
                    Glide.with(context)
                            .load(studentList.get(i).getImage())
                            .apply(new RequestOptions()
                                    .transform(new GlideCircleTransform(context)))
                            .into(avatar);
                    TextView studentName = vieww.findViewById(R.id.tv_name);
                    studentName.setText(studentList.get(i).getName());
                    TextView studentSay = vieww.findViewById(R.id.tv_student_say);
                    studentSay.setText(studentList.get(i).getDes());
                    studentLayout.addView(vieww);
                }
            }
        }
    }
    /**
     * Writes PopupWindow's private mLayoutInScreen field by reflection, passing the same flag to
     * setAccessible. If the field can't be found or written, the stack trace is printed and the
     * window keeps its setting.
     */
    public static void setLayoutInScreen(PopupWindow popupWindow, boolean layoutInscreen) {
        try {
            Field layoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            layoutInScreen.setAccessible(layoutInscreen);
            layoutInScreen.set(popupWindow, layoutInscreen);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    /**
     * In online mode it always posts to the server. In any other mode it first looks for a cached
     * reply stored under the same request JSON. A hit is shown through parseHomeData, which then
     * asks online for fresh data; a miss posts to the server. Either way the body is para=
     * followed by the AES-encrypted JSON, using the key and iv from string resources.
     */
    private void requestInfo(String mode) {
        String encryptedData = null;
        try {
            requestJson = buildHomeParams();
            encryptedData = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mode.equals(onlineMode)) {
            OkHttpUtils.postString()
                    .mediaType(Constants.formUrlEncodedType)
                    .url(getResources().getString(R.string.new_url))
                    .content(encryptedData)
                    .build()
                    .execute(new MyStringCallback());
        } else {
            // Matches on the exact JSON string, so any change in member_id, app_version or room_id
            // misses the cache.
            List<LocalData> queryData = getLocalDataDao().queryBuilder()
                    .where(LocalDataDao.Properties.Request.eq(requestJson))
                    .build()
                    .list();
            System.out.println("bendi" + queryData);
            if (queryData.size() > 0) {
                // Only the first matching row is used.
                parseHomeData(queryData.get(0).getResult());
            } else {
                OkHttpUtils.postString()
                        .mediaType(Constants.formUrlEncodedType)
                        .url(getResources().getString(R.string.new_url))
                        .content(encryptedData)
                        .build()
                        .execute(new MyStringCallback());
            }
        }
    }
    /**
     * Must run before the click handler flips followStatus. buildFollowParams sends the current
     * value, and the callback created here records it as the value to restore on error. For
     * example, an unfollow from "1" sends is_follow "1", and the handler then sets "2".
     */
    private void sendFollowRequest() {
        String encryptedData = null;
        try {
            String followJson = buildFollowParams();
            encryptedData = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), followJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(encryptedData)
                .build()
                .execute(new MyFollowStringCallback());
    }
    public class MyFollowStringCallback extends StringCallback {
        /**
         * Captured when the callback is constructed inside sendFollowRequest, which is before the
         * click handler changes followStatus.
         */
        private final String sentStatus = followStatus;

        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed request puts the follow state back to the value that was sent, undoing the
            // click handler's flip.
            followStatus = sentStatus;
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                String jsonStr = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                DataTools.showLog("onlinedataanchor_follow=", jsonStr);
                JSONObject jsonObject = new JSONObject(jsonStr);
                String result = jsonObject.getString("result");
                // Result "0" means success. Here the top-level data field holds the toast text and
                // follow_num holds the new fan count.
                if ("0".equals(result)) {
                    if (MyFollowTeacher.refreshListener != null) {
                        MyFollowTeacher.refreshListener.refresh();
                    }
                    MyToast.showToast(context, R.mipmap.ico_topup_succeed, jsonObject.getString("data"), 0);
                    // followStatus already holds the post-click value here. "1" therefore means
                    // the user has just followed, so the button takes the followed style and true
                    // is posted on LIVE_AC_FOLLOW.
                    if ("1".equals(followStatus)) {
                        focusLayout.setBackgroundResource(R.drawable.shape_corner_label_anchor_verylong_nofocus);
                        focusView1.setVisibility(View.GONE);
                        focusView2.setVisibility(View.GONE);
                        focusView3.setVisibility(View.VISIBLE);
                        LiveDataBus.get().with("LIVE_AC_FOLLOW").setValue(true);
                    } else {
                        focusLayout.setBackgroundResource(R.drawable.shape_corner_label_anchor_verylong_focus);
                        focusView1.setVisibility(View.VISIBLE);
                        focusView2.setVisibility(View.VISIBLE);
                        focusView3.setVisibility(View.GONE);
                        LiveDataBus.get().with("LIVE_AC_FOLLOW").setValue(false);
                    }
                    fansView.setText("粉丝：" + jsonObject.getString("follow_num"));
                } else if ("5".equals(result)) {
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
                } else {
                    // Any other result only shows the server's msg.
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public class MyStringCallback extends StringCallback {

        /**
         * A network error leaves the views unchanged and dataLoaded unset.
         */
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // The body is AES-encrypted with the same key and iv as the request. A decrypt or
                // JSON failure lands in the catch and leaves the views as they were.
                String jsonStr = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                DataTools.showLog("onlinedataanchor=", jsonStr);
                JSONObject jsonObject = new JSONObject(jsonStr);
                String result = jsonObject.getString("result");
                if ("0".equals(result)) {
                    // The still-encrypted response is stored under requestJson as it is when the
                    // reply arrives. sendFollowRequest leaves that field untouched.
                    cacheResponse(requestJson, response);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    Glide.with(context)
                            .load(dataObject.getString("admin_head"))
                            .apply(new RequestOptions()
                                    .error(R.mipmap.ico_user_nor_signin)
                                    .transform(new GlideCircleTransform(context)))
                            .into(avatarView);
                    nameView.setText(dataObject.getString("admin_name"));
                    // excel_field decides the tags: an empty array hides both, one value shows
                    // only the first, and two or more show the first two and ignore the rest. For
                    // example, ["A","B","C"] shows A and B.
                    JSONArray jsonArray = dataObject.getJSONArray("excel_field");
                    if (jsonArray.length() > 0) {
                        if (jsonArray.length() == 1) {
                            fieldView1.setVisibility(View.VISIBLE);
                            fieldView2.setVisibility(View.GONE);
                            fieldView1.setText(jsonArray.get(0).toString());
                        } else {
                            fieldView1.setVisibility(View.VISIBLE);
                            fieldView2.setVisibility(View.VISIBLE);
                            fieldView1.setText(jsonArray.get(0).toString());
                            fieldView2.setText(jsonArray.get(1).toString());
                        }
                    } else {
                        fieldView1.setVisibility(View.GONE);
                        fieldView2.setVisibility(View.GONE);
                    }
                    // Stores the server's follow state so the next click knows which branch to
                    // take, then styles the button. "1" gives the followed background with only
                    // focusView3 shown; anything else gives the follow background with focusView1
                    // and focusView2 shown.
                    followStatus = dataObject.getString("is_follow");
                    if ("1".equals(dataObject.getString("is_follow"))) {
                        focusLayout.setBackgroundResource(R.drawable.shape_corner_label_anchor_verylong_nofocus);
                        focusView1.setVisibility(View.GONE);
                        focusView2.setVisibility(View.GONE);
                        focusView3.setVisibility(View.VISIBLE);
                    } else {
                        focusLayout.setBackgroundResource(R.drawable.shape_corner_label_anchor_verylong_focus);
                        focusView1.setVisibility(View.VISIBLE);
                        focusView2.setVisibility(View.VISIBLE);
                        focusView3.setVisibility(View.GONE);
                    }
                    fansView.setText("粉丝：" + dataObject.getString("follow_num"));
                    introView.setText(dataObject.getString("admin_content"));
                    liveTalkView.setText(dataObject.getString("live_announcements"));
                    // Only this online path posts the announcement text on LIVETIME; parseHomeData
                    // sets the view but posts nothing.
                    LiveDataBus.get().with("LIVETIME").setValue(dataObject.getString("live_announcements"));
                    liveNumberView.setText(dataObject.getString("teacher_licence"));
                    if (historyList != null) {
                        historyList.clear();
                    }
                    if (studentList != null) {
                        studentList.clear();
                    }
                    // The old lists were emptied above; the fields now point to new lists parsed
                    // from the JSON strings in history_list and student_list.
                    historyList = gson.fromJson(dataObject.getString("history_list"), historyType);
                    studentList = gson.fromJson(dataObject.getString("student_list"), studentType);
                    fillLists(historyList, studentList);
                } else if ("5".equals(result)) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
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
            } finally {
                // Runs for every reply, success or not, so a hidden page can send its leave
                // message after any answer.
                dataLoaded = true;
            }
        }
    }
    /**
     * Unlike buildHomeParams, this adds is_follow, which holds the state before the click.
     */
    public String buildFollowParams() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "followTeacher");
        msgObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        msgObject.put("room_id", roomId);
        msgObject.put("is_follow", followStatus);
        System.out.println("msgObject_getHomeInfo=" + msgObject.toString());
        return msgObject.toString();
    }
    /**
     * The same JSON is the request body before encryption, the cache key, and the binder message
     * sent when the page becomes visible.
     */
    public String buildHomeParams() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "treasureTeacherIndex");
        msgObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        msgObject.put("room_id", roomId);
        System.out.println("msgObject_getHomeInfo=" + msgObject.toString());
        return msgObject.toString();
    }
    /**
     * Upsert keyed by the request string. An existing row keeps its id and request and gets the
     * new response; otherwise a new row is inserted with a null id. If several rows share a
     * request, only the first is updated.
     */
    public void cacheResponse(String request, String response) {
        List<LocalData> queryData = getLocalDataDao().queryBuilder()
                .where(LocalDataDao.Properties.Request.eq(request))
                .build()
                .list();
        if (queryData.size() > 0) {
            LocalData localData = new LocalData(queryData.get(0).getId(), queryData.get(0).getRequest(), response);
            getLocalDataDao().update(localData);
        } else {
            LocalData localData = new LocalData(null, request, response);
            getLocalDataDao().insert(localData);
        }
    }
    /**
     * Shows a cached, still-encrypted reply using the online steps, with three differences: the
     * avatar loads without the circle crop or error image, the button keeps its background while
     * only the focus texts change, and nothing is posted on LIVETIME. After showing a "0" reply it
     * calls requestInfo in online mode, so the cached data is shown first and then replaced. An
     * exception before that point skips the online request.
     */
    public void parseHomeData(String response) {
        try {
            String jsonStr = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
            DataTools.showLog("localdata_anchor=", jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            String result = jsonObject.getString("result");
            if ("0".equals(result)) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                Glide.with(context)
                        .load(dataObject.getString("admin_head"))
                        .into(avatarView);
                nameView.setText(dataObject.getString("admin_name"));
                JSONArray jsonArray = dataObject.getJSONArray("excel_field");
                if (jsonArray.length() > 0) {
                    if (jsonArray.length() == 1) {
                        fieldView1.setVisibility(View.VISIBLE);
                        fieldView2.setVisibility(View.GONE);
                        fieldView1.setText(jsonArray.get(0).toString());
                    } else {
                        fieldView1.setVisibility(View.VISIBLE);
                        fieldView2.setVisibility(View.VISIBLE);
                        fieldView1.setText(jsonArray.get(0).toString());
                        fieldView2.setText(jsonArray.get(1).toString());
                    }
                } else {
                    fieldView1.setVisibility(View.GONE);
                    fieldView2.setVisibility(View.GONE);
                }
                followStatus = dataObject.getString("is_follow");
                if ("1".equals(dataObject.getString("is_follow"))) {
                    focusView1.setVisibility(View.GONE);
                    focusView2.setVisibility(View.GONE);
                    focusView3.setVisibility(View.VISIBLE);
                } else {
                    focusView1.setVisibility(View.VISIBLE);
                    focusView2.setVisibility(View.VISIBLE);
                    focusView3.setVisibility(View.GONE);
                }
                fansView.setText("粉丝：" + dataObject.getString("follow_num"));
                introView.setText(dataObject.getString("admin_content"));
                liveTalkView.setText(dataObject.getString("live_announcements"));
                liveNumberView.setText(dataObject.getString("teacher_licence"));
                if (historyList != null) {
                    historyList.clear();
                }
                if (studentList != null) {
                    studentList.clear();
                }
                historyList = gson.fromJson(dataObject.getString("history_list"), historyType);
                studentList = gson.fromJson(dataObject.getString("student_list"), studentType);
                fillLists(historyList, studentList);
                requestInfo(onlineMode);
            } else if ("5".equals(result)) {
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
    /**
     * Left empty; onCreateView starts the first request.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //缓存当前的root view
        if (rootView == null) {
            // Everything in this block runs only on first creation, including the listeners and
            // the request. Later calls reuse the bound views and the data already shown.
            rootView = (LinearLayout) inflater.inflate(R.layout.fragment_live_anchor, container,false);
            viewCreated = true;
            // room_id comes from the host activity's intent, not from fragment arguments.
            roomId=getActivity().getIntent().getStringExtra("room_id");
            avatarView = rootView.findViewById(R.id.iv_1);
            nameView = rootView.findViewById(R.id.tv_name);
            fieldView1 = rootView.findViewById(R.id.tv_verylong_1);
            fieldView2 = rootView.findViewById(R.id.tv_verylong_2);
            fansView = rootView.findViewById(R.id.tv_fans);
            introView = rootView.findViewById(R.id.tv_jianjie);
            liveTalkView = rootView.findViewById(R.id.tv_live_talk);
            liveNumberView = rootView.findViewById(R.id.tv_live_number);
            dlLayout = rootView.findViewById(R.id.dl);
            focusLayout = rootView.findViewById(R.id.rl_focus);
            historyLayout = rootView.findViewById(R.id.ll_historyfightlist);
            studentLayout = rootView.findViewById(R.id.ll_anchor_student_say);
            // Lets other screens restyle the follow button by posting on ANCHOR_LIVE_FOLLOW. The
            // parameter shadows the followStatus field, so only the styling changes and the next
            // click still uses the field. Passing this fragment as owner ties the observer to its
            // lifecycle.
            LiveDataBus.get().with("ANCHOR_LIVE_FOLLOW").observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean followStatus) {
                    Log.v("TAG", "115=" + followStatus);
                    if (followStatus) {
                        focusLayout.setBackgroundResource(R.drawable.shape_corner_label_anchor_verylong_nofocus);
                        focusView1.setVisibility(View.GONE);
                        focusView2.setVisibility(View.GONE);
                        focusView3.setVisibility(View.VISIBLE);
                    } else {
                        focusLayout.setBackgroundResource(R.drawable.shape_corner_label_anchor_verylong_focus);
                        focusView1.setVisibility(View.VISIBLE);
                        focusView2.setVisibility(View.VISIBLE);
                        focusView3.setVisibility(View.GONE);
                    }
                }
            });
            focusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When followed ("1"), a popup first asks whether to unfollow the teacher, and
                    // only onConfirm sends the request and sets "2". Otherwise the request goes
                    // straight out and the state becomes "1".
                    if ("1".equals(followStatus)) {
                        MyPopupWindow myPopupWindow = new MyPopupWindow(context, dlLayout, "取消关注该老师 ？", "取消", "确定") {
                            @Override
                            public void onCancel() {
                                dismiss();
                            }

                            @Override
                            public void onConfirm() {
                                sendFollowRequest();
                                followStatus = "2";
                                dismiss();
                            }
                        };
                        setLayoutInScreen(myPopupWindow, true);
                    } else {
                        sendFollowRequest();
                        followStatus = "1";
                    }
                }
            });
            // These views are found after the listeners above are set. The listener bodies read
            // them only when they run, after this block has finished.
            focusView1 = rootView.findViewById(R.id.tv_focus_1);
            focusView2 = rootView.findViewById(R.id.tv_focus_2);
            focusView3 = rootView.findViewById(R.id.tv_focus_3);
            // Created here, before either reply path parses the lists with it.
            gson = new Gson();
            requestInfo(onlineMode);
        }
        //缓存的rootView需要判断是否已经被加过parent
        //如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        viewCreated = false;
        dataLoaded = false;
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment starts, content is laid out under the status bar and the status
        // bar is asked for dark icons.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!viewCreated) {
            return;
        }
        if (isAdded()) {
            if (!isVisibleToUser) {
                if (dataLoaded) {
                    try {
                        if (context != null) {
                            if (ApplicationClass.getInstance().mMyBinder != null) {
                                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    if (context != null) {
                        if (ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildHomeParams());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                userVisible = true;
            }
        }
    }
}
