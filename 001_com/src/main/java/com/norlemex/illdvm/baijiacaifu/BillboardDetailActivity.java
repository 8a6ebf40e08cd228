/*
 * Shows one security's billboard detail records in a scrolling list, loading them page by page
 * from an encrypted JSON endpoint. initViews reads security_id, symbol and filename from the
 * launch extras, wires the RecyclerView through a header/footer wrapper and requests page 1.
 * Scrolling to the last row increments pageNumber and requests the next page. loadBillboardPage
 * builds the request body with buildBillboardJson and encrypts it; MyStringCallback decrypts the
 * reply, turns it into one BillboardDetailModel and appends it to billboardList. isLoading and
 * isLastPage are shared between the scroll listener and the callback, so one request runs at a
 * time and paging stops once the server reports the end.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.AppBarStateChangeListener;
import com.google.android.material.appbar.AppBarLayout;
import com.norlemex.illdvm.baijiacaifu.adapter.BillboardDetailRecyclerAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.HeaderAndFooterWrapper;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.BillboardDetailBusinessModel;
import com.norlemex.illdvm.baijiacaifu.model.BillboardDetailModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillboardDetailActivity extends BaseActivity {

    private ImageButton titleLeftButton;
    private TextView titleText;
    private TextView titleTopText;
    private TextView titleBottomText;
    private TextView titleBottomTopText;
    private TextView titleRightButton;
    private TextView titleRightTopButton;

    /**
     * The adapter holds this same list, and rows appended here appear once headerWrapper is
     * notified.
     */
    private List<BillboardDetailModel> billboardList;

    private BillboardDetailRecyclerAdapter billboardAdapter;

    private RecyclerView pushRecycler;


    /**
     * These three come from the launch extras: fileName is sent as file_name in each request,
     * while symbol and security_id fill the titles and are passed on to the diagnosis page.
     */
    private String security_id;
    private String symbol;
    private String fileName;

    /**
     * A 1-based page number sent as "p". It is incremented before a load-more request and
     * decremented again if that request fails.
     */
    private int pageNumber;

    /**
     * Set once the server answers with result "2". From then on the scroll listener requests no
     * further pages for the rest of this activity's life.
     */
    private boolean isLastPage;

    /**
     * True from the start of loadBillboardPage until either callback runs. The scroll listener
     * checks it, so repeated onScrolled events during one request do not fire duplicate loads.
     */
    private boolean isLoading;

    /**
     * Wraps billboardAdapter so a loading footer can be appended; its item count includes that
     * footer, which the scroll check relies on.
     */
    private HeaderAndFooterWrapper headerWrapper;

    AppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {

        // Page counting restarts at 1 each time the views are built, and paging is re-enabled.
        pageNumber=1;
        isLastPage=false;

        // getString returns null for any key the caller omitted, and those nulls flow into the
        // titles and the request.
        launchBundle = getIntent().getExtras();
        security_id = launchBundle.getString("security_id");
        symbol = launchBundle.getString("symbol");
        fileName = launchBundle.getString("filename");

        // These lookups only find views if the layout set in initData has already been applied.
        // Each title exists twice, one copy for the collapsed bar and one for the expanded header,
        // and both get the same text.
        titleLeftButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleText = (TextView) findViewById(R.id.title_textview);
        titleText.setText(symbol);
        titleTopText = (TextView) findViewById(R.id.title_textview_top);
        titleTopText.setText(symbol);

        titleBottomText = (TextView) findViewById(R.id.title_textview_bottom);
        titleBottomText.setText(security_id);
        titleBottomTopText = (TextView) findViewById(R.id.title_textview_bottom_top);
        titleBottomTopText.setText(security_id);

        titleRightButton = (TextView) findViewById(R.id.title_right_btn);

        titleRightTopButton = (TextView) findViewById(R.id.title_right_btn_top);

        appBarLayout = findViewById(R.id.appbar);

        billboardList = new ArrayList<>();

        pushRecycler = (RecyclerView) findViewById(R.id.recy_push);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        pushRecycler.setLayoutManager(linearLayoutManager);

        // The adapter is handed the list instance that the callback later appends to, so that list
        // must be mutated, never replaced.
        billboardAdapter = new BillboardDetailRecyclerAdapter(billboardList,this);

        headerWrapper = new HeaderAndFooterWrapper(billboardAdapter);

        pushRecycler.setAdapter(headerWrapper);

        pushRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
           @Override
           public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
               super.onScrollStateChanged(recyclerView, newState);

           }

           @Override
           public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
               super.onScrolled(recyclerView, dx, dy);

               // 滑到底部时加载下一页
               if(!isLastPage && !isLoading){
                   // The last visible position is 0-based while getItemCount is a count, so the +1
                   // makes them comparable. With three records and one footer the count is 4; when
                   // position 3, the footer, becomes visible, 3+1==4 and the next page is
                   // requested.
                   if(linearLayoutManager.findLastVisibleItemPosition()+1==headerWrapper.getItemCount()){
                       // The page is bumped before the request so buildBillboardJson sends the new
                       // number; onError steps it back.
                       pageNumber++;
                       loadBillboardPage();
                   }
               }

           }
        });

        // The first page request, issued once during view setup.
        loadBillboardPage();

    }

    @Override
    public void initData() {

        // The layout is set here rather than in initViews, so the base class must call initData
        // before initViews for the findViewById calls there to succeed.
        setContentView(R.layout.activity_billboard_detail);

    }

    @Override
    public void initListeners() {
        // Only the fully collapsed state shows the compact title views. Both the expanded state
        // and the in-between states hide them, so they never appear while the header is partly
        // visible.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    titleText.setVisibility(View.GONE);
                    titleBottomText.setVisibility(View.GONE);
                    titleRightButton.setVisibility(View.GONE);
                }else if (state == State.COLLAPSED) {
                    titleText.setVisibility(View.VISIBLE);
                    titleBottomText.setVisibility(View.VISIBLE);
                    titleRightButton.setVisibility(View.VISIBLE);
                } else {
                    titleText.setVisibility(View.GONE);
                    titleBottomText.setVisibility(View.GONE);
                    titleRightButton.setVisibility(View.GONE);
                }
            }
        });

        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // finishDetailActivities runs before the new page starts. The extras are written into
        // launchBundle itself, so they travel along with everything else the activity was launched
        // with, including filename.
        titleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                KLineUntils.finishDetailActivities();

                launchBundle.putString("security_id",security_id);
                launchBundle.putString("symbol",symbol);
                launchBundle.putString("color","3");

                startPage(DiagnosisStockDetailActivity2.class,launchBundle);
            }
        });

        // Does the same as the collapsed-bar button, but is reachable from the expanded header.
        titleRightTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLineUntils.finishDetailActivities();

                launchBundle.putString("security_id",security_id);
                launchBundle.putString("symbol",symbol);
                launchBundle.putString("color","3");

                startPage(DiagnosisStockDetailActivity2.class,launchBundle);
            }
        });

    }

    /*
        打开新页面
    */
    @Override
    public void startPage(Class<?> clazz, Bundle bundle) {
        // A null bundle is allowed and simply starts the target with no extras.
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    //龙虎榜
    private void loadBillboardPage()
    {
        // The flag and the progress dialog are both raised before the body is built, and each
        // callback path clears the flag.
        isLoading = true;
        loading.show();

        String js = null;

        try
        {
            // The body is the plain JSON from buildBillboardJson, AES-encrypted with the key and
            // IV from resources and prefixed with "para=" so it is sent as a single form field.
            js = buildBillboardJson();
            js = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), js);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            js = null;
        }
        // The request runs with a callback, so this method returns before the response arrives;
        // all list updates happen in MyStringCallback.
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(js).build().execute(new MyStringCallback());
    }

    /**
     * Handles the reply to one page request, reading and updating isLoading, pageNumber,
     * billboardList and headerWrapper of the enclosing activity.
     */
    public class MyStringCallback extends StringCallback
    {

        @Override
        public void onError(Call call, Exception e, int i)
        {
            System.out.println("LoongTigerListdata=" + e.getMessage());
            isLoading = false;
            // A failed load-more undoes the increment made by the scroll listener, so the next
            // scroll to the bottom retries the same page; page 1 never goes below 1.
            if (pageNumber > 1)
            {
                pageNumber--;
            }
            if (loading != null)
            {
                loading.dismiss();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            isLoading = false;
            try {
                // The reply is decrypted with the same key and IV as the request. Its "result"
                // field selects the branch: "0" is a record, "2" means no more pages, and anything
                // else gives an error toast.
                String decrypted = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject jsonObject = new JSONObject(decrypted);
                String result = jsonObject.getString("result");

                System.out.println("LoongTigerListdata=" + decrypted);

                if ("0".equals(result)) {

                    // Each successful page yields exactly one record: the formatted date, the
                    // values under data, and the buy and sell lists.
                    BillboardDetailModel billboardDetailModel = new BillboardDetailModel();
                    billboardDetailModel.setdTime(myUntils.formatDateWithTime(jsonObject.getString("date")));

                    // getString on a nested object returns its JSON text, so data is re-parsed
                    // here whether the server sent it as an object or as a JSON string.
                    JSONObject data = new JSONObject(jsonObject.getString("data"));

                    billboardDetailModel.setsPrice(data.getString("spj"));
                    billboardDetailModel.setFall(data.getString("zdf"));
                    billboardDetailModel.setBuySum(data.getString("buy"));
                    billboardDetailModel.setSellSum(data.getString("sell"));
                    billboardDetailModel.setPurchaseSum(data.getString("net_sum"));
                    billboardDetailModel.setReason(data.getString("cause"));

                    List<BillboardDetailBusinessModel> billboardDetailBusinessBuyModels = new ArrayList<>();
                    // Each entry of buy_first_5 must be a JSON object with name, mark, buy and
                    // sell. A missing key throws JSONException, and the whole page is then dropped
                    // in the catch below.
                    JSONArray jsonArray = data.optJSONArray("buy_first_5");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = (JSONObject) jsonArray.opt(i);
                            BillboardDetailBusinessModel billboardDetailBusinessModel = new BillboardDetailBusinessModel();
                            billboardDetailBusinessModel.setBusinessName(obj.getString("name"));
                            billboardDetailBusinessModel.setInfo(obj.getString("mark"));
                            billboardDetailBusinessModel.setBuyCount(obj.getString("buy"));
                            billboardDetailBusinessModel.setSellCount(obj.getString("sell"));

                            billboardDetailBusinessBuyModels.add(billboardDetailBusinessModel);

                        }
                    }

                    billboardDetailModel.setBuyList(billboardDetailBusinessBuyModels);

                    List<BillboardDetailBusinessModel> billboardDetailBusinessSellBuyModels = new ArrayList<>();
                    // The sell-side list is built the same way from sell_first_5, with the same
                    // four keys per entry.
                    JSONArray jsonArray2 = data.optJSONArray("sell_first_5");
                    if (jsonArray2.length() > 0) {
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            JSONObject obj = (JSONObject) jsonArray2.opt(i);
                            BillboardDetailBusinessModel billboardDetailBusinessModel = new BillboardDetailBusinessModel();
                            billboardDetailBusinessModel.setBusinessName(obj.getString("name"));
                            billboardDetailBusinessModel.setInfo(obj.getString("mark"));
                            billboardDetailBusinessModel.setBuyCount(obj.getString("buy"));
                            billboardDetailBusinessModel.setSellCount(obj.getString("sell"));

                            billboardDetailBusinessSellBuyModels.add(billboardDetailBusinessModel);

                        }
                    }

                    billboardDetailModel.setSellList(billboardDetailBusinessSellBuyModels);

                    billboardList.add(billboardDetailModel);

                    // The loading footer is added after the first successful page and only once;
                    // later pages find a footer already present.
                    if(headerWrapper.getFooterViewsCount()==0){
                        View footView = LayoutInflater.from(BillboardDetailActivity.this).inflate(R.layout
                                        .activity_push_footer_loading, (ViewGroup) findViewById(android.R
                                        .id.content),
                                false);
                        headerWrapper.addFooterView(footView);
                    }

                    headerWrapper.notifyDataSetChanged();
                } else if("2".equals(result)){
                    Toast.makeText(BillboardDetailActivity.this,"已经是最后一条数据了",Toast.LENGTH_SHORT).show();
                    // Removing the footer and setting isLastPage together end paging: the list no
                    // longer shows a loading row, and the scroll listener stops requesting pages.
                    headerWrapper.clearFooterViews();
                    headerWrapper.notifyDataSetChanged();
                    isLastPage=true;
                }else
                {
                    // Other result codes leave isLastPage unchanged, so scrolling can still
                    // trigger further requests.
                    Toast.makeText(BillboardDetailActivity.this,"未知错误，请退出重新登录",Toast.LENGTH_SHORT).show();
                }
                loading.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                if (loading != null)
                {
                    loading.dismiss();
                }
            }
        }

    }

    /**
     * 组装龙虎榜JSON,LoongTigerListdata
     */
    public String buildBillboardJson() throws JSONException
    {
        // One request carries action, file_name, p (the current page), member_id from preferences
        // ("0" when none is stored) and app_version. pageNumber must be updated before this is
        // called.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "LoongTigerListdata");
        jsonObject.put("file_name", fileName);
        jsonObject.put("p", pageNumber);
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        System.out.println(jsonObject.toString());
        return jsonObject.toString();
    }

}
