/*
 * Shows a paged list of intraday stock picks for one period code and one trade date, and opens a
 * stock detail screen when a row is tapped. requestData builds a JSON request, AES-encrypts it and
 * posts it as a form field. MyStringCallback decrypts the reply and either appends rows to the
 * shared items list or switches the screen to an empty, product-mall or logout state. Paging is
 * driven by lastDetailId, sent as "n" and advanced to the last row's detail_id. The reloading flag
 * decides whether the next successful reply replaces the list or appends to it. Pull-to-refresh,
 * reloadForDate and the first visible load reset the cursor to 0 and set reloading; load-more
 * clears reloading so the reply appends.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norlemex.illdvm.baijiacaifu.adapter.IntradayCloudStockSelListFragmentAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.model.IntradayCloudStockSelListFragmentItemModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntradayCloudStockSelListFragment extends BaseFragment {

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String INTRADAY_SEARCH_DATE_TYPE = "search_date_type";
    private static final String INTRADAY_DATA_TIME_YMD = "data_time_ymd";
    /**
     * Paging cursor sent as "n": 0 asks for the first page, and each successful reply sets it to
     * the detail_id of its last row.
     */
    private int lastDetailId;
    private LinearLayout noRecordLayout;
    private String searchDateType;
    private String dataTimeYmd;
    /**
     * Mirrors the last setUserVisibleHint value and decides whether the loading dialog is shown
     * and whether onCreateView starts a request.
     */
    private boolean userVisible;
    MyLoading loadingDialog;

    private Type listType;
    private IntradayCloudStockSelListFragmentAdapter adapter;

    private List<IntradayCloudStockSelListFragmentItemModel> items;

    private ListView listView;
    /**
     * When true, the next successful reply clears items before adding rows; when false
     * (load-more), rows are appended.
     */
    private boolean reloading = false;
    TwinklingRefreshLayout refreshLayout;

    /**
     * Maps the period code to the label stored on each row, e.g. "C2" gives "2日" and "M60" gives
     * "60分钟"; any code not listed gives "未知".
     */
    private String getDateTypeName() {
        String dateTypeName = "未知";
        switch(searchDateType) {
            case "D":
                dateTypeName = "1日";
                break;
            case "W":
                dateTypeName = "1周";
                break;
            case "C2":
                dateTypeName = "2日";
                break;
            case "M60":
                dateTypeName = "60分钟";
                break;
            default:
                dateTypeName = "未知";
                break;
        }

        return dateTypeName;
    }

    /**
     * The loading dialog is shown only while the page is visible, but it is dismissed in every
     * callback path. The reply arrives asynchronously in MyStringCallback, which reads reloading
     * and lastDetailId at that time.
     */
    private void requestData() {
        if (userVisible)
            loadingDialog.show();
        String para = null;
        try {
            String jsonRequest = buildRequestJson();
            // The body is "para=" followed by the AES ciphertext of the JSON, using the key and iv
            // string resources; the reply is decrypted with the same pair.
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(para)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * Expects at least two values: params[0] is the period code (e.g. "D" or "W") and params[1]
     * the trade date; fewer throws ArrayIndexOutOfBoundsException.
     */
    public static IntradayCloudStockSelListFragment newInstance(String... params) {
        IntradayCloudStockSelListFragment fragment = new IntradayCloudStockSelListFragment();
        Bundle args = new Bundle();
        args.putString(INTRADAY_SEARCH_DATE_TYPE, params[0]);
        args.putString(INTRADAY_DATA_TIME_YMD, params[1]);
        fragment.setArguments(args);
        return fragment;
    }

    public String buildRequestJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "intradayStockList");
        // With no stored member the id is sent as "0".
        object.put("member_id", sharedPreferences.getString("member_id", "0"));
        object.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        object.put("n", lastDetailId);
        object.put("mac_id",MyUtils.getIMEI(getActivity().getApplicationContext()));
        object.put("search_date_type",searchDateType);
        object.put("data_time_ymd",dataTimeYmd);
        return object.toString();
    }

    /**
     * Starts over for a new date: cursor 0, replace mode, and a dropped adapter so the reply
     * creates and attaches a fresh one. Load-more is re-enabled because any non-zero result reply
     * turns it off.
     */
    public void reloadForDate(String dateTime) {
        dataTimeYmd = dateTime;
        lastDetailId = 0;
        reloading = true;
        if (adapter != null)
            adapter = null;
        if (refreshLayout != null)
            refreshLayout.setEnableLoadmore(true);
        requestData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = MyLoading.create(getActivity());
        lastDetailId = 0;
        if (getArguments() != null) {
            searchDateType = getArguments().getString(INTRADAY_SEARCH_DATE_TYPE);
            dataTimeYmd = getArguments().getString(INTRADAY_DATA_TIME_YMD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new empty items list is created with every view, so a recreated view starts with no
        // rows even though lastDetailId and adapter keep their values.
        View mView = inflater.inflate(R.layout.fragment_intradaysellist, container, false);
        items = new ArrayList<>();
        refreshLayout = mView.findViewById(R.id.refreshLayout);
        listView = mView.findViewById(R.id.news_list);
        noRecordLayout = mView.findViewById(R.id.no_record_lay);

        listType = new TypeToken<List<IntradayCloudStockSelListFragmentItemModel>>() {
        }.getType();

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // The request is posted to the next main-thread turn with zero delay, and the
                // load-more indicator is closed right after the request is sent rather than when
                // the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloading = false;
                        requestData();
                        refreshLayout.finishLoadmore();
                    }
                }, 0);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Same reset as reloadForDate but keeps the current date; load-more is
                        // re-enabled here for the same reason.
                        lastDetailId = 0;
                        if (adapter != null)
                            adapter = null;
                        refreshLayout.setEnableRefresh(true);
                        refreshLayout.setEnableLoadmore(true);
                        reloading = true;
                        requestData();
                        refreshLayout.finishRefreshing();
                    }
                }, 0);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The symbol and code are read from the tapped row's text views, not from items; a
                // row without the symbol view does nothing.
                TextView SymbolView =  view.findViewById(R.id.intraday_Symbol);
                TextView CodeView =  view.findViewById(R.id.intraday_SecurityID);
                if(SymbolView!=null) {
                    List<CharacteristicIndexModel> characteristicIndexModelList = new ArrayList<>();
                    // One characteristic-index entry is built with K-line type 1, CI type 8, child
                    // type 0 and the current trade date, then sent to the detail screen as a JSON
                    // array.
                    CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                    characteristicIndexModel.setKLineType(1);
                    characteristicIndexModel.setCIType(8);
                    characteristicIndexModel.setKLineDate(dataTimeYmd);
                    characteristicIndexModel.setChildType(0);
                    characteristicIndexModelList.add(characteristicIndexModel);

                    // Already-open detail screens are closed through KLineUntils before the new
                    // one is started.
                    KLineUntils.finishDetailActivities();
                    JumpActivity.JumpDiagnosisStockDetailActivity(getActivity(),DiagnosisStockDetailActivity2.class, (String) CodeView.getText(),(String) SymbolView.getText(),"3",1,KLineUntils.intradayCloudStock+1,gson.toJson(characteristicIndexModelList));

                }
            }
        });

        // Covers a page that is already visible when its view is built; otherwise
        // setUserVisibleHint starts the first load.
        if (userVisible)
            requestData();
        return mView;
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
    protected void loadData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            if (items != null && items.size() == 0) {
                reloading = true;
                requestData();
            }
        }
    }


    /**
     * Handles each list reply. Result "0" fills the list; other codes pick a screen state based on
     * whether this was a first page (lastDetailId 0) or a later one.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                String decryptResult = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject object = new JSONObject(decryptResult);
                String result = object.getString("result");
                //取数据成功
                if ("0".equals(result)) {
                    if (reloading) {
                        items.clear();
                    }

                    noRecordLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    JSONArray array1 = object.optJSONArray("data1");
                    //避免面板交易日为0的情况
                    if(dataTimeYmd.equals("0")){
                        dataTimeYmd = ((JSONObject)array1.opt(0)).getString("data_time");
                    }

                    JSONArray array2 = object.optJSONArray("data");

                    if(array2!=null) {
                        JSONObject itemObject;
                        // Each reply row moves the cursor forward. For example, rows with
                        // detail_id 101, 102 and 103 leave lastDetailId at 103, and the next
                        // load-more sends n=103.
                        for (int i = 0; i < array2.length(); i++) {
                            itemObject = (JSONObject) array2.opt(i);
                            IntradayCloudStockSelListFragmentItemModel model = new IntradayCloudStockSelListFragmentItemModel();
                            model.setSymbol(itemObject.getString("Symbol"));
                            model.setSecurityID(itemObject.getString("SecurityID"));
                            model.setAddtime(itemObject.getString("addtime"));
                            model.setData_type(getDateTypeName());

                            items.add(model);
                            lastDetailId = itemObject.getInt("detail_id");
                        }
                    }

                    // An existing adapter already wraps this items list and is only told to
                    // refresh. Without one, a new adapter is built over items and attached, as
                    // happens after a reset.
                    if (adapter != null) {
                        if (items != null && items.size() > 0) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        adapter = new IntradayCloudStockSelListFragmentAdapter(context, items);

                        listView.setAdapter(adapter);
                    }
                } else {
                    // On a later page, "3" hides both the list and the empty view, and "2" shows
                    // the empty view only if no rows are held.
                    if (lastDetailId != 0) {
                        if ("3".equals(result)) {
                            noRecordLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                        } else if ("2".equals(result) && items.size() < 1) {
                            noRecordLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }

                    if (lastDetailId == 0) {
                        //去产品库
                        if ("4".equals(result)) {
                            startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "16"));
                        }
                        //退出到登陆界面
                        else if ("5".equals(result)) {
                            // "5" shows the server message, clears the stored member fields and
                            // login flag, opens the login screen and exits the app through
                            // ApplicationClass.
                            Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                            //清除会员信息
                            editor.putString("member_id", "0").commit();
                            editor.putString("member_img", "").commit();
                            editor.putString("member_nick", "").commit();
                            editor.putString("member_account", "").commit();
                            editor.putString("greeting_word", "").commit();
                            editor.putInt("isLogin", 0).commit();
                            //退出到登陆
                            Intent intent = new Intent(context, MainLoginActivity.class);
                            intent.putExtra("show_pop", "0");
                            startActivity(intent);
                            //退出app
                            ApplicationClass.getInstance().exit();
                        } else {
                            // Any other first-page code shows the empty view when no rows remain.
                            // Tapping it drops the adapter, clears items and requests again with
                            // the current cursor.
                            if (reloading)
                                items.clear();
                            if (items.size() < 1) {
                                noRecordLayout.setVisibility(View.VISIBLE);
                                noRecordLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (adapter != null)
                                            adapter = null;
                                        items.clear();
                                        requestData();
                                    }
                                });
                            }
                        }
                        // The list is hidden for every first-page failure code, including "4" and
                        // "5".
                        listView.setVisibility(View.GONE);
                    }

                    // After any non-zero result, pull-to-refresh stays available and load-more is
                    // turned off until a reset turns it back on.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setEnableRefresh(true);
                            refreshLayout.setEnableLoadmore(false);
                        }
                    });
                }

                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                // Decryption, JSON or cast failures land here. The dialog is closed, and the list
                // keeps whatever state it reached before the exception.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure only closes the dialog; items, the cursor and the reloading flag
            // are left unchanged.
            loadingDialog.dismiss();
        }
    }

}
