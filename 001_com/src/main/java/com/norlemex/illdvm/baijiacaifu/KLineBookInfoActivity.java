/*
 * Shows the list of books for one class id passed in the launching intent. initData sets the
 * layout and context; initViews looks up views from that layout, so it must run afterwards, and it
 * ends by calling loadBooks. loadBooks shows a loading GIF and posts the request JSON.
 * MyStringCallback turns the reply's rows into models and fills the list, and clicking a row opens
 * KLineBibleList2Activity for that row. onResume and onPause also send the request JSON and a
 * leave request through the application's binder whenever one is present.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.KLineBookInfoAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.KLineBookInfoModel;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KLineBookInfoActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Read from the "ID" and "NAME" extras; classId goes into every request and bookName becomes
     * the title.
     */
    private String classId, bookName;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter adapter = null;
    /**
     * Filled by onResponse; the click handler reads ids and names from it by position, so its
     * order must match the adapter's rows.
     */
    private List<KLineBookInfoModel> models = new ArrayList<>();
    private LinearLayout loadingLayout, noSearchLayout;
    private ImageView loadingPic;
    private Type listType;
    private ScrollView scrollView = null;

    @Override
    public void initViews() {
        gson = new Gson();
        listType = new TypeToken<List<KLineBookInfoModel>>() {
        }.getType();
        Intent intent = getIntent();
        classId = intent.getStringExtra("ID");
        bookName = intent.getStringExtra("NAME");
        scrollView = (ScrollView) findViewById(R.id.myscrollview);
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        findViewById(R.id.go_search).setOnClickListener(this);
        // 根据id找到LRecyclerView
        recyclerView = (LRecyclerView) findViewById(R.id.klb_lv);
        LinearLayoutManager linearLayoutM = new LinearLayoutManager(this);
        linearLayoutM.setSmoothScrollbarEnabled(true);
        linearLayoutM.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutM);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Pull-to-refresh is off here; load-more is switched off later, once the adapter is
        // attached.
        recyclerView.setPullRefreshEnabled(false);
        noSearchLayout = (LinearLayout) findViewById(R.id.no_search);
        loadingPic = (ImageView) findViewById(R.id.loading_pic);
        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        // The title needs bookName, which was read from the intent above; loading starts only
        // after every view it touches has been found.
        setupTitleBar(true, bookName);
        loadBooks();
    }

    @Override
    public void initData() {
        // The content view is set here because initViews finds all of its views in this layout.
        setContentView(R.layout.activity_klinebookinfo);
        context = KLineBookInfoActivity.this;
    }

    @Override
    public void initListeners() {
    }

    /**
     * Parses the book list reply. The loading view is hidden on every path, including a network error.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure hides the spinner and shows the empty-result view instead of a
            // list.
            System.out.println("klinedata=" + e.getMessage());
            loadingLayout.setVisibility(View.GONE);
            noSearchLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResponse(String response, int id) {
            // Expected reply:
            // {"result":"0","data":[[id,name,color,pic,day1,day2,day3,day5,day10,day20,day30],...]};
            // any other result shows the reply's "msg" as a toast.
            try {
                JSONObject object = new JSONObject(response);
                String resultCode = object.getString("result");
                System.out.println("klinedata=" + object.toString());
                if ("0".equals(resultCode)) {
                    // If "data" is absent, optJSONArray gives null and the length call throws; the
                    // catch below then only hides the loading view.
                    JSONArray jArray = object.optJSONArray("data");
                    if (jArray.length() > 0) {
                        for (int i = 0; i < jArray.length(); i++) {
                            // Each row is a positional array, and optString gives "" for a missing
                            // index. A short row therefore yields empty fields, while a row that
                            // is not an array gives null and throws.
                            JSONArray jsonObject = jArray.optJSONArray(i);
                            KLineBookInfoModel model = new KLineBookInfoModel();
                            model.setId(jsonObject.optString(0));
                            model.setName(jsonObject.optString(1));
                            model.setColor(jsonObject.optString(2));
                            model.setPic(jsonObject.optString(3));
                            model.setDay1(jsonObject.optString(4));
                            model.setDay2(jsonObject.optString(5));
                            model.setDay3(jsonObject.optString(6));
                            // Indices 7 to 10 map to day5, day10, day20 and day30, so there is no
                            // day4 field.
                            model.setDay5(jsonObject.optString(7));
                            model.setDay10(jsonObject.optString(8));
                            model.setDay20(jsonObject.optString(9));
                            model.setDay30(jsonObject.optString(10));
                            models.add(model);
                        }
                        // A new wrapping adapter is built for each successful reply over the same
                        // models list.
                        adapter = new LRecyclerViewAdapter(
                                new KLineBookInfoAdapter(models,
                                        KLineBookInfoActivity.this));
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setLoadMoreEnabled(false);
                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The next screen gets the tapped row's id as "class_id" and its
                                // name as "titleName".
                                startActivity(new Intent(KLineBookInfoActivity.this,
                                        KLineBibleList2Activity.class).putExtra(
                                        "class_id", models.get(position).getId())
                                        .putExtra("titleName", models.get(position).getName()));
                            }
                        });
                    } else {
                        // An empty data array leaves the list untouched and shows the empty-result
                        // view.
                        loadingLayout.setVisibility(View.GONE);
                        noSearchLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(context, object.getString("msg"),
                            Toast.LENGTH_SHORT).show();
                }
                // Reached on every path that does not throw, so the spinner is hidden whether the
                // result was 0 or an error message.
                loadingLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    private void loadBooks() {
        // The animated GIF plays in the loading view while the request is in flight; only the
        // decoded resource is disk-cached.
        Glide.with(KLineBookInfoActivity.this).asGif()
                .load(R.drawable.loading_img)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(loadingPic);
        // If building the JSON fails, params stays null and the request is still posted with that
        // content.
        String params = null;
        try {
            params = buildRequestJson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The JSON text is sent as the body with a form-url-encoded media type, and the reply goes
        // to MyStringCallback.
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url2))
                .content(params).build()
                .execute(new KLineBookInfoActivity.MyStringCallback());
    }

    /**
     * Builds {"action":"getBibleClassTwo","class_id":…,"member_id":…,"app_version":…}. member_id
     * falls back to "0" when none is stored. onResume also sends this same string over the binder.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "getBibleClassTwo");
        object.put("class_id", classId);
        object.put("member_id", preferences.getString("member_id", "0"));
        object.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        System.out.println(object.toString());
        return object.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.go_search:
                startActivity(new Intent(KLineBookInfoActivity.this, SearchKLineBookActivity.class));
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // context is set in initData and the binder may not exist yet, so nothing is sent
            // unless both are present.
            if (context != null && ApplicationClass.getInstance().mMyBinder != null)
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (context != null && ApplicationClass.getInstance().mMyBinder != null)
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startPage(Class<?> to, Bundle bundle) {
        // Extras are copied only when a bundle is given; otherwise the target starts with an empty
        // intent.
        Intent intent = new Intent(context, to);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }

}
