/*
 * Shows one stock group's watchlist for the signed-in member, lets the user check rows and
 * batch-delete them, and sends a saved stock order back to the server. Each server call builds a
 * JSON request from SharedPreferences and the group id, AES-encrypts it into a form-encoded "para"
 * body, posts it with OkHttpUtils, and hands the reply to one of three inner callbacks that
 * decrypt it and update views. loadMemberStocks runs from onViewCreated, and its callback creates
 * the adapter that the click, select-all and delete paths read afterwards.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.ZiXuan;
import com.norlemex.baijiacaifu.ZiXuanDao;
import com.norlemex.illdvm.baijiacaifu.adapter.DragListAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.DragListView;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.MemberStockModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

// 我的自选股
@SuppressLint("ValidFragment")
public class MemberStockListFragment extends BaseFragment {


    /**
     * Both flags are static, so every instance of this fragment shares them; isViewCreated is set
     * in onCreateView, both are cleared in onDestroy, and setUserVisibleHint reads them to decide
     * whether to message the binder.
     */
    public static boolean isViewCreated = false;
    /**
     * Set to true in the finally block of the list callback, so it is true after any list reply,
     * even one that failed to parse.
     */
    public static boolean isDataLoaded = false;
    private DragListAdapter adapter;
    private View rootView;
    /**
     * Holds the list parsed from the last successful load; the same list object is given to the
     * adapter, and the delete callback removes entries from it.
     */
    private List<MemberStockModel> memberStocks;
    private DragListView listView;
    private ImageView noDataImage;
    LinearLayout contentLayout;
    private LinearLayout selectAllLayout;
    /**
     * Group id passed through newInstance; request builders only use it when the
     * MEMBER_STOCK_MPAGE preference holds the default -1.
     */
    private String stockGroupId;

    View titleLayout;
    private CheckBox selectAllCheckBox;
    private Type listType;
    private String lastSearchKeyword = "";
    private String lastFilterText = "";
    /**
     * Recounted from scratch on every row click and reset to 0 after a successful delete.
     */
    private int checkedCount;
    /**
     * Comma-joined member stock ids from the last load, e.g. ids 7, 9 and 12 give "7,9,12".
     */
    private String stockIds = "";
    /**
     * UNSPECIFIED specs let titleLayout report its natural height, which then becomes the list's
     * bottom margin.
     */
    int measureWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int measureHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    LinearLayout deleteFooter;
    int listTopMargin = 0;
    int titleHeight = 0;

    /**
     * Filled by the delete click from the checked rows: the stock ids go to the server, and after
     * success the security ids drive local database and list removal.
     */
    String selectedStockIds = "";
    String selectedSecurityIds = "";
    /**
     * Static, so it points at the listener made by the most recent onViewCreated of any instance.
     */
    public static RefreshInit3 refreshListener;
    /**
     * Non-static inner class, so each implementation holds a reference to the fragment that
     * created it.
     */
    public abstract class RefreshInit3 {
        public abstract void refresh();
    }

    /**
     * 实例化此fragment的时候传进来fragment要用到的参数
     */
    public static MemberStockListFragment newInstance(String param1) {
        // The group id is stored under this key and read back in onCreate, onCreateView and
        // onViewCreated, so instances must be built through this method for getArguments to be
        // non-null.
        Bundle args = new Bundle();
        args.putString("MERCHANT_DETAILS_PAGE2", param1);
        MemberStockListFragment fragment = new MemberStockListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is taken here so setUserVisibleHint can check that the fragment has been created
        // before sending binder messages.
        stockGroupId = getArguments().getString("MERCHANT_DETAILS_PAGE2");
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stockGroupId = getArguments().getString("MERCHANT_DETAILS_PAGE2");
        rootView = inflater.inflate(R.layout.activity_member_stock_list, container, false);
        // Marks the view as present so later visibility changes are allowed to send binder
        // messages.
        isViewCreated = true;
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static flags here affects every instance, not just this one.
        isViewCreated = false;
        isDataLoaded = false;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stockGroupId = getArguments().getString("MERCHANT_DETAILS_PAGE2");
        noDataImage = view.findViewById(R.id.no_data_pic);
        contentLayout = view.findViewById(R.id.ll_all);
        listView = view.findViewById(R.id.my_wx_num_list);

        selectAllLayout = view.findViewById(R.id.lin_select_all);
        selectAllCheckBox = view.findViewById(R.id.cb);

        titleLayout = view.findViewById(R.id.title_layout_3);
        deleteFooter = view.findViewById(R.id.iv_footer_del);
        // The delete footer only starts a server request when at least one row is checked;
        // otherwise it shows a toast.
        deleteFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("TAG", "点击删除=" + hasCheckedItems());
                // hasCheckedItems being true guarantees at least one id was appended, so cutting
                // the last character only removes the trailing comma, e.g. "A,B," becomes "A,B".
                if (hasCheckedItems()) {
                    selectedSecurityIds = "";
                    selectedStockIds = "";
                    for (int i = 0; i < adapter.items.size(); i++) {
                        if (adapter.items.get(i).getIs_check()) {
                            selectedSecurityIds += adapter.items.get(i).getSecurityID() + ",";
                            selectedStockIds += adapter.items.get(i).getMember_stock_id() + ",";
                        }
                    }
                    selectedSecurityIds = selectedSecurityIds.substring(0, selectedSecurityIds.length() - 1);
                    selectedStockIds = selectedStockIds.substring(0, selectedStockIds.length() - 1);
                    batchDeleteStocks();
                } else {
                    Toast.makeText(getActivity(), "请先选择自选股", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // The TypeToken keeps the generic List<MemberStockModel> type so Gson can build typed
        // elements from the "data" array.
        listType = new TypeToken<List<MemberStockModel>>() {
        }.getType();
        // Static Gson shared by instances; it is replaced each time a view is created.
        gson13 = new Gson();
        setupListeners();
        Log.v("TAG", "247====" + stockGroupId);

        // 第一次进来加载数据
        loadMemberStocks();

        // The listener only sends a sort request while the fragment is attached and a pending
        // order is stored under MEMBER_STOCK_LIST; the sort callback empties that key on success
        // so the same order is not sent again.
        refreshListener = new RefreshInit3() {
            @Override
            public void refresh() {
                if (isAdded() && !sharedPreferences.getString("MEMBER_STOCK_LIST", "").equals("")) {
                    sortMemberStocks();
                }
            }
        };
    }

    // 取出来或者刷新调用此方法真正加载内容
    private void loadMemberStocks() {
        //网络请求框
        loading.show();
        // If building or encrypting the request throws, para stays null and the post is still made
        // with that content.
        String para = null;
        try {
            //参数的json字符串
            String str = buildGetListRequest();
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply goes to MyStringCallback, which parses the list and builds the adapter.
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(para).build().execute(new MemberStockListFragment.MyStringCallback());

    }

    // 批量删除
    private void batchDeleteStocks() {
        //网络请求框
        loading.show();
        String para = null;
        try {
            //参数的json字符串
            String str = buildBatchDeleteRequest();
            System.out.println("批量删除request" + str);
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply goes to MyStringCallback2, which removes the deleted stocks locally.
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(para).build().execute(new MyStringCallback2());

    }

    // 自选股排序
    final void sortMemberStocks() {
        // No loading dialog is shown here; the sort callback still dismisses one if it is showing.
        String para = null;
        try {
            //参数的json字符串
            String str = buildSortRequest();
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(para).build().execute(new MyStringCallback3());

    }

    /**
     * Also sent as a binder message from setUserVisibleHint when the fragment becomes visible.
     */
    public String buildGetListRequest() throws JSONException {
        JSONObject requestObj = new JSONObject();
        requestObj.put("action","getMemberStockList");
        requestObj.put("member_id", sharedPreferences.getString("member_id", "0"));
        requestObj.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        // The stored group page wins unless it is -1: a stored 3 sends the int 3, while -1 sends
        // the stockGroupId string, so the JSON value type depends on which branch is taken.
        requestObj.put("stockgroup_id", sharedPreferences.getInt("MEMBER_STOCK_MPAGE", -1) == -1 ? stockGroupId : sharedPreferences.getInt("MEMBER_STOCK_MPAGE", -1));
        Log.v("TAG", "getMemberStockList=" + requestObj.toString());
        return requestObj.toString();
    }

    public String buildBatchDeleteRequest() throws JSONException {
        JSONObject requestObj = new JSONObject();
        requestObj.put("action", "batchDelMemberDiagnosis");
        requestObj.put("member_id", sharedPreferences.getString("member_id", "0"));
        requestObj.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        // Comma-joined ids built by the delete click, e.g. "12,15".
        requestObj.put("member_stock_ids", selectedStockIds);
        requestObj.put("stockgroup_id", sharedPreferences.getInt("MEMBER_STOCK_MPAGE", -1) == -1 ? stockGroupId : sharedPreferences.getInt("MEMBER_STOCK_MPAGE", -1));

        return requestObj.toString();
    }

    public String buildSortRequest() throws JSONException {
        JSONObject requestObj = new JSONObject();
        requestObj.put("action", "stockSortByMember");
        // The order is sent as the raw string stored under MEMBER_STOCK_LIST; an empty string is
        // sent if nothing is stored.
        requestObj.put("stock_json", sharedPreferences.getString("MEMBER_STOCK_LIST", ""));
        requestObj.put("member_id", sharedPreferences.getString("member_id", "0"));
        requestObj.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        requestObj.put("stockgroup_id", sharedPreferences.getInt("MEMBER_STOCK_MPAGE", -1) == -1 ? stockGroupId : sharedPreferences.getInt("MEMBER_STOCK_MPAGE", -1));
        Log.v("TAG", "stockSortByMember=" + requestObj.toString());
        return requestObj.toString();
    }

    public void setupListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 获取viewclick_item找到checkbox事件
                DragListAdapter.Holder viewHolder = (DragListAdapter.Holder) view.getTag();
                if (viewHolder != null) {
                    viewHolder.checkBox.toggle();
                    adapter.items.get(position).setIs_check(viewHolder.checkBox.isChecked());
                } else {
                    return;
                }
                // Counting every row, not just the clicked one, keeps the count right after
                // select-all or earlier toggles.
                checkedCount = 0;
                for (int i = 0; i < adapter.items.size(); i++) {
                    if (adapter.items.get(i).getIs_check()) {
                        checkedCount++;
                    }
                }
                // With any row checked the title bar is shown and measured, and its height becomes
                // the list's bottom margin so the bar does not cover the list, e.g. a 120-pixel
                // bar gives margins (0, listTopMargin, 0, 120).
                if (checkedCount > 0) {
                    titleLayout.setVisibility(View.VISIBLE);
                    titleLayout.measure(measureWidthSpec, measureHeightSpec);
                    titleHeight = titleLayout.getMeasuredHeight();
                    RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rp.setMargins(0, listTopMargin, 0, titleHeight);
                    listView.setLayoutParams(rp);
                } else {
                    // With nothing checked the bottom margin returns to 0.
                    RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rp.setMargins(0, listTopMargin, 0, 0);
                    listView.setLayoutParams(rp);
                }
            }
        });

        // Select-all only acts once a non-empty list has loaded; the adapter then reports the new
        // state through onAllCheckedChanged.
        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (memberStocks != null && memberStocks.size() > 0) {
                    adapter.toggleCheckAll();
                }
            }
        });
    }


    public static Gson gson13;

    /**
     * Handles the list reply: result "0" fills the list, and any other value shows the empty-state
     * image.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                // 解密
                String result = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                //输出结果
                JSONObject json = new JSONObject(result);
                String status = json.getString("result");
                System.out.println("str=" + json);

                if ("0".equals(status)) {
                    noDataImage.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    stockIds = "";
                    memberStocks = new ArrayList<>();
                    memberStocks = gson13.fromJson(json.getString("data"), listType);
                    // 得到自选股ids
                    for (int j = 0; j < memberStocks.size(); j++) {
                        if (j == memberStocks.size() - 1) {
                            stockIds += memberStocks.get(j).getMember_stock_id();
                        } else {
                            stockIds += memberStocks.get(j).getMember_stock_id() + ",";
                        }
                    }
                    System.out.println("weChatListIds-" + stockIds);
                    // A new adapter is built for each load; its override keeps the select-all
                    // checkbox in step with the rows.
                    adapter = new DragListAdapter(getActivity(), memberStocks, "股票管理", contentLayout) {
                        @Override
                        protected void onAllCheckedChanged(boolean isAllChecked) {
                            Log.v("TAG", "345=" + isAllChecked);
                            if (isAllChecked) {
                                selectAllCheckBox.setChecked(true);
                            } else {
                                selectAllCheckBox.setChecked(false);
                            }
                        }
                    };
                    listView.setAdapter(adapter);
                } else {
                    noDataImage.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                if(loading!=null&&loading.isShowing()){
                    loading.dismiss();
                }

            } catch (Exception e) {
                e.printStackTrace();
                if(loading!=null&&loading.isShowing()){
                    loading.dismiss();
                }
            }finally {
                // Runs on success and on failure, so later visibility changes may send the leave
                // message.
                isDataLoaded=true;
            }

        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // On a network error only the dialog is closed; the current views are left as they
            // were.
            loading.dismiss();
        }
    }

    /**
     * Handles the batch delete reply: on "0" it removes the stocks from the local database and the
     * list, otherwise it shows the server's msg.
     */
    public class MyStringCallback2 extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                // 解密
                String result = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                System.out.println("批量删除response=" + result);
                //输出结果
                JSONObject json = new JSONObject(result);
                String status = json.getString("result");
                if ("0".equals(status)) {
                    // selectedSecurityIds was joined with commas by the delete click, so splitting
                    // restores one id per selected row.
                    String[] selectStockArray = selectedSecurityIds.split(",");
                    for (int i = 0; i < selectStockArray.length; i++) {
                        // 取数据库里的自选股
                        List<ZiXuan> ziXuans_db = getZiXuanDao().queryBuilder().where(ZiXuanDao.Properties.SecurityID.eq(selectStockArray[i]), ZiXuanDao.Properties.Member_id.eq(sharedPreferences.getString("member_id", "")), ZiXuanDao.Properties.StockGroup_id.eq(sharedPreferences.getInt("MEMBER_STOCK_MPAGE", -1) == -1 ? stockGroupId : sharedPreferences.getInt("MEMBER_STOCK_MPAGE", -1))).build().list();
                        Log.v("TAG", "想要批量删除的股票=" + ziXuans_db);
                        if (ziXuans_db.size() > 0) {
                            // 删除数据库
                            getZiXuanDao().deleteByKey(ziXuans_db.get(0).getId());
                        }
                        // 从列表中移除已删除的股票
                        for (int j = 0; j < adapter.items.size(); j++) {
                            if (selectStockArray[i].equals(adapter.items.get(j).getSecurityID())){
                                memberStocks.remove(j);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();

                    // The server sends "null" in data1 when the group has no stocks left, and the
                    // empty-state image is shown then.
                    if (json.getString("data1").equals("null")) {
                        noDataImage.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        noDataImage.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    // The bottom margin is reset to 0 because nothing is checked after the delete.
                    RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rp.setMargins(0, listTopMargin, 0, 0);
                    listView.setLayoutParams(rp);
                    MyToast.showToast(getActivity(), R.mipmap.ico_topup_succeed, json.getString("data"), 0);
                    checkedCount = 0;
                    // Lets the hosting activity refresh itself when it has registered a listener.
                    if (MemberStockListActivity.refreshInitGListener != null) {
                        MemberStockListActivity.refreshInitGListener.refresh();
                    }
                } else {
                    MyToast.showToast(getActivity(), R.mipmap.ico_topup_failure, json.getString("msg"), 0);
                }
                if(loading!=null&&loading.isShowing()){
                    loading.dismiss();
                }

            } catch (Exception e) {
                e.printStackTrace();
                if(loading!=null&&loading.isShowing()){
                    loading.dismiss();
                }
            }

        }

        @Override
        public void onError(Call call, Exception e, int id) {
            loading.dismiss();
        }
    }

    /**
     * Handles the sort reply: "0" clears the pending order, "5" logs the member out, and any other
     * value shows the server's msg.
     */
    public class MyStringCallback3 extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                // 解密
                String result = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                //输出结果
                JSONObject json = new JSONObject(result);
                Log.v("TAG", "MyStringCallback3=" + json);

                String status = json.getString("result");
                if ("0".equals(status)) {
                    // Emptying the key makes the refresh listener skip sorting until a new order
                    // is saved.
                    editor.putString("MEMBER_STOCK_LIST", "").commit();
                } else if ("5".equals(status)) {
                    Toast.makeText(getActivity(), json.getString("msg"), Toast.LENGTH_SHORT).show();
                    // Status "5" wipes the stored login fields and sets isLogin to 0 before
                    // opening the login screen and calling exit on the application.
                    editor.putString("member_id", "0").commit();
                    editor.putString("member_img", "").commit();
                    editor.putString("member_nick", "").commit();
                    editor.putString("member_account", "").commit();
                    editor.putString("greeting_word", "").commit();
                    editor.putInt("isLogin", 0).commit();
                    Intent intentLogin = new Intent(getActivity(), MainLoginActivity.class);
                    intentLogin.putExtra("show_pop", "0");
                    startActivity(intentLogin);
                    ApplicationClass.getInstance().exit();
                } else {
                    MyToast.showToast(getActivity(), R.mipmap.ico_topup_failure, json.getString("msg"), 0);
                }
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }

        }

        /**
         * Sort errors are ignored here; sortMemberStocks shows no dialog, so none needs
         * dismissing.
         */
        @Override
        public void onError(Call call, Exception e, int id) {

        }
    }

    /**
     * Returns false when no list has loaded, when it is empty, or when no row is checked.
     */
    boolean hasCheckedItems() {
        if (memberStocks != null && memberStocks.size() > 0) {
            for (int i = 0; i < adapter.items.size(); i++) {
                if (adapter.items.get(i).getIs_check()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends binder messages as the fragment's visibility changes; nothing happens before
     * onCreateView has run.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isViewCreated) {
            return;
        }
        // When hidden, a leave message is sent only after a list reply has arrived and while the
        // fragment is attached.
        if (!isVisibleToUser) {
            //不可见的时候
            if (isDataLoaded && isAdded()) {
                try {
                    if (context != null) {
                        ApplicationClass.getInstance();
                        if (ApplicationClass.mMyBinder != null) {
                            ApplicationClass.getInstance();
                            ApplicationClass.mMyBinder.sendMessage(buildLeaveJson());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            //可见的时候
            if (isAdded()) {
                try {
                    if (context != null) {
                        ApplicationClass.getInstance();
                        if (ApplicationClass.mMyBinder != null) {
                            ApplicationClass.getInstance();
                            ApplicationClass.mMyBinder.sendMessage(buildGetListRequest());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            userVisible = true;
        }
    }

    /**
     * Left empty because the first load is started directly from onViewCreated.
     */
    @Override
    protected void loadData() {

    }
}
