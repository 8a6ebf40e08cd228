/*
 * Shows one recommender's page, chosen by the "recommendLicence" intent extra: a header with
 * picture, name, follow button and a collapsible profile, a tag cloud, and a paged list of
 * recommendation entries. Each server call builds a JSON body naming an action plus member_id,
 * app_version, mac_id and recommend_licence, AES-encrypts it with the key and iv string resources,
 * and posts it as "para=<cipher>" to new_url. Each reply is decrypted with the same key and iv,
 * and a "result" of "0" means success. The index reply sets changeType, manList, adapter and
 * firstPage, which the follow toggle and load-more requests then read.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norlemex.illdvm.baijiacaifu.adapter.MinFragment3VerAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.MinFragment3Model;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout headTeacherLayout, topLayout;
    private ImageView headPicView, moreIcon;

    private TextView nameView, profileView, numberView, followButton;
    /**
     * True while the profile shows in full. It is also true when the text is short enough that it
     * never needs folding.
     */
    private boolean expanded = false;
    private RelativeLayout haveNewLayout;
    private ListView listView;
    TwinklingRefreshLayout refreshLayout;

    private TagFlowLayout tagFlowLayout;
    private String recommendLicence;
    List<MinFragment3Model> manList = new ArrayList<>();
    private MinFragment3VerAdapter adapter;
    /**
     * Gson type for List<MinFragment3Model>. Both the index reply and the load-more reply parse
     * their "data" array with it.
     */
    private Type listType;
    List<String> tagList = new ArrayList<>();
    private LinearLayout moreLayout;

    /**
     * Sent as change_type. The index reply sets it to 2 when is_follow is "1" and to 1 otherwise,
     * so a tap on the follow button sends the opposite of the state that was last loaded.
     */
    private int changeType = 0;
    /**
     * Picks the paging cursor in buildMoreRecommendJson. While true the request sends "one", and
     * afterwards it sends the last entry's stock id.
     */
    private boolean firstPage = true;
    /**
     * When true, a load-more reply empties manList before using the new page. onLoadMore sets it
     * to false, so pages are appended.
     */
    private boolean isRefreshing = false;

    /**
     * Static, so code outside this screen can see whether the screen is alive. initViews sets it
     * and onDestroy sets it back to null.
     */
    public static FinishListener finishListener;

    public abstract class FinishListener {
    }

    private class ChangeFollowCallback extends StringCallback {

        /**
         * On success it reloads the whole index instead of flipping the button locally, so the
         * button text, colours and changeType always come from the server's is_follow. Errors and
         * non-"0" results change nothing.
         */
        @Override
        public void onResponse(String response, int id) {
            try {
                String s = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                Log.v("TAG", "follow=" + s);
                JSONObject jsonObject = new JSONObject(s);
                String result = jsonObject.getString("result");
                if ("0".equals(result)) {
                    loadTeacherInfo();
                    // Raises a static flag on MinFragmentActivity3 after a successful follow or
                    // unfollow.
                    MinFragmentActivity3.needsTeacherAdapterInit = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }
    }

    private class getMoreRecommendCallback extends StringCallback {

        /**
         * Every entry of a non-empty page is appended to the adapter. manList is then pointed at
         * that page only, so the next cursor is the last id of the newest page. For example, if a
         * page brings 10 entries, the next request sends the recommend_stock_id of the tenth. An
         * empty page leaves both manList and the adapter unchanged.
         */
        @Override
        public void onResponse(String response, int id) {
            if (loading != null) loading.dismiss();
            try {
                String s = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                Log.v("TAG", "more=" + s);
                JSONObject jsonObject = new JSONObject(s);
                String result = jsonObject.getString("result");
                if ("0".equals(result)) {
                    if (isRefreshing) {
                        manList.clear();
                    }
                    List<MinFragment3Model> moreList = gson.fromJson(jsonObject.getString("data"), listType);
                    if (moreList != null && moreList.size() > 0) manList = moreList;
                    if (adapter != null && moreList != null && moreList.size() > 0) {
                        for (MinFragment3Model model : moreList) {
                            adapter.addModel(model);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    firstPage = false;
                } else {
                    // For a non-"0" result, the server's msg text is shown as it is.
                    Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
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
     * 关注和取消关注
     */
    private void sendChangeFollow() {
        String json = null;
        String forpostoutse = null;
        try {
            json = buildChangeFollowJson();
            forpostoutse = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(forpostoutse)
                .build()
                .execute(new ChangeFollowCallback());
    }

    /**
     * 老师ID和changetype作为json数据
     */
    private String buildChangeFollowJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "changeRecommendFollowStatus");
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonObject.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
        jsonObject.put("recommend_licence", recommendLicence);
        jsonObject.put("change_type", changeType);
        System.out.println("changeRecommendFollowStatus=" + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * 加载更多推荐列表
     */
    private void loadMoreRecommend() {
        String json = null;
        String forpostoutse = null;
        try {
            json = buildMoreRecommendJson();
            forpostoutse = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(forpostoutse)
                .build()
                .execute(new getMoreRecommendCallback());
    }

    /**
     * @return 加载更多的json字符串
     * @throws JSONException
     */
    private String buildMoreRecommendJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getMoreRecommendManList");
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonObject.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
        jsonObject.put("recommend_licence", recommendLicence);
        // When firstPage is false the cursor is read from the last element of manList, so the list
        // must hold at least one entry. The index reply turns load-more off when its first page is
        // empty.
        if (firstPage) {
            jsonObject.put("n", "one");
        } else {
            Log.v("TAG", "list.size()=" + manList.size());
            jsonObject.put("n", manList.get(manList.size() - 1).getRecommend_stock_id());
        }
        System.out.println("changeRecommendFollowStatus=" + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * 加载老师首页信息
     */
    private void loadTeacherInfo() {
        loading.show();
        String json = null;
        String forpostoutse = null;
        try {
            json = buildRecommendIndexJson();
            forpostoutse = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(forpostoutse)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * @return 建立老师首页json
     * @throws JSONException
     */
    public String buildRecommendIndexJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getRecommendManIndex");
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonObject.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
        jsonObject.put("recommend_licence", recommendLicence);
        System.out.println("teacher=" + jsonObject.toString());
        return jsonObject.toString();
    }

    @Override
    public void initViews() {
        // Read before anything else, because every request body and the number label use this
        // value.
        recommendLicence = getIntent().getStringExtra("recommendLicence");
        headTeacherLayout = (LinearLayout) findViewById(R.id.head_teacher);
        topLayout = (LinearLayout) findViewById(R.id.top_lin);
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.rv2);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadmore(true);
        // Only pull-up loading is offered, and pull-down refresh stays off.
        refreshLayout.setEnableRefresh(false);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        headPicView = (ImageView) findViewById(R.id.pic_head);
        nameView = (TextView) findViewById(R.id.tv_name);
        moreIcon = (ImageView) findViewById(R.id.more);
        moreLayout = (LinearLayout) findViewById(R.id.more_lin);
        profileView = (TextView) findViewById(R.id.personal_profile);
        profileView.setOnClickListener(this);
        numberView = (TextView) findViewById(R.id.personal_number);
        numberView.setText(recommendLicence);
        followButton = (TextView) findViewById(R.id.follow);
        followButton.setOnClickListener(this);
        findViewById(R.id.more_lin).setOnClickListener(this);
        haveNewLayout = (RelativeLayout) findViewById(R.id.pic_have_new);
        haveNewLayout.setOnClickListener(this);
        listType = new TypeToken<List<MinFragment3Model>>() {
        }.getType();
        gson = new Gson();
        loadTeacherInfo();
        finishListener = new FinishListener() {
        };
        // Saves the shown recommender's licence under TEACHER_ID in the preferences.
        editor.putString("TEACHER_ID", recommendLicence).commit();
    }

    public class MyStringCallback extends StringCallback {

        /**
         * The header and top layouts are made visible only after a successful reply. The tag list
         * and the entry list are then rebuilt from scratch, and the adapter is replaced.
         */
        @Override
        public void onResponse(String s, int id) {
            if (loading != null) loading.dismiss();
            try {
                String res = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), s);
                Log.v("TAG", "teacher=" + res);
                System.out.println("teacher=" + URLEncoder.encode(res, "UTF-8"));
                JSONObject jsonObject = new JSONObject(res);
                if ("0".equals(jsonObject.getString("result"))) {
                    headTeacherLayout.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.VISIBLE);
                    // optString returns "" for a missing key, so a missing have_new or is_follow
                    // counts as not new and not followed.
                    if (jsonObject.optString("have_new").equals("1")) {
                        haveNewLayout.setVisibility(View.VISIBLE);
                    } else {
                        haveNewLayout.setVisibility(View.GONE);
                    }
                    if (jsonObject.optString("is_follow").equals("1")) {
                        followButton.setBackgroundResource(R.drawable.teacher_circle);
                        followButton.setTextColor(Color.parseColor("#a17070"));
                        followButton.setText("已关注");
                        changeType = 2;
                    } else {
                        followButton.setBackgroundResource(R.drawable.teacher_circle_select);
                        followButton.setTextColor(Color.parseColor("#ea4444"));
                        followButton.setText("关注");
                        changeType = 1;
                    }
                    Glide.with(context).load(jsonObject.optString("recommend_img")).into(headPicView);
                    nameView.setText(jsonObject.optString("recommend_name"));
                    profileView.setText(jsonObject.optString("recommend_man_des"));
                    // Posted so that it runs after the new text has been set on the view. Profiles
                    // longer than 100 characters start folded to three lines with an ellipsis.
                    // Shorter ones disable the profile view, so tapping it no longer toggles, and
                    // they count as already expanded.
                    profileView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (profileView.getText().length() > 100) {
                                moreIcon.setVisibility(View.VISIBLE);
                                moreIcon.setBackgroundResource(R.mipmap.ico_teacher_unfold);
                                expanded = false;
                                profileView.setMaxEms(100);
                                profileView.setEllipsize(TextUtils.TruncateAt.END);
                                profileView.setMaxLines(3);
                            } else {
                                profileView.setEnabled(false);
                                moreIcon.setVisibility(View.GONE);
                                expanded = true;
                            }
                        }
                    });
                    // Both lists are cleared so that a reload after a follow change or onStart
                    // does not add duplicates.
                    if (manList.size() > 0) manList.clear();
                    if (tagList.size() > 0) tagList.clear();
                    JSONArray tagJsonArray = jsonObject.optJSONArray("tag_list");
                    for (int i = 0; i < tagJsonArray.length(); i++) {
                        tagList.add(tagJsonArray.get(i).toString());
                    }
                    TagAdapter<String> tagAdapter = new TagAdapter<String>(tagList) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            // Turns off click and press states on the flow layout each time a tag
                            // is built, so the tags only display text.
                            tagFlowLayout.setClickable(false);
                            tagFlowLayout.setPressed(false);
                            tagFlowLayout.setEnabled(false);
                            final TextView tv = (TextView) LayoutInflater.from(context)
                                    .inflate(R.layout.item_teacher_flow, tagFlowLayout, false);
                            tv.setText(s);
                            return tv;
                        }
                    };
                    tagFlowLayout.setAdapter(tagAdapter);
                    // manList now holds only the first page, and the new adapter is built on it.
                    manList = gson.fromJson(jsonObject.getString("data"), listType);
                    listView.setAdapter(adapter = new MinFragment3VerAdapter(context, manList));
                    // Load-more is offered only when the first page has entries. This protects the
                    // cursor lookup in buildMoreRecommendJson, which reads the last element.
                    if (manList.size() > 0) {
                        refreshLayout.setEnableLoadmore(true);
                        refreshLayout.setEnableRefresh(false);
                    } else {
                        refreshLayout.setEnableLoadmore(false);
                        refreshLayout.setEnableRefresh(false);
                    }
                    // From here on, load-more requests page by the last entry's id.
                    firstPage = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // On a network failure the header stays hidden and a "network connection failed" toast
            // is shown.
            loading.dismiss();
            Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_teacher);
    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {


            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 0);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        firstPage = false;
                        isRefreshing = false;
                        loadMoreRecommend();
                        refreshLayout.finishLoadmore();
                    }
                }, 0);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pic_have_new:
                startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "6"));
                break;
            case R.id.title_left_btn:
                finish();
                break;
            // Tapping the profile text or the more row toggles between 100 lines and 3 lines and
            // swaps the fold and unfold icon. A short profile has its text view disabled, but the
            // more row can still toggle it.
            case R.id.personal_profile:
            case R.id.more_lin:
                if (!expanded) {
                    profileView.setMaxLines(100);
                    expanded = true;
                    moreIcon.setBackgroundResource(R.mipmap.ico_teacher_fold);
                } else {
                    profileView.setMaxLines(3);
                    expanded = false;
                    moreIcon.setBackgroundResource(R.mipmap.ico_teacher_unfold);
                }
                break;
            case R.id.follow:
                sendChangeFollow();
                break;
            default:
                break;
        }

    }

    @Override
    public void startPage(Class<?> cls, Bundle bundle) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if(context!=null&&ApplicationClass.getInstance().mMyBinder != null) ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if(context!=null&&ApplicationClass.getInstance().mMyBinder != null) ApplicationClass.getInstance().mMyBinder.sendMessage(buildRecommendIndexJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadTeacherInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishListener = null;
    }
}
