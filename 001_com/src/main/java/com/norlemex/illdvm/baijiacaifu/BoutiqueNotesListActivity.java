/*
 * Lists notes page by page in a ListView with pull-to-refresh and pull-up load-more. Each load
 * posts an encrypted specialNoteList request and fills noteList from the Gson-parsed reply.
 * pageNumber is shared by the refresh handlers, the callback and buildNoteListJson: refresh and
 * reloadNotes reset it to 1 so the reply replaces the list, load-more increments it so the reply
 * is appended, and failures or an empty page roll it back. The static callBackData lets other code
 * ask this activity to reload while it exists. Tapping a note opens the chat room when show_status
 * is "0", and NoteNotOpenActivity otherwise.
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
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norlemex.illdvm.baijiacaifu.adapter.BoutiqueNotesListAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.LiveModel4;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BoutiqueNotesListActivity extends BaseActivityNoNight {

    private TextView titleText;
    private ImageButton titleLeftButton;
    private ListView listView;
    TwinklingRefreshLayout refreshLayout;
    private BoutiqueNotesListAdapter noteAdapter;
    private List<LiveModel4> noteList;
    /**
     * A 1-based page number sent as "n"; page 1 replaces the list, and higher pages append to it.
     */
    int pageNumber = 1;

    /**
     * Static so other code can trigger a reload without a reference to this activity. It is
     * non-null only between initData and onDestroy, so callers have to check for null.
     */
    public static CallBackData callBackData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // These lookups depend on the layout set in initViews, so the base class must call
        // initViews before initData.
        titleLeftButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleText = (TextView) findViewById(R.id.title_textview);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("全部笔记");

        refreshLayout = (TwinklingRefreshLayout)findViewById(R.id.refreshLayout);
        listView = (ListView)findViewById(R.id.news_list);
        listView.setDividerHeight(0);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                //上拉刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNumber++;
                        loadNotes();
                        refreshLayout.finishLoadmore();
                    }
                }, 0);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                //下拉刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to 1 makes the callback clear noteList before adding the
                        // reply, so a refresh replaces the rows instead of appending to them.
                        pageNumber = 1;
                        loadNotes();
                        refreshLayout.finishRefreshing();//下拉刷新结束
                    }
                }, 0);
            }
        });

        noteList = new ArrayList<>();
        // The adapter is given the noteList instance that the callback clears and refills, so that
        // list must be mutated, never replaced.
        noteAdapter = new BoutiqueNotesListAdapter(BoutiqueNotesListActivity.this, noteList);
        listView.setAdapter(noteAdapter);
        loadNotes();

        // The anonymous subclass is an inner class of this activity, so it keeps the activity
        // reachable while the static field holds it; onDestroy drops it.
        callBackData = new CallBackData() {
            @Override
            public void reloadNotes() {
                pageNumber = 1;
                loadNotes();
            }
        };
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_boutique_notes_list);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so the static field no longer leads to this activity
        // once it is destroyed.
        callBackData = null;
        super.onDestroy();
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
                // position indexes noteList directly, with no header offset. A show_status of "0"
                // opens the chat room using the inherited bundle; any other value opens
                // NoteNotOpenActivity.
                if ("0".equals(noteList.get(position).getShow_status())) {
                    bundle.putString("jump_type_note", "2");
                    bundle.putString("yunxin_id", noteList.get(position).getYunxin_id());
                    bundle.putString("room_id", noteList.get(position).getRoom_id());
                    bundle.putString("wyim_roomid", noteList.get(position).getWyim_roomid());
                    bundle.putString("admin_name", noteList.get(position).getAdmin_name());
                    bundle.putString("room_name", noteList.get(position).getRoom_name());
                    startActivityWithExtras(ChatRoomActivity.class, bundle);
                } else {
                    // pageNo is the note's lv minus one, so lv "3" gives 2. A non-numeric lv makes
                    // parseInt throw NumberFormatException.
                    startActivity(new Intent(context, NoteNotOpenActivity.class)
                            .putExtra("pageNo", Integer.parseInt(noteList.get(position).getLv()) - 1)
                            .putExtra("room_id", noteList.get(position).getRoom_id())
                            .putExtra("yunxin_id", noteList.get(position).getYunxin_id())
                            .putExtra("wyim_roomid", noteList.get(position).getWyim_roomid())
                            .putExtra("admin_name", noteList.get(position).getAdmin_name())
                            .putExtra("room_name", noteList.get(position).getRoom_name()));
                }
            }
        });
    }

    /**
     * 打开一个活动
     */
    @Override
    public void startActivityWithExtras(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(BoutiqueNotesListActivity.this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
    }

    //加载笔记列表
    final void loadNotes() {
        loading.show();

        String js = null;

        try {
            // The body is the JSON from buildNoteListJson, AES-encrypted with the resource key and
            // IV and sent as the single form field "para".
            js = this.buildNoteListJson();
            js = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), js);
        } catch (Exception e) {
            e.printStackTrace();
            js = null;
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(js).build().execute(new MyStringCallback());
    }

    /**
     * Gson needs this TypeToken to capture the generic List<LiveModel4> type, which a plain class
     * literal cannot express.
     */
    private Type listType = new TypeToken<List<LiveModel4>>() {
    }.getType();

    public class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            // A failed load-more steps the page back, so the next pull retries the same page.
            if (pageNumber > 1) {
                pageNumber--;
            }
            Toast.makeText(BoutiqueNotesListActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                String decrypted = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                System.out.println("JSON_noteList=" + decrypted);

                JSONObject jsonObject = new JSONObject(decrypted);
                String result = jsonObject.getString("result");

                if ("0".equals(result)) {
                    // optJSONArray returns null when data is missing or is not an array, and the
                    // list is then left as it was.
                    if (jsonObject.optJSONArray("data") != null) {
                        List<LiveModel4> bannerModelTemps = gson.fromJson(jsonObject.getString("data"), listType);
                        // Clearing happens only after a successful parse, so a refresh that fails
                        // to decrypt or parse keeps the old rows on screen.
                        if (pageNumber == 1) {
                            noteList.clear();
                        }
                        for (LiveModel4 liveModel4 : bannerModelTemps) {
                            noteList.add(liveModel4);
                        }
                        noteAdapter.notifyDataSetChanged();
                    }
                } else if ("2".equals(result)) {
                    // Result "2" on a page above 1 means there is nothing more, so the page steps
                    // back; from 4 it returns to 3, and the next pull asks for 4 again. On page 1
                    // nothing is shown and the existing rows stay.
                    if (pageNumber > 1) {
                        pageNumber--;
                        Toast.makeText(BoutiqueNotesListActivity.this, "抱歉，没有更多！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any other result code is only logged, and the list and pageNumber stay
                    // unchanged.
                    Log.e("MyStringCallback", "行数:228 未知错误");
                }
            } catch (Exception e) {
                // Decryption and parse failures end here; the dialog was already dismissed at the
                // top of this method.
                e.printStackTrace();
            }
        }
    }

    public String buildNoteListJson() throws JSONException {
        // member_id falls back to "0" when none is stored, and "n" carries the current pageNumber,
        // so callers set that first.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "specialNoteList");
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonObject.put("n", pageNumber);
        return jsonObject.toString();
    }

    /**
     * A non-static inner abstract class, so an instance can only be created from an activity
     * instance, as initData does.
     */
    public abstract class CallBackData {
        //重新加载笔记列表
        public abstract void reloadNotes();
    }
}
