/*
 * Shows an IPO calendar in four stacked lists. initViews wires the title bar and the search entry,
 * then posts an AES-encrypted "getIPOList" request. MyStringCallback decrypts the reply and fills
 * each list from its own array ("data", "data1", "data2", "data3"), or shows that list's no-data
 * layout instead. Only the second list reacts to taps, opening a stock detail page. onResume and
 * onPause also send the request JSON and a leave message over the application's binder whenever
 * one exists.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.NewCalendarAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.WholeListView;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.NewCalendarModel;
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

/**
 * 描述：新股日历
 */

public class NewCalendarActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Left empty, so calls through this override start nothing.
     */
    @Override
    public void startPage(Class<?> cls, Bundle bundle)
    {

    }

    TextView titleText;
    private LinearLayout searchLayout;
    private WholeListView listView1, listView2, listView3, listView4;
    private NewCalendarAdapter adapter;
    private LinearLayout noData1Layout, noData2Layout, noData3Layout, noData4Layout;
    /**
     * All four hold the same List<NewCalendarModel> type; the anonymous TypeToken subclass keeps
     * the generic element type available to Gson at runtime.
     */
    private Type listType1, listType2, listType3, listType4;
    /**
     * Each is replaced wholesale by a successful parse. dataList2 must stay in step with
     * listView2's rows, because the item click indexes it by position.
     */
    List<NewCalendarModel> dataList1 = new ArrayList<>();
    List<NewCalendarModel> dataList2 = new ArrayList<>();
    List<NewCalendarModel> dataList3 = new ArrayList<>();
    List<NewCalendarModel> dataList4 = new ArrayList<>();

    @Override
    public void initViews()
    {
        // The findViewById calls below depend on the layout set in initData already being in
        // place.
        listType1 = new TypeToken<List<NewCalendarModel>>()
        {
        }.getType();
        listType2 = new TypeToken<List<NewCalendarModel>>()
        {
        }.getType();
        listType3 = new TypeToken<List<NewCalendarModel>>()
        {
        }.getType();
        listType4 = new TypeToken<List<NewCalendarModel>>()
        {
        }.getType();
        gson = new Gson();
        titleText = (TextView) findViewById(R.id.title_textview_left);
        titleText.setText("新股日历");
        searchLayout = (LinearLayout) findViewById(R.id.title_ll_search);
        searchLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });
        listView1 = (WholeListView) findViewById(R.id.rv1);
        listView2 = (WholeListView) findViewById(R.id.rv2);
        listView3 = (WholeListView) findViewById(R.id.rv3);
        listView4 = (WholeListView) findViewById(R.id.rv4);

        noData1Layout = (LinearLayout) findViewById(R.id.no_data1);
        noData2Layout = (LinearLayout) findViewById(R.id.no_data2);
        noData3Layout = (LinearLayout) findViewById(R.id.no_data3);
        noData4Layout = (LinearLayout) findViewById(R.id.no_data4);
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        // The request is sent only here; nothing in this class sends it again on scroll or
        // refresh.
        requestCalendarData();
    }


    /**
     * Builds the getIPOList JSON, encrypts it with the key and iv string resources, and posts it
     * form-encoded as "para=<ciphertext>" to new_url; the reply goes to MyStringCallback.
     */
    private void requestCalendarData()
    {
        // Either onResponse or onError dismisses this dialog.
        loading.show();
        String para = null;
        try
        {
            String jsonStr = buildRequestJson();
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), jsonStr);
        }
        catch (Exception e)
        {
            // If building or encrypting fails, only the trace is printed, and the post below still
            // goes out with para left null.
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(para).build().execute(new MyStringCallback());
    }

    /**
     * Used only on the failure path. A list that got an adapter before the exception keeps its
     * rows; only lists still without one switch to their no-data view.
     */
    private void showEmptyIfUnset(WholeListView list, LinearLayout noDataLayout)
    {
        if (list.getAdapter() == null)
        {
            noDataLayout.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the reply to requestCalendarData; as an inner class it uses the activity's views,
     * gson and loading dialog directly.
     */
    public class MyStringCallback extends StringCallback
    {
        @Override
        public void onResponse(String response, int id)
        {
            loading.dismiss();
            Log.v("TAG", "105=" + response.toString());
            try
            {
                // The reply body is itself ciphertext, decrypted with the same key and iv used for
                // the request.
                String json = AES.decrypt(getResources().getString(R.string.key), NewCalendarActivity.this.getResources().getString(R.string.iv), response);
                JSONObject jsonObject = new JSONObject(json);
                String result = jsonObject.getString("result");
                Log.v("TAG", "110json=" + jsonObject);
                // Any result other than "0" leaves all four lists untouched, showing neither rows
                // nor the no-data layouts.
                if ("0".equals(result))
                {
                    // optJSONArray returns null for a missing key, so an absent "data" array
                    // throws here and lands in the catch block.
                    Log.v("TAG", "data==" + jsonObject.optJSONArray("data").length());
                    // Each array is handled on its own. Example: "data" holds 3 items and "data1"
                    // is empty, so listView1 gets an adapter with 3 rows and listView2 is hidden
                    // behind no_data2.
                    if (jsonObject.optJSONArray("data").length() > 0)
                    {
                        dataList1 = gson.fromJson(jsonObject.getString("data"), listType1);
                        // The last argument (1 to 4) is the only thing that differs between the
                        // four adapters. The shared adapter field is overwritten each time and
                        // ends up holding the last one.
                        adapter = new NewCalendarAdapter(context, dataList1, 1);
                        listView1.setAdapter(adapter);
                    }
                    else
                    {
                        Log.v("TAG", "154~~~");
                        noData1Layout.setVisibility(View.VISIBLE);
                        listView1.setVisibility(View.GONE);
                    }
                    if (jsonObject.optJSONArray("data1").length() > 0)
                    {
                        dataList2 = gson.fromJson(jsonObject.getString("data1"), listType2);
                        adapter = new NewCalendarAdapter(context, dataList2, 2);
                        listView2.setAdapter(adapter);
                    }
                    else
                    {
                        noData2Layout.setVisibility(View.VISIBLE);
                        listView2.setVisibility(View.GONE);
                    }
                    if (jsonObject.optJSONArray("data2").length() > 0)
                    {
                        dataList3 = gson.fromJson(jsonObject.getString("data2"), listType3);
                        adapter = new NewCalendarAdapter(context, dataList3, 3);
                        listView3.setAdapter(adapter);
                    }
                    else
                    {
                        noData3Layout.setVisibility(View.VISIBLE);
                        listView3.setVisibility(View.GONE);
                    }

                    if (jsonObject.optJSONArray("data3").length() > 0)
                    {
                        dataList4 = gson.fromJson(jsonObject.getString("data3"), listType4);
                        adapter = new NewCalendarAdapter(context, dataList4, 4);
                        listView4.setAdapter(adapter);
                    }
                    else
                    {
                        noData4Layout.setVisibility(View.VISIBLE);
                        listView4.setVisibility(View.GONE);
                    }
                }
            }
            catch (Exception e)
            {
                // Decryption, JSON and Gson errors all end up here; lists filled before the
                // failure keep their adapters.
                e.printStackTrace();
                showEmptyIfUnset(listView1, noData1Layout);
                showEmptyIfUnset(listView2, noData2Layout);
                showEmptyIfUnset(listView3, noData3Layout);
                showEmptyIfUnset(listView4, noData4Layout);
            }
        }

        @Override
        public void onError(Call call, Exception e, int id)
        {
            // A network failure only dismisses the loading dialog; no no-data layout is shown.
            loading.dismiss();
        }
    }

    @Override
    public void initData()
    {
        // Sets the layout that initViews looks its views up in.
        setContentView(R.layout.activity_new_calendar);
    }

    @Override
    public void initListeners()
    {
        // Only the second list gets a click handler; the other three are display-only.
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Log.v("TAG", "position=" + position);
                // position indexes dataList2, the same list behind listView2's adapter, so the
                // security code and name match the tapped row; "color" is always the fixed string
                // "3".
                startActivity(new Intent(context, DiagnosisStockDetailActivity2.class).putExtra("security_id", dataList2.get(position).getS_INFO_WINDCODE())
                        .putExtra("symbol", dataList2.get(position).getS_INFO_NAME()).putExtra("color", "3"));
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_left_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onPause()
    {
        // Tells the binder that the page is being left when both the context and the binder exist,
        // then clears come_from_JPush.
        super.onPause();
        try
        {
            if (null != context)
            {
                if (null != ApplicationClass.getInstance().mMyBinder)
                {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Sits outside the try, so the flag is reset even when building the leave message throws.
        editor.putBoolean("come_from_JPush", false).commit();
    }

    @Override
    protected void onResume()
    {
        // On every resume, sends the same JSON as the HTTP request over the binder; skipped when
        // no binder is set.
        super.onResume();
        try
        {
            if (null != context)
            {
                if (null != ApplicationClass.getInstance().mMyBinder)
                {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Payload shared by the HTTP request and the binder message; member_id falls back to "0" when
     * none is stored.
     */
    public String buildRequestJson() throws JSONException
    {
        JSONObject j = new JSONObject();
        j.put("action", "getIPOList");
        j.put("member_id", preferences.getString("member_id", "0"));
        j.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        Log.v("TAG", "92=" + j.toString());
        return j.toString();
    }
}
