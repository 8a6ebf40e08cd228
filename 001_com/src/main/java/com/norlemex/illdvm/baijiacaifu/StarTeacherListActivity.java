/*
 * Lists star teachers on one page. loadTeachers posts an encrypted LiveHome request, and
 * MyStringCallback decrypts the reply and copies its data2 array into teacherList, which the
 * adapter displays. Pull-to-refresh sends the same request again, and load-more ends at once
 * because there is no further page. Tapping an unencrypted teacher opens ChatRoomActivity for
 * room_style "0" or LiveActivity2 for "1", with room fields in the bundle; tapping an encrypted
 * one shows a popup whose two buttons both just close it.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norlemex.illdvm.baijiacaifu.adapter.StarTeacherListAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.LiveModel2;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.MyPopupWindow2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精选明星老师：直播首页（LiveHome）的明星老师（data2）全部列出。点老师进他的直播间：文字直播进聊天室，视频直播进直播页；
 * 加密的直播间提示联系客服开通。
 */
public class StarTeacherListActivity extends BaseActivityNoNight {

    private TextView titleText;
    private ImageButton titleLeftButton;
    private ListView listView;
    TwinklingRefreshLayout refreshLayout;
    private StarTeacherListAdapter teacherAdapter;
    private List<LiveModel2> teacherList;

    @Override
    public void initData() {
        titleLeftButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleText = (TextView) findViewById(R.id.title_textview);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("精选明星老师");

        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.news_list);
        listView.setDividerHeight(0);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // 一次就是全部，没有下一页
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                //下拉刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadTeachers();
                        refreshLayout.finishRefreshing();
                    }
                }, 0);
            }
        });

        // The adapter keeps this same list object, so replies must change its contents in place
        // rather than replace the reference.
        teacherList = new ArrayList<>();
        teacherAdapter = new StarTeacherListAdapter(StarTeacherListActivity.this, teacherList);
        listView.setAdapter(teacherAdapter);
        loadTeachers();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_boutique_notes_list);
    }

    @Override
    public void initListeners() {
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into teacherList, the same list the adapter shows.
                LiveModel2 teacher = teacherList.get(position);
                // Only is_encrypt "0" counts as open; any other value, including null, leads to
                // the contact-customer-service popup.
                if ("0".equals(teacher.getIs_encrypt())) {
                    // room_style "0" 文字直播（聊天室），"1" 视频直播；其他不处理
                    if ("0".equals(teacher.getRoom_style())) {
                        bundle.putString("jump_type_note", "0");
                        bundle.putString("wyim_roomid", teacher.getWyim_roomid());
                        bundle.putString("admin_name", teacher.getAdmin_name());
                        bundle.putString("yunxin_id", teacher.getYunxin_id());
                        bundle.putString("room_id", teacher.getRoom_id());
                        bundle.putString("room_name", teacher.getRoom_name());
                        bundle.putString("room_type", teacher.getRoom_type());
                        bundle.putString("admin_head", teacher.getAdmin_head());
                        startActivityWithExtras(ChatRoomActivity.class, bundle);
                    } else if ("1".equals(teacher.getRoom_style())) {
                        bundle.putString("room_id", teacher.getRoom_id());
                        bundle.putString("room_name", teacher.getRoom_name());
                        bundle.putString("STREAM", teacher.getStream());
                        bundle.putString("wyim_roomid", teacher.getWyim_roomid());
                        startActivityWithExtras(LiveActivity2.class, bundle);
                    }
                } else {
                    // Both buttons only close the popup; "联系客服" does not start any contact action.
                    new MyPopupWindow2(context, listView, "请联系客服开通此直播间权限", "我知道了", "联系客服") {
                        @Override
                        public void onConfirm() {
                            dismiss();
                        }

                        @Override
                        public void onCancel() {
                            dismiss();
                        }
                    };
                }
            }
        });
    }

    @Override
    public void startActivityWithExtras(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(StarTeacherListActivity.this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    //加载明星老师
    final void loadTeachers() {
        // The loading dialog is closed in both onError and onResponse.
        loading.show();
        String js = null;
        try {
            js = buildRequestJson();
            // The JSON is encrypted with the key and iv string resources and sent form-encoded as
            // the single field "para".
            js = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), js);
        } catch (Exception e) {
            e.printStackTrace();
            // If building or encrypting fails, js is null, and the post below still runs with that
            // content.
            js = null;
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(js).build().execute(new MyStringCallback());
    }

    /**
     * The TypeToken keeps the element type LiveModel2, which Gson needs and a plain List.class
     * would lose.
     */
    private Type listType = new TypeToken<List<LiveModel2>>() {
    }.getType();

    public class MyStringCallback extends StringCallback {

        /**
         * On a network error only the dialog is closed, and the list keeps what it showed before.
         */
        @Override
        public void onError(Call call, Exception e, int i) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                // The reply is decrypted with the same key and iv that encrypted the request.
                String decrypt = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                Log.v("TAG", "JSON_starTeacher=" + decrypt);
                JSONObject jsonObject = new JSONObject(decrypt);
                // The list is replaced only when result is "0" and data2 is an array. Any other
                // reply leaves it unchanged, and a missing result key throws into the catch below.
                if ("0".equals(jsonObject.getString("result")) && jsonObject.optJSONArray("data2") != null) {
                    List<LiveModel2> teachers = gson.fromJson(jsonObject.getString("data2"), listType);
                    // Clearing before adding makes each refresh replace the list instead of
                    // appending duplicates.
                    teacherList.clear();
                    teacherList.addAll(teachers);
                    teacherAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String buildRequestJson() throws JSONException {
        JSONObject requestObject = new JSONObject();
        requestObject.put("action", "LiveHome");
        // A member with no stored id is sent as "0".
        requestObject.put("member_id", preferences.getString("member_id", "0"));
        requestObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        return requestObject.toString();
    }
}
