/*
 * Loads the customer-service contact list once, when the activity is created, and shows it in a
 * ListView with a fixed working-hours footer. loadServiceList posts an AES-encrypted
 * getServiceByList request. MyStringCallback decrypts the reply, parses its data array with Gson
 * into ServiceByModel items, and then creates or extends the adapter. Tapping a row whose tv_2_1
 * tag is "1" opens a chat link built from that view's text, and the bottom bar opens the feedback
 * screen. Pull-to-refresh and load-more are turned off, so the list is not reloaded while the
 * activity lives.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norlemex.illdvm.baijiacaifu.adapter.ServiceByListAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.ServiceByModel;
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

public class ServiceByListActivity extends BaseActivity {
    private ListView listView;
    private ImageButton backButton;
    private TextView titleTextView;
    private TextView rightButton;
    private ServiceByListAdapter adapter;
    private List<ServiceByModel> models;
    private TextView footerTextView;
    TwinklingRefreshLayout refreshLayout;
    /**
     * Gson target type List<ServiceByModel>, built in initViews and reused for each reply.
     */
    private Type listType;
    View footerView;
    RelativeLayout bottomLayout;

    /**
     * Shows the loading indicator, which every callback path dismisses. The form body is para=
     * plus the encrypted JSON, posted to the new_url resource.
     */
    private void loadServiceList() {
        loading.show();
        String json = null, final_para = null;
        try {
            json = buildRequestJson();
            final_para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url))
                .content(final_para).build().execute(new MyStringCallback());
    }

    @Override
    public void initViews() {
        backButton = findViewById(R.id.title_left_btn);

        rightButton = findViewById(R.id.title_right_btn);

        titleTextView = findViewById(R.id.title_textview);
        titleTextView.setText("客户服务");
        rightButton.setVisibility(View.GONE);

        // The anonymous TypeToken subclass keeps the generic element type that a plain List.class
        // would lose.
        listType = new TypeToken<List<ServiceByModel>>() {
        }.getType();
        gson = new Gson();

        models = new ArrayList<>();
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.news_list);

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);


        // Added as a list footer, so its row follows all items and has no tv_2_1; tapping it finds
        // no such view and does nothing.
        footerView = getLayoutInflater().inflate(R.layout.list_footer_view, null);
        footerTextView = footerView.findViewById(R.id.tv_footer);
        footerTextView.setText("人工服务时间：工作日9:00-17:00");
        listView.addFooterView(footerView);

        bottomLayout = findViewById(R.id.rl_bottom);
    }


    @Override
    public void initData() {
        setContentView(R.layout.activity_service_by_list);
    }

    @Override
    public void initListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows whose tv_2_1 exists and is tagged "1" react; tag "0" and untagged rows
                // do nothing.
                TextView textView = (TextView) view.findViewById(R.id.tv_2_1);//qq号
                if (textView != null) {
                    if ("0".equals(textView.getTag())) {

                    } else if ("1".equals(textView.getTag())) {
                        // The link is the fixed prefix plus the trimmed text; for example, the
                        // text " 12345 " gives uin=12345. With no app registered for the scheme,
                        // startActivity throws ActivityNotFoundException.
                        String qq = "mqqwpa://im/chat?chat_type=wpa&version=1&uin="
                                + textView.getText().toString().trim();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qq));
                        startActivity(intent);
                    }
                }
            }
        });

        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes launchBundle through startPage, which adds it to the intent only if it is
                // non-null.
                startPage(FeedBackActivity.class, launchBundle);
            }
        });
    }

    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            loading.dismiss();
        }

        /**
         * On result 0, the first reply creates the adapter from the parsed list. If an adapter
         * already exists, each parsed model is appended, and an empty or null list leaves it
         * untouched. Any other result shows the server's msg. The loading indicator is dismissed
         * on every path, including exceptions.
         */
        @Override
        public void onResponse(String fString, int id) {
            try {
                String sourceString = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), fString);
                JSONObject jsonObject;
                jsonObject = new JSONObject(sourceString);
                String jsonstatus = jsonObject.getString("result");
                if ("0".equals(jsonstatus)) {
                    models = gson.fromJson(jsonObject.getString("data"), listType);
                    if (adapter != null) {
                        if (models != null && models.size() > 0) {
                            for (ServiceByModel model : models) {
                                adapter.addModel(model);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        adapter = new ServiceByListAdapter(context, models);
                        listView.setAdapter(adapter);
                    }
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"),
                            Toast.LENGTH_SHORT).show();
                }
                loading.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                loading.dismiss();
            }
        }
    }

    /**
     * member_id falls back to "0" when nothing is stored.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getServiceByList");
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        return jsonObject.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set to this activity before loading starts; the callback uses it for the
        // adapter and for toasts.
        context = this;
        loadServiceList();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void startPage(Class<?> activity, Bundle bundle) {
        // Copies any bundle into the intent; a null bundle starts the activity with no extras.
        Intent intent = new Intent(context, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
