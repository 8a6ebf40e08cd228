/*
 * Lets the user pick five search conditions for square-circle charts: signal, trend, figure, level
 * and consecutive days. Each condition is a list row that opens a SquareCircleDialog, and the
 * search button then starts the list screen with those choices. The dialog reports back through
 * onItemSelected, which updates the matching field and row and rebuilds the adapter. At setup an
 * encrypted request fetches the data update date, which is shown on screen and passed on with the
 * search. The days condition applies only while the level is "五级": its row ignores taps otherwise
 * and its value is sent empty. Pause and resume send messages through the application's binder.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.adapter.SquareCircleAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.FutureKLineSpecialModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SquareCircleActivity extends BaseActivity implements View.OnClickListener, SquareCircleDialog.SelectItemListener {
    /**
     * Read from the type extra, default 1. Only type 1 fills the condition list, and the value
     * also picks the no-data image.
     */
    private int type;
    /**
     * The five selected values start at the same defaults as the rows built in buildItemList, and
     * onItemSelected keeps them in step with those rows.
     */
    private String selectedSignal;
    private String selectedTrend;
    private String selectedFigure;
    private String selectedLevel;
    private String selectedDays;
    private ListView listView;
    private SquareCircleAdapter adapter;
    private List<FutureKLineSpecialModel> itemList;
    private TextView dateText;
    /**
     * Stays null until the update-date reply succeeds, so a search started earlier passes a null
     * dTime.
     */
    private String updateDate;
    private Button searchButton;
    private LinearLayout noDataLayout;
    private ImageView noDataImage;


    @Override
    public void initViews() {
        // getExtras() is dereferenced directly, so the activity expects to be launched with an
        // extras bundle.
        type = this.getIntent().getExtras().getInt("type", 1);

        selectedSignal = "中短线";
        selectedTrend = "所有趋势";
        selectedFigure = "方圆图";
        selectedLevel = "五级";
        selectedDays = "1天";
        // The findViewById calls here need the layout that initData sets to already be in place.
        ImageButton backBtn = (ImageButton) findViewById(R.id.title_left_btn);
        backBtn.setOnClickListener(this);
        TextView titleTextView = (TextView) findViewById(R.id.title_textview);
        titleTextView.setText("中华方圆图");
        titleTextView.setVisibility(View.VISIBLE);
        ImageButton imageButton = (ImageButton) findViewById(R.id.title_right_btn);
        imageButton
                .setBackgroundResource(R.drawable.ico_currency_search_black_selector);
        imageButton.setVisibility(View.GONE);
        imageButton.setOnClickListener(this);
        buildItemList();
        listView = (ListView) findViewById(R.id.lv_FKSItem);
        adapter = new SquareCircleAdapter(itemList, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//进入选择图形页面
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Log.v("TAG", "128=" + position + ";" + selectedLevel);

                // Row 4 (days) opens no dialog unless the level is "五级". With any other level,
                // tapping it only logs.
                if(position==4&&!selectedLevel.equals("五级")){
                    return;
                }
                String itemValue = "";
                switch (position) {
                    case 0:
                        itemValue = selectedSignal;
                        break;
                    case 1:
                        itemValue = selectedTrend;
                        break;
                    case 2:
                        itemValue = selectedFigure;
                        break;
                    case 3:
                        itemValue = selectedLevel;
                        break;
                    case 4:
                        itemValue = selectedDays;
                        break;
                }
                Log.v("TAG", "itemValue=" + itemValue);
                // The dialog receives the type, row position and current value, and reports the
                // choice back through onItemSelected.
                SquareCircleDialog dialog = SquareCircleDialog.newInstance(type, position, itemValue);
                dialog.show(getSupportFragmentManager(), "ITEM");
            }

        });

        dateText = (TextView) findViewById(R.id.txt_FKSDTime);
        // The date request is sent while views are still being set up; dateText must already be
        // found because the callback writes to it.
        requestUpdateDate();
        searchButton = (Button) findViewById(R.id.btn_FKSSearch);
        searchButton.setOnClickListener(this);
        searchButton.setText("立即搜索");
        noDataLayout = (LinearLayout) findViewById(R.id.linear_FKSNO);
        noDataImage = (ImageView) findViewById(R.id.img_FKSNO);
        noDataImage.setOnClickListener(this);
        if (type == 1) {
            noDataImage
                    .setImageResource(R.mipmap.img_noopenmakemoney);
        } else {
            noDataImage.setImageResource(R.mipmap.img_noopenharden);
        }
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        this.setContentView(R.layout.activity_square_circle);
    }


    /**
     * 请求数据更新日期接口
     */
    private void requestUpdateDate(){
        // If building or encrypting fails, the request still goes out with null content.
        String json = null;
        try {
            json = buildUpdateDateJson();

            String key=this.getResources().getString(R.string.key);
            String iv=this.getResources().getString(R.string.iv);
            String encrypted = AES.encrypt(key, iv, json);
            json = "para=" + encrypted;
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }

        OkHttpUtils
                .postString()
                .mediaType(Constants.MEDIA_TYPE)
                .url(getResources().getString(R.string.new_url))
                .content(json)
                .build()
                .execute(new MyStringCallback());
    }
    public String buildUpdateDateJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        // Only the action, member id and app version are sent; the date needs none of the filter
        // values.
        msgObject.put("action", "getFangYuanUpdateDate");// 请求接口

        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        return msgObject.toString();
    }
    public class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String s, int i) {

            try {
                String key=getResources().getString(R.string.key);
                String iv= getResources().getString(R.string.iv);
                String decrypted = AES.decrypt(key, iv, s);
                JSONObject returnObject = new JSONObject(decrypted);

                String result = returnObject.getString("result");
                Log.v("TAG", "355=" + returnObject.toString());
                // Result "0" puts the data field into both updateDate and the label. Any other
                // result shows an error text and leaves updateDate unchanged.
                if ("0".equals(result)) {
                    updateDate = returnObject.getString("data");
                    String updateString="股票数据更新至" + updateDate;
                    dateText
                            .setText(updateString);

                } else {
                    dateText.setText("数据有误！");
                }

            } catch (Exception e) {
                // Decryption and parse errors are only logged, leaving the label as it was.
                e.printStackTrace();
            }
        }
    }

    private void buildItemList() {
        // For any type other than 1 the list stays empty, so no rows appear. The row order here
        // defines the positions 0 to 4 used by the click and selection handlers.
        itemList = new ArrayList<FutureKLineSpecialModel>();
        if (type == 1) {
            FutureKLineSpecialModel model1 = new FutureKLineSpecialModel();
            model1.setItemImage(R.mipmap.img_fangyuantu_signal);
            model1.setItemName("选择信号");
            model1.setItemValue("中短线");
            itemList.add(model1);

            FutureKLineSpecialModel model2 = new FutureKLineSpecialModel();
            model2.setItemImage(R.mipmap.img_fangyuantu_trend);
            model2.setItemName("选择趋势");
            model2.setItemValue("所有趋势");
            itemList.add(model2);

            FutureKLineSpecialModel model3 = new FutureKLineSpecialModel();
            model3.setItemImage(R.mipmap.img_fangyuantu_figure);
            model3.setItemName("选择图形");
            model3.setItemValue("方圆图");
            itemList.add(model3);

            FutureKLineSpecialModel model4 = new FutureKLineSpecialModel();
            model4.setItemImage(R.mipmap.img_fangyuantu_level);
            model4.setItemName("选择级数显示");
            model4.setItemValue("五级");
            itemList.add(model4);

            FutureKLineSpecialModel model5 = new FutureKLineSpecialModel();
            model5.setItemImage(R.mipmap.img_fangyuantu_time_nor);
            model5.setItemName("连续出现天数");
            model5.setItemValue("1天");
            itemList.add(model5);
        }
    }

    @Override
    public void onItemSelected(int position, String value) {
        // Positions map to fields in the same order as the rows: 0 signal, 1 trend, 2 figure, 3
        // level, 4 days.
        if (position == 0) {
            selectedSignal = value;
        } else if (position == 1) {
            selectedTrend = value;
        } else if (position == 2) {
            selectedFigure = value;
        } else if (position == 3) {
            selectedLevel = value;
        } else if (position == 4) {
            selectedDays = value;
        }
        Log.v("TAG", "390=" + position + ";" + value);
        // The row model is updated in place, so the rebuilt adapter below shows the new value.
        itemList.get(position).setItemValue(value);

        // Only the level choice is persisted, under SQUARE_CIRCLE; onCreate resets that key to
        // "五级".
        if(position==3){
            editor.putString("SQUARE_CIRCLE",value).commit();
        }
        // A new adapter is set rather than notifying the old one, which makes the list redraw with
        // the changed value.
        adapter = new SquareCircleAdapter(itemList, SquareCircleActivity.this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_FKSSearch:

                // Value1 to Value4 carry the four choices in row order, together with the type.
                launchBundle.putInt("mType", type);
                launchBundle.putString("Value1", selectedSignal);
                launchBundle.putString("Value2", selectedTrend);
                launchBundle.putString("Value3", selectedFigure);
                launchBundle.putString("Value4", selectedLevel);
                // Example: with level "五级" and days "1天", Value5 is "1天"; with any other level,
                // Value5 is "" whatever days holds.
                if(selectedLevel.equals("五级")){
                    launchBundle.putString("Value5", selectedDays);
                }else{
                    launchBundle.putString("Value5","");
                }
                // dTime is null if the date reply has not arrived yet or did not succeed.
                launchBundle.putString("dTime", updateDate);
                startPage(
                        SquareCircleListActivity.class, launchBundle);//进入方圆图展示页面
                break;
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.title_right_btn:
                startActivity(new Intent(context, SearchActivity.class));
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each creation records strategy type "8" and resets the stored level to "五级", matching
        // the default selectedLevel.
        saveStrategyType("8");
        editor.putString("SQUARE_CIRCLE","五级").commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {

            // The leave message is sent only when a context and the binder exist; a JSONException
            // while building it is only logged.
            if(context!=null)
            if (ApplicationClass.getInstance().mMyBinder != null)
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {

            // On resume, the unencrypted update-date JSON goes through the binder rather than the
            // HTTP path that requestUpdateDate uses.
            if(context!=null)
            if (ApplicationClass.getInstance().mMyBinder != null)
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildUpdateDateJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void startPage(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Every page opened this way is started for a result with request code 1.
        startActivityForResult(intent, 1);
    }
}
