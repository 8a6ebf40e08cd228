/*
 * Shows the member's smart-push subscriptions as a list, one row per stock in each push order, and
 * sends taps to stock search, detail or renewal screens. loadList builds a JSON request, encrypts
 * it with the AES key and IV from resources and posts it. MyStringCallback decrypts the reply and
 * refills the shared models list behind the adapter. The title-bar right button toggles an edit
 * mode by rebuilding the adapter, and the item click handler reads that button's label to tell the
 * modes apart. The list reloads when the renewal screen returns result code 1, and when a
 * flushKaitongPackageAction broadcast carries is_success "0".
 */
package com.norlemex.illdvm.baijiacaifu;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.adapter.IntelligentPushListAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.KaitongPopupWindow;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.IntelligentPushModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntelligentPushListActivity extends BaseActivity {

    private TextView titleTextView9;
    private ImageButton leftButton;
    private TextView rightButton;
    private ListView listView;
    /**
     * Holds the most recently created instance; assigned in onCreate.
     */
    public static IntelligentPushListActivity instance = null;
    /**
     * Rows shown by the adapter. The same list object is handed to every new adapter, so clearing
     * or filling it here is what the list shows after notifyDataSetChanged.
     */
    private List<IntelligentPushModel> models;
    private IntelligentPushListAdapter adapter;
    private LinearLayout addLayout;
    private TextView addTextView;
    private LinearLayout noRecordLayout;
    /**
     * List position to scroll to after the next successful load. 0 also means "none", so a saved
     * position of 0 never triggers a scroll.
     */
    private int pendingPosition;
    public static FinishListener finishListener;
    /**
     * Payload of the last package broadcast, later passed to KaitongPopupWindow.
     */
    String data;
    String isSuccess;
    KaitongPopupWindow popupWindow;
    RelativeLayout mainLayout;
    /**
     * When true, the next successful list response opens the popup and clears the flag.
     */
    boolean needPopup = false;
    /**
     * Guards onStart so the receiver is registered once, matching the single unregister in
     * onDestroy.
     */
    private boolean receiverRegistered = false;

    @Override
    public void initViews() {
        // Looks up views in the layout set by initData, so initData must already have run.
        leftButton = (ImageButton) findViewById(R.id.title_left_btn);
        rightButton = (TextView) findViewById(R.id.title_right_btn);

        titleTextView9 = (TextView) findViewById(R.id.title_textview);


        titleTextView9.setText("智能推送");
        mainLayout = (RelativeLayout) findViewById(R.id.main);

        listView = (ListView) findViewById(R.id.lv_ipList3);
        models = new ArrayList<IntelligentPushModel>();
        // Starts in mode 0, the same mode used when leaving edit mode; the last argument is 30dp
        // converted to pixels.
        adapter = new IntelligentPushListAdapter(models, this, 0, dpToPx(30));
        listView.setAdapter(adapter);
        // Only starts the request; rows appear later, when MyStringCallback runs.
        loadList();
        addLayout = (LinearLayout) findViewById(R.id.linear_ipList_add);

        addTextView = (TextView) findViewById(R.id.txt_ipListadd_txt);
        noRecordLayout = (LinearLayout) findViewById(R.id.no_record_list_ip);
    }

    @Override
    public void initData() {

        // Sets the layout that initViews searches with findViewById.
        setContentView(R.layout.activity_intelligent_push_list);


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
                // Picks the adapter mode from the label before it is toggled below: the label 编辑
                // gives mode 1 for editing, any other label gives 0. Each press builds a fresh
                // adapter over the same models list.
                adapter = new IntelligentPushListAdapter(models, IntelligentPushListActivity.this, rightButton.getText().equals("编辑") ? 1 : 0, dpToPx(30));
                listView.setAdapter(adapter);
                if (rightButton.getText().equals("编辑")) {
                    rightButton.setText("完成");
                    addTextView.setVisibility(View.GONE);

                    // Fades addLayout in over one second. It becomes visible on the first non-zero
                    // frame, and addTextView, hidden just above, reappears only once the fraction
                    // reaches 1.
                    ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float i = (float) animation.getAnimatedValue();
                            if (i > 0) {
                                addLayout.setVisibility(View.VISIBLE);
                            }
                            addLayout.setAlpha(i);
                            if (i >= 1) {
                                addTextView.setVisibility(View.VISIBLE);
                            }

                        }
                    });
                    animator.setDuration(1000);
                    animator.setTarget(addLayout);
                    animator.start();

                } else {
                    // Leaving edit mode hides the add entry at once, with no animation.
                    addLayout.setVisibility(View.GONE);
                    rightButton.setText("编辑");

                }

            }


        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // An empty SecurityID marks a slot with no stock chosen. If the slot is still
                // valid (is_overdue "0"), SearchActivity opens with blank old-stock extras so a
                // stock can be picked; otherwise the renewal screen opens.
                if (models.get(position).getSecurityID().equals("")) {
                    if (models.get(position).getIs_overdue().equals("0")) {
                        Intent intent = new Intent();
                        intent.setClass(IntelligentPushListActivity.this, SearchActivity.class);
                        intent.putExtra("isIntelligentPush", true);
                        intent.putExtra("oldSecurityId", "");
                        intent.putExtra("oldSecurityName", "");
                        intent.putExtra("smart_stock_field_id", models.get(position).getSmart_stock_field_id());
                        intent.putExtra("searchNum", 2);
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent();
                        intent.setClass(IntelligentPushListActivity.this, IntelligentPushRenewActivity.class);
                        intent.putExtra("PushType", models.get(position).getPushType() + "");
                        intent.putExtra("IpCode", models.get(position).getIpCode());
                        intent.putExtra("DTime", models.get(position).getDTime());
                        intent.putExtra("module_order_id_old", models.get(position).getModule_order_id_old());
                        intent.putExtra("mPostion", position);
                        // Request code 9 is the one onActivityResult matches. mPostion comes back
                        // with the result so the list can scroll to this row after reloading.
                        startActivityForResult(intent, 9);
                    }

                } else {
                    if (models.get(position).getIs_overdue().equals("0")) {
                        // In edit mode the label reads 完成. A valid row can then be swapped for
                        // another stock only while its remaining chance count is above zero;
                        // tapping a row whose count is 0 does nothing.
                        if (rightButton.getText().equals("完成")) {
                            if (models.get(position).getNum() > 0) {
                                Intent intent = new Intent();
                                intent.setClass(IntelligentPushListActivity.this, SearchActivity.class);
                                intent.putExtra("isIntelligentPush", true);
                                intent.putExtra("oldSecurityId", models.get(position).getSecurityID());
                                intent.putExtra("oldSecurityName", models.get(position).getSecurityName());
                                intent.putExtra("smart_stock_field_id", models.get(position).getSmart_stock_field_id());
                                intent.putExtra("searchNum", 2);
                                startActivity(intent);
                            }

                        } else {
                            // Outside edit mode a valid row opens its detail screen, passing the
                            // order id as smart_push_order_id and SecurityState as bgColor.
                            Intent intent = new Intent();
                            intent.setClass(IntelligentPushListActivity.this, IntelligentPushInfoActivity.class);
                            intent.putExtra("SecurityName", models.get(position).getSecurityName());
                            intent.putExtra("SecurityID", models.get(position).getSecurityID());
                            intent.putExtra("bgColor", models.get(position).getSecurityState());
                            intent.putExtra("smart_push_order_id", models.get(position).getIpCode());
                            startActivity(intent);
                        }

                    } else {
                        // Expired rows go to renewal in either mode.
                        Intent intent = new Intent();
                        intent.setClass(IntelligentPushListActivity.this, IntelligentPushRenewActivity.class);
                        intent.putExtra("PushType", models.get(position).getPushType() + "");
                        intent.putExtra("IpCode", models.get(position).getIpCode());
                        intent.putExtra("DTime", models.get(position).getDTime());
                        intent.putExtra("module_order_id_old", models.get(position).getModule_order_id_old());
                        intent.putExtra("mPostion", position);
                        startActivityForResult(intent, 9);

                    }

                }
            }
        });
        // The add entry and the empty-state panel both open the mall page with GOODS_TYPE "2".
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "2"));
            }
        });
        noRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "2"));
            }
        });
    }

    /**
     * Converts dp to pixels using the display density, adding 0.5 before truncation to round to
     * nearest. For example, 30dp at density 2.625 is 78.75, plus 0.5 is 79.25, which truncates to
     * 79.
     */
    public int dpToPx(float dp) {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f);
    }

    /**
     * Builds the plain request body; member_id falls back to "0" when preferences hold no stored
     * id.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", "getLntelligentPushList");
        json.put("member_id", preferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        return json.toString();
    }

    protected void loadList() {
        String data = null;
        try {
            String originalJSON = buildRequestJson();
            // The encrypted JSON is sent as a single form field named para, matching the
            // form-urlencoded media type set below.
            data = "para=" + AES.encrypt(getResources().getString(R.string.key),
                    getResources().getString(R.string.iv), originalJSON);
        } catch (Exception e) {

            Log.e("IntelligentPushList", "request:" + e.getMessage());
        }
        MediaType url = Constants.formUrlEncodedType;
        OkHttpUtils
                .postString()
                .mediaType(url)
                .url(getResources().getString(R.string.new_url))
                .content(data)
                .build().execute(new MyStringCallback());


    }

    /**
     * Handles the list reply; onError leaves the screen unchanged.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {

            try {
                // The reply is decrypted with the same key and IV used for the request before it
                // is parsed.
                String decrypt = AES.decrypt(getResources().getString(R.string.key),
                        getResources().getString(R.string.iv), response);
                JSONObject jsonObject = new JSONObject(decrypt);
                String result = jsonObject.getString("result");
                // result "0" carries the list, "2" switches the screen to the empty-state panel,
                // and any other value is only logged.
                if ("0".equals(result)) {
                    if (jsonObject.getString("data") != null) {

                        try {
                            // Rows are cleared before parsing. A failure part way, such as a
                            // non-numeric left_chance in parseInt, leaves only the rows parsed so
                            // far, and the inner catch lets the popup check below still run.
                            models.clear();
                            JSONArray jsonArray = null;
                            jsonArray = jsonObject.optJSONArray("data");
                            if (jsonArray != null) {

                                // Each element of data is one push order, and each entry of its
                                // info array becomes one row that copies the order id, old module
                                // order id and end date. An order with two info entries yields two
                                // rows with SortID 1 and 2, both PushType 3; a single entry gives
                                // PushType 1.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = new JSONObject(jsonArray.get(i).toString());
                                    JSONArray jsonArray1 = jsonObject1.getJSONArray("info");
                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                        JSONObject jsonObject2 = (JSONObject) jsonArray1.opt(j);
                                        IntelligentPushModel model = new IntelligentPushModel();
                                        model.setIpCode(jsonObject1.getString("smart_push_order_id"));
                                        model.setModule_order_id_old(jsonObject1.getString("module_order_id_old"));
                                        model.setSecurityID(jsonObject2.getString("SecurityID"));
                                        model.setSecurityName(jsonObject2.getString("Symbol"));
                                        model.setNum(Integer.parseInt(jsonObject2.getString("left_chance")));
                                        model.setSortID(j + 1);
                                        model.setPushType(jsonArray1.length() > 1 ? 3 : 1);
                                        model.setSecurityState(Integer.parseInt(jsonObject2.getString("upsdowns")));
                                        model.setSmart_stock_field_id(jsonObject2.getString("smart_stock_field_id"));
                                        model.setIs_overdue(jsonObject2.getString("is_overdue"));
                                        // Valid rows show the order's enddate; expired rows show a
                                        // fixed label in its place.
                                        if ("0".equals(jsonObject2.getString("is_overdue"))) {

                                            model.setDTime(jsonObject1.getString("enddate"));
                                        } else {
                                            model.setDTime("已过期");
                                        }
                                        models.add(model);

                                    }
                                }
                                adapter.notifyDataSetChanged();
//					滚动定位到指定位置
                                if (pendingPosition != 0)
                                    listView.smoothScrollToPosition(pendingPosition);
                                // Reset so later reloads do not scroll again.
                                pendingPosition = 0;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // data here is the activity field set by the broadcast receiver, not the
                    // request body. Clearing the flag makes the popup open only once.
                    if (needPopup) {
                        popupWindow = new KaitongPopupWindow(context, mainLayout, data);
                        needPopup = false;

                    }
                } else if ("2".equals(result)) {
                    rightButton.setVisibility(View.GONE);
                    noRecordLayout.setVisibility(View.VISIBLE);
                    addLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                } else {
                    Log.e("IntelligentPushlist", "Data1:数据有误");
                }

            } catch (Exception e) {
                Log.e("IntelligentPushlist", "try_Error:" + e.getMessage());
            }


        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 for request 9, the renewal screen, triggers a reload; any other
        // result leaves the list unchanged.
        if (resultCode == 1) {
            switch (requestCode) {
                case 9:
                    // Undoes the empty-state layout in case the list was empty before the renewal.
                    if (noRecordLayout.getVisibility() == View.VISIBLE) {
                        noRecordLayout.setVisibility(View.GONE);
                        rightButton.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    // Stores the renewed row's position for the scroll after the reload. The list
                    // is emptied first so stale rows are not shown while the request runs.
                    pendingPosition = data.getIntExtra("mPostion", 0);
                    models.clear();
                    adapter.notifyDataSetChanged();
                    loadList();

                    break;

            }
        }
    }

    /**
     * Listens for flushKaitongPackageAction and keeps is_success and data in fields. is_success
     * "0" reloads the list; in both branches needPopup ends false.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();

                if (Constants.flushKaitongPackageAction.equals(action)) {
                    isSuccess = intent.getStringExtra("is_success");
                    data = intent.getStringExtra("data");

                    if ("0".equals(isSuccess)) {
                        needPopup = false;
                        loadList();
                    } else {
                        needPopup = false;

                    }


                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes this instance and an empty FinishListener through the static fields.
        instance = this;
        finishListener = new FinishListener() {
        };
    }

    @Override
    public void startPage(Class<?> activity, Bundle bundle) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onStart registered.
        unregisterReceiver(receiver);


    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run many times in the activity's life, for example each time the screen
        // comes back to the foreground; the flag keeps the registration to one.
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.flushKaitongPackageAction);
        //注册广播

        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
            // from other apps do not reach it.
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);

        } else {
            registerReceiver(receiver, filter);
        }


    }


    public abstract class FinishListener {
    }


}
