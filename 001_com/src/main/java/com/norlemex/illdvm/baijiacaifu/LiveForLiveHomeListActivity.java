/*
 * Shows a paged, pull-to-refresh list of live rooms and opens the tapped room. initData finds the
 * views, wires refresh and load-more, and sends the first request. requestLiveList encrypts a JSON
 * request that carries the page number pageNo and posts it as the form field "para".
 * MyStringCallback decrypts each reply and acts on its result code: "0" adds rooms, clearing the
 * list first for page 1, and "2" means no data. initListeners uses views assigned in initData, so
 * it must run after initData.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norlemex.illdvm.baijiacaifu.adapter.LiveForLiveHomeListAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.LiveForLiveHomeListItemModel;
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

public class LiveForLiveHomeListActivity extends BaseActivityNoNight {
    private ImageButton backButton;
    private TextView titleText;
    private ListView listView;
    private LiveForLiveHomeListAdapter listAdapter;
    private List<LiveForLiveHomeListItemModel> liveItems;
    TwinklingRefreshLayout refreshLayout; // 刷新加载的布局
    private ImageView noDataImage;  //没有数据显示的图片
    /**
     * The page to request next; refresh resets it to 1 and load-more raises it by one. onError may
     * lower it again after a failed later page.
     */
    private int pageNo = 1;
    private Type listType = new TypeToken<List<LiveForLiveHomeListItemModel>>() {
    }.getType();
    RelativeLayout dialogLayout; // 点击标的整个布局

    @Override
    public void initViews() {
        setContentView(R.layout.activity_live_for_live_home_list);
    }


    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rooms whose is_encrypt is "0" open directly; any other value shows a popup whose
                // two buttons both only dismiss it. A room_style other than "0" or "1" does
                // nothing.
                if ("0".equals(liveItems.get(position).getIs_encrypt())) { // 状态是对的，视频房间没有加密的走成功代码
                    // Video rooms ("0") go to ChatRoomActivity with chat and admin details; audio
                    // rooms ("1") go to LiveActivity2 with the stream address.
                    if ("0".equals(liveItems.get(position).getRoom_style())) {  //   视频直播房间
                        bundle.putString("jump_type_note", "0");
                        bundle.putString("yunxin_id", liveItems.get(position).getYunxin_id());
                        bundle.putString("room_id", liveItems.get(position).getRoom_id());
                        bundle.putString("wyim_roomid", liveItems.get(position).getWyim_roomid());
                        bundle.putString("admin_name", liveItems.get(position).getAdmin_name());
                        bundle.putString("room_name", liveItems.get(position).getRoom_name());
                        bundle.putString("room_type",liveItems.get(position).getRoom_type());
                        bundle.putString("admin_head", liveItems.get(position).getAdmin_head());
                        startActivityWithExtras(ChatRoomActivity.class, bundle);
                    }else if("1".equals(liveItems.get(position).getRoom_style())) { //音频直播房间
                        bundle.putString("room_id", liveItems.get(position).getRoom_id());
                        bundle.putString("room_name", liveItems.get(position).getRoom_name());
                        bundle.putString("STREAM", liveItems.get(position).getStream());
                        bundle.putString("wyim_roomid",liveItems.get(position).getWyim_roomid());
                        startActivityWithExtras(LiveActivity2.class, bundle);
                    }

                } else {
                    new MyPopupWindow2(context, dialogLayout, "请联系客服开通此直播间权限", "我知道了", "联系客服") {
                        @Override
                        public void onCancel() {
                            dismiss();
                        }

                        @Override
                        public void onConfirm() {
                            dismiss();
                        }
                    };
                }
            }
        });
    }

    @Override
    public void initData() {
        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleText = (TextView) findViewById(R.id.title_textview);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("示例投资讲堂");

        noDataImage = (ImageView) findViewById(R.id.pic_nodata);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);  // 刷新、加载的布局
        listView = (ListView) findViewById(R.id.news_list);
        listView.setDividerHeight(0); // 直播列表之间的间隔

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {//  加载更多
                // A zero delay still defers the work to a later turn of the message loop.
                // finishLoadmore is called as soon as the request is sent, not when its reply
                // arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page number advances before the request is sent. The reply's page-1
                        // check reads the page captured when its request was sent.
                        pageNo++;
                        requestLiveList();
                        refreshLayout.finishLoadmore();
                    }
                }, 0);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) { //  刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Going back to page 1 makes the reply clear the list, so a refresh
                        // replaces the rooms instead of appending them.
                        pageNo = 1;
                        requestLiveList();
                        refreshLayout.finishRefreshing();
                    }
                }, 0);
            }
        });

        liveItems = new ArrayList<>();
        listAdapter = new LiveForLiveHomeListAdapter(this, liveItems);
        listView.setAdapter(listAdapter);
        dialogLayout = (RelativeLayout) findViewById(R.id.dl);
        requestLiveList();  // 直播列表
    }


    private void requestLiveList() {  // 直播列表
        loading.show();
        String params = null;
        // If building or encrypting the JSON throws, the stack trace is printed and the request is
        // still built with params left null.
        try {
            String jsonString = buildRequestJson();
            params = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new MyStringCallback is made for each request, so each one records the page that was
        // current when its request was sent.
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(params).build().execute(new MyStringCallback());

    }

    /**
     * With page 2 and no stored member, this yields action "getMoreLiveForLiveHome", member_id
     * "0", the local app version and n 2.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", "getMoreLiveForLiveHome");
        json.put("member_id", preferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        json.put("n", pageNo);
        return json.toString();
    }

    public class MyStringCallback extends StringCallback {
        /**
         * Set when the callback is constructed in requestLiveList, so it reflects pageNo at the
         * moment that request was sent.
         */
        private final int requestPage = pageNo;

        @Override
        public void onResponse(String response, int id) {
            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                String source = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                System.out.println("StarTeacherListActivity=" + source);
                JSONObject jsonObject = new JSONObject(source);
                String result = jsonObject.getString("result");
                if ("0".equals(result)) {
                    noDataImage.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    // When "data" is missing or is not an array, the list and adapter are left
                    // untouched even though the result is "0".
                    if (jsonObject.optJSONArray("data") != null) {
                        List<LiveForLiveHomeListItemModel> items = gson.fromJson(jsonObject.getString("data"), listType);
                        // Page 1 replaces the rooms and later pages append. For example, a reply
                        // to page 3 adds its items after those from pages 1 and 2.
                        if (requestPage == 1) {
                            liveItems.clear();
                        }
                        liveItems.addAll(items);
                        listAdapter.notifyDataSetChanged();
                    }
                } else if ("2".equals(result)) {
                    Log.e("MyStringCallback", "行数:223 操作失败，得到result为2");
                    // This reads the current pageNo rather than requestPage. At page 1 the no-data
                    // image replaces the list; at page 3 the list stays and a toast says there is
                    // no more.
                    if (pageNo < 2) {
                        noDataImage.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        noDataImage.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(LiveForLiveHomeListActivity.this, "抱歉，没有更多！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e("MyStringCallback", "行数:228 未知错误");
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("StarTeacherListActivity=" + e);
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            loading.dismiss();
            // Rolls back only a failed later page that is still the current one. For example, a
            // load-more from 2 to 3 that fails sets pageNo back to 2, so the next load-more asks
            // for 3 again. Page 1 is never lowered.
            if (requestPage > 1 && pageNo == requestPage) {
                pageNo--;
            }
            Toast.makeText(LiveForLiveHomeListActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Extras are attached only when a bundle is given; with null, the activity is started without
     * extras.
     */
    @Override
    public void startActivityWithExtras(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent(this, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


}
