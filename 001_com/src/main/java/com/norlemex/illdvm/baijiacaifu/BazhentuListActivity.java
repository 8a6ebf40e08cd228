/*
 * Shows stock lists split into eight type IDs as pages of a ViewPager, filled first from rows in
 * the local DAO and then from an AES-encrypted server reply. initViews binds the views and the
 * pager listener, then calls refreshData, which builds pages from stored rows when any exist and
 * always sends requestData. MyStringCallback decrypts the reply, rebuilds every fragment and a new
 * adapter, and replaces the stored rows through saveToDatabase. The pager holds ten pages, with
 * copies at both ends so that swiping past either end wraps around. currentIndex is shared by the
 * pager listener and both loaders, so a rebuilt adapter reopens the page the user was on.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.bazhentu;
import com.norlemex.baijiacaifu.bazhentuDao;
import com.norlemex.illdvm.baijiacaifu.adapter.BazhentuMainListViewPagerAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.otherUntils;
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

public class BazhentuListActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mainLayout;
    private LinearLayout listLayout;
    private RelativeLayout headerLayout;

    private ImageButton backButton;
    private LinearLayout searchLayout;
    private TextView titleText;
    private TextView infoText;
    private TextView info1Text;
    private LinearLayout contentsLayout;
    private TextView tuiText;
    private TextView noDataText;
    private LinearLayout buyLayout;

    private ViewPager viewPager;

    /**
     * One fragment per type ID, built from the matching list; each loader replaces them all.
     */
    private BazhentuListFragment fragmentStop;
    private BazhentuListFragment fragmentInitial;
    private BazhentuListFragment fragmentMedium;
    private BazhentuListFragment fragmentLarge;
    private BazhentuListFragment fragmentStable;
    private BazhentuListFragment fragmentSuper;
    private BazhentuListFragment fragmentAggressive;
    private BazhentuListFragment fragmentRisk;

    /**
     * Second instances over the same lists as fragmentStop and fragmentInitial, used for the
     * wrap-around pages at positions 8 and 9. A fragment instance can sit at only one pager
     * position, so the copies are separate objects.
     */
    private BazhentuListFragment fragmentStopCopy;
    private BazhentuListFragment fragmentInitialCopy;

    private BazhentuMainListViewPagerAdapter mViewPagerAdapter;

    /**
     * Lists for type IDs 1 to 8, read from the database in loadFragmentsFromDb or parsed from keys
     * data1 to data8 in onResponse.
     */
    private List<bazhentu> initialList;
    private List<bazhentu> mediumList;
    private List<bazhentu> largeList;
    private List<bazhentu> stableList;
    private List<bazhentu> superList;
    private List<bazhentu> aggressiveList;
    private List<bazhentu> riskList;
    private List<bazhentu> stopList;

    /**
     * Pager order is type 8, 1, 2, 3, 4, 5, 6, 7, then 8 and 1 again, so it has ten entries.
     * Created empty in initViews so that onResponse can clear it even when loadFragmentsFromDb
     * never ran.
     */
    private List<Fragment> fragmentList;

    /**
     * Gson target type for the server's JSON arrays, set in initViews before any response can
     * arrive.
     */
    private Type listType;

    /**
     * Indexed by pager position 0 to 9. Entry 0 repeats entry 8 and entry 9 repeats entry 1,
     * matching the copied fragments at the ends.
     */
    private String[] titleNames = new String[]{"风险阵", "初赢阵", "中赢阵", "大赢阵", "稳赢阵",
            "超赢阵", "激进阵", "止赢阵", "风险阵", "初赢阵"};


    /**
     * Also indexed by pager position, with the same repeats as titleNames: entry 0 equals entry 8
     * and entry 9 equals entry 1.
     */
    private String[] descriptions = new String[]{
            "所列股票短线存在下调风险，时间、幅度虽不能明确，为确保本金安全及盈利，我们建议及早规避，不沾不碰。",
            "所列股票从炒作角度而言，已是箭在弦上不得不发，如机会得当存在一飞冲天的可能，也有可能做假突破突然回杀，建议放手一搏，但需多加防范注意止盈止损。",
            "所列股票技术形态良好，走势稳健，后续机会较大，可大胆建仓。",
            "从成本线及运作图谱观察，该类股走势已进入稳健区域，虽然存在不确定时间，但有一定幅度的波动，却都无伤大雅，不影响我们对该股未来收益的期待，高调建议积极介入期待收获。",
            "所列股票资金介入较深，进退皆由主力随心所欲，我们的判断是该股已进入长线加速区域状态，应有较大获利空间，可大胆跟进并持有。",
            "所列股票现阶段具有高流动性特征，个股存在较大获利机会，但同时也需要规避市场潜在投资风险，再次建议切勿恋战，快进快出。",
            "所列股票已进入投资区域，存在突然急速直线上攻或假突破反手做空的可能性，在此建议在做好风险控制的情况下稳健投资。",
            "所列股票已不具备炒作条件，虽然行情有所反复，但我们坚决建议逐步减仓至清仓。",
            "所列股票短线存在下调风险，时间、幅度虽不能明确，为确保本金安全及盈利，我们建议及早规避，不沾不碰。",
            "所列股票从炒作角度而言，已是箭在弦上不得不发，如机会得当存在一飞冲天的可能，也有可能做假突破突然回杀，建议放手一搏，但需多加防范注意止盈止损。"};

    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int arg = msg.arg1;
        };
    };
    /**
     * Pager position the header text and colours were last set for. Starts at 1, the first real
     * page, and is passed to setCurrentItem whenever a new adapter is attached.
     */
    private int currentIndex;
    /**
     * Makes requestData show the loading dialog only for the first request after initViews; later
     * refreshes from onResume run without it.
     */
    private boolean firstRequest;
    /**
     * Set from the purchase signal in initViews. After a successful reply, the OPEN_BA preference
     * decides whether buyLayout is shown instead.
     */
    private boolean isPurchased = false;
    private boolean secondaryFlag = false;
    public boolean stateFlag = false;

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Stored rows are shown at once while the request runs. If the table is empty, the pager
        // keeps no adapter until onResponse builds one.
        boolean isDbNull = getBazhentuDao().queryBuilder().build().list().size() > 0 ? false : true;
        if (!isDbNull) {
            loadFragmentsFromDb();
        }
        requestData();

    }

    /**
     * Uses findViewById throughout, so it must run after initData has set the content view.
     */
    @Override
    public void initViews() {
        Log.e("BazhentuListActivity", "行数:236 findViewById");

        findViewById(R.id.txt_bzt_tui).setOnClickListener(this);
        mainLayout = (RelativeLayout) findViewById(R.id.main);
        listLayout = (LinearLayout) findViewById(R.id.rela_bazhentu_list);
        listLayout.setBackgroundResource(R.color.BazhentuListBgRed);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_1);
        headerLayout.setBackgroundResource(R.color.BazhentuListBgRed);
        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        backButton.setImageResource(R.mipmap.ico_sun_back);
        searchLayout = (LinearLayout) findViewById(R.id.title_ll_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
            }
        });
        // Position 1 is the first real page; position 0 is only a wrap-around copy.
        currentIndex = 1;
        titleText = (TextView) findViewById(R.id.txt_bztName);
        titleText.setText(titleNames[currentIndex]);

        noDataText = (TextView) findViewById(R.id.txt_nodatainfo);
        noDataText.setText("八阵图包括：初赢阵、中赢阵、大赢阵、稳赢阵、超赢阵、激进阵、止赢阵、风险阵");
        infoText = (TextView) findViewById(R.id.txt_bztInfo);
        infoText.setText(descriptions[currentIndex]);
        infoText.setTextColor(ContextCompat.getColor(context, R.color.BazhentuListInfoTextColorRed));
        info1Text = (TextView) findViewById(R.id.txt_info1);

        contentsLayout = (LinearLayout) findViewById(R.id.linear_bzt_contents);
        tuiText = (TextView) findViewById(R.id.txt_bzt_tui);
        tuiText.setOnClickListener(this);
        contentsLayout.setVisibility(View.GONE);
        infoText.setVisibility(View.VISIBLE);

        buyLayout = (LinearLayout) findViewById(R.id.linear_bzt_buy);
        // The buy entry is hidden when the purchase signal is set and shown otherwise.
        isPurchased = otherUntils.hasBuySignal(preferences, 6);
        if (isPurchased) {
            buyLayout.setVisibility(View.GONE);
        } else {
            buyLayout.setVisibility(View.VISIBLE);
        }

        firstRequest = true;

        viewPager = (ViewPager) findViewById(R.id.vp_batMain);
        // Converts 10 dp to pixels, so the gap between pages scales with screen density.
        viewPager.setPageMargin(myUntils.dpToPx(this, 10.0F));
        // With ten pages, a limit of 9 keeps every other page alive, so no fragment is torn down
        // while the user swipes.
        viewPager.setOffscreenPageLimit(9);
        // No adapter is attached yet. The page actually shown comes from currentIndex once a
        // loader attaches an adapter.
        viewPager.setCurrentItem(1);
        fragmentList = new ArrayList<>();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Set on a drag and cleared when the pager starts settling.
            boolean isDragging = false;

            // Fades the header text while a swipe is in progress. position equal to currentIndex
            // means the user is moving toward the next page and v rises from 0, so v = 0.3 gives
            // alpha 0.7; below 0.09 the alpha snaps to 1. position below currentIndex means moving
            // back and v falls from 1, so v = 0.6 gives alpha 0.6; above 0.98 it snaps to 1.
            @Override
            public void onPageScrolled(int position, float v, int i1) {
                if (position == currentIndex) {
                    if (v < 0.09) {
                        titleText.setAlpha(1);
                        infoText.setAlpha(1);
                    } else {
                        titleText.setAlpha(1 - v);
                        infoText.setAlpha(1 - v);
                    }
                } else if (position < currentIndex) {
                    if (v > 0.98) {
                        titleText.setAlpha(1);
                        infoText.setAlpha(1);
                    } else {
                        titleText.setAlpha(v);
                        infoText.setAlpha(v);
                    }
                }
            }

            // Updates the title and description for the new page and resets alpha after the fade
            // in onPageScrolled. Then it moves off a copy page and picks the colour scheme.
            @Override
            public void onPageSelected(int position) {

                titleText.setText(titleNames[position]);
                titleText.setAlpha(1);
                infoText.setText(descriptions[position]);
                infoText.setAlpha(1);
                currentIndex = position;
                // the first and last pages are copies used for wrap-around scrolling
                if (position == 9) {
                    // Landing on 9, the copy of page 1, jumps to the real page 1 without
                    // animation, so the user sees no change and can keep swiping forward.
                    viewPager.setCurrentItem(1, false);
                    currentIndex = 1;

                }
                if (position == 0) {
                    // Landing on 0, the copy of page 8, jumps to page 8 without animation, so
                    // swiping back from page 1 wraps to the end.
                    viewPager.setCurrentItem(8, false);
                    currentIndex = 8;
                }

                // Positions 0, 7 and 8 get the green scheme and all others red. Position 0 is
                // tested here, not 8 after the jump, but both map to green, and 9 and 1 both map
                // to red, so the result is the same.
                if (position != 0 && position != 7 && position != 8) {
                    listLayout.setBackgroundResource(R.color.BazhentuListBgRed);
                    infoText.setTextColor(ContextCompat.getColor(context, R.color.BazhentuListInfoTextColorRed));
                    headerLayout.setBackgroundResource(R.color.BazhentuListBgRed);
                    mainLayout.setBackgroundResource(R.color.BazhentuListBgRed);
                } else {
                    listLayout.setBackgroundResource(R.color.BazhentuListBgGreen);
                    infoText.setTextColor(ContextCompat.getColor(context, R.color.BazhentuListInfoTextColorGreen));
                    headerLayout.setBackgroundResource(R.color.BazhentuListBgGreen);
                    mainLayout.setBackgroundResource(R.color.BazhentuListBgGreen);
                }
            }

            // Recolours the list, the header and the description text when the pager starts
            // settling, using the same 0, 7, 8 green rule as onPageSelected. It reads currentIndex
            // rather than the position of the target page, and does not touch mainLayout.
            @Override
            public void onPageScrollStateChanged(int i) {

                if (i == ViewPager.SCROLL_STATE_DRAGGING) {
                    isDragging = true;
                } else if (i == ViewPager.SCROLL_STATE_SETTLING) {
                    isDragging = false;
                    if (currentIndex != 0 && currentIndex != 7 && currentIndex != 8) {
                        listLayout.setBackgroundResource(R.color.BazhentuListBgRed);
                        infoText.setTextColor(ContextCompat.getColor(context, R.color.BazhentuListInfoTextColorRed));
                        headerLayout.setBackgroundResource(R.color.BazhentuListBgRed);
                    } else {
                        listLayout.setBackgroundResource(R.color.BazhentuListBgGreen);
                        infoText.setTextColor(ContextCompat.getColor(context, R.color.BazhentuListInfoTextColorGreen));
                        headerLayout.setBackgroundResource(R.color.BazhentuListBgGreen);
                    }
                }
            }
        });


        // An anonymous TypeToken subclass keeps the generic element type, so Gson builds a List of
        // bazhentu and not a list of maps.
        listType = new TypeToken<List<bazhentu>>() {
        }.getType();

        gson = new Gson();

        refreshData();
    }

    /**
     * Only sets the layout; every view lookup happens in initViews.
     */
    @Override
    public void initData() {
        setContentView(R.layout.activity_bazhentu_list);
    }

    @Override
    public void initListeners() {
        // Leaves through MyUtils.fromJpush, the same call that onKeyDown makes for the hardware
        // back key.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyUtils.fromJpush(BazhentuListActivity.this);
            }
        });

        buyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the mall page with GOODS_TYPE "4" as a string extra.
                startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "4"));
            }
        });
    }

    /**
     * Builds all ten pages from stored rows, querying one type ID per list with the same "1" to
     * "8" strings that saveToDatabase writes. An empty result still produces a fragment and only
     * logs a message, so the pager always has ten pages.
     */
    public void loadFragmentsFromDb() {
        stopList = getBazhentuDao().queryBuilder().where(bazhentuDao.Properties.TypeID.eq("8")).build().list();
        fragmentStop = new BazhentuListFragment(stopList, 8);
        fragmentStopCopy = new BazhentuListFragment(stopList, 8);
        if (stopList.size() < 1) {
            Log.e("BazhentuListActivity", "行数:210 无止阵数据");
        }
        riskList = getBazhentuDao().queryBuilder().where(bazhentuDao.Properties.TypeID.eq("7")).build().list();
        fragmentRisk = new BazhentuListFragment(riskList, 7);
        if (riskList.size() < 1) {
            Log.e("BazhentuListActivity", "行数:219 无风险数据");
        }
        aggressiveList = getBazhentuDao().queryBuilder().where(bazhentuDao.Properties.TypeID.eq("6")).build().list();
        fragmentAggressive = new BazhentuListFragment(aggressiveList, 6);
        if (aggressiveList.size() < 1) {
            Log.e("BazhentuListActivity", "行数:232 无激进数据");
        }
        superList = getBazhentuDao().queryBuilder().where(bazhentuDao.Properties.TypeID.eq("5")).build().list();
        fragmentSuper = new BazhentuListFragment(superList, 5);
        if (superList.size() < 1) {
            Log.e("BazhentuListActivity", "行数:244 无超赢数据");
        }
        stableList = getBazhentuDao().queryBuilder().where(bazhentuDao.Properties.TypeID.eq("4")).build().list();
        fragmentStable = new BazhentuListFragment(stableList, 4);
        if (stableList.size() < 1) {
            Log.e("BazhentuListActivity", "行数:256 无稳赢数据");
        }
        largeList = getBazhentuDao().queryBuilder().where(bazhentuDao.Properties.TypeID.eq("3")).build().list();
        fragmentLarge = new BazhentuListFragment(largeList, 3);
        if (largeList.size() < 1) {
            Log.e("BazhentuListActivity", "行数:268 无大赢数据");
        }
        mediumList = getBazhentuDao().queryBuilder().where(bazhentuDao.Properties.TypeID.eq("2")).build().list();
        fragmentMedium = new BazhentuListFragment(mediumList, 2);
        if (mediumList.size() < 1) {
            Log.e("BazhentuListActivity", "行数:280 无中赢数据");
        }
        initialList = getBazhentuDao().queryBuilder().where(bazhentuDao.Properties.TypeID.eq("1")).build().list();
        fragmentInitial = new BazhentuListFragment(initialList, 1);
        fragmentInitialCopy = new BazhentuListFragment(initialList, 1);

        fragmentList = new ArrayList<>();
        fragmentList.add(fragmentStop);
        fragmentList.add(fragmentInitial);
        fragmentList.add(fragmentMedium);
        fragmentList.add(fragmentLarge);
        fragmentList.add(fragmentStable);
        fragmentList.add(fragmentSuper);
        fragmentList.add(fragmentAggressive);
        fragmentList.add(fragmentRisk);
        fragmentList.add(fragmentStopCopy);
        fragmentList.add(fragmentInitialCopy);
        // The adapter gets the list both through its constructor and through setFragments.
        // setCurrentItem then reopens the page that currentIndex points to.
        mViewPagerAdapter = new BazhentuMainListViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPagerAdapter.setFragments(fragmentList);
        viewPager.setAdapter(mViewPagerAdapter);
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * Request body for the list call: the action name, member_id from preferences (default "0"
     * when logged out), the app version and the device ID.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", "gossipIndexWithNetWorth");
        json.put("member_id", preferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        json.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
        return json.toString();

    }


    /**
     * Differs from buildRequestJson only in the action, which gets a _Push suffix while
     * come_from_JPush is set. onPause clears that flag, so only the first resume after arriving
     * from a push uses the suffix. The JSON is also printed to standard output.
     */
    public String buildPushRequestJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (preferences.getBoolean("come_from_JPush", false)) {
            json.put("action", "gossipIndexWithNetWorth_Push");
        } else {

            json.put("action", "gossipIndexWithNetWorth");
        }
        json.put("member_id", preferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        json.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
        System.out.println(json.toString());
        return json.toString();

    }

    /**
     * Replaces the whole table with the lists from one server reply. Each list is saved under its
     * fixed type ID ("1" to "8"), the same strings loadFragmentsFromDb queries. member_id defaults
     * to an empty string here, while the request builders default to "0".
     */
    public void saveToDatabase(List<bazhentu> initialList,
                               List<bazhentu> mediumList, List<bazhentu> largeList, List<bazhentu> stableList, List<bazhentu> superList,
                               List<bazhentu> aggressiveList, List<bazhentu> riskList, List<bazhentu> stopList, String bztLineParams,
                               String bztLineParams2, String bztLineParams3) {
        bazhentu mData;
        // All rows are deleted before any list is written, whichever lists have entries.
        getBazhentuDao().deleteAll();
        if (initialList.size() > 0) {
            for (int i = 0; i < initialList.size(); i++) {
                mData = new bazhentu();

                // Only four fields are copied for each row. A new bazhentu is built for each item,
                // so the inserted rows are separate from the parsed objects.
                mData.setData_time(initialList.get(i).getData_time());
                mData.setIs_new(initialList.get(i).getIs_new());
                mData.setSecurityID(initialList.get(i).getSecurityID());
                mData.setSymbol(initialList.get(i).getSymbol());
                mData.setTypeID("1");
                // Only type 1 rows set AreaName and Goin_time to empty strings. Types 2 to 6 and 8
                // leave them unset.
                mData.setAreaName("");
                mData.setGoin_time("");
                mData.setMember_id(preferences.getString("member_id", ""));
                getBazhentuDao().insert(mData);
            }
        }

        if (mediumList.size() > 0) {
            for (int i = 0; i < mediumList.size(); i++) {
                mData = new bazhentu();
                mData.setData_time(mediumList.get(i).getData_time());
                mData.setIs_new(mediumList.get(i).getIs_new());
                mData.setSecurityID(mediumList.get(i).getSecurityID());
                mData.setSymbol(mediumList.get(i).getSymbol());
                mData.setTypeID("2");
                mData.setMember_id(preferences.getString("member_id", ""));
                getBazhentuDao().insert(mData);
            }
        }

        if (largeList.size() > 0) {
            for (int i = 0; i < largeList.size(); i++) {
                mData = new bazhentu();
                mData.setData_time(largeList.get(i).getData_time());
                mData.setIs_new(largeList.get(i).getIs_new());
                mData.setSecurityID(largeList.get(i).getSecurityID());
                mData.setSymbol(largeList.get(i).getSymbol());
                mData.setTypeID("3");
                mData.setMember_id(preferences.getString("member_id", ""));
                getBazhentuDao().insert(mData);
            }
        }

        if (stableList.size() > 0) {
            for (int i = 0; i < stableList.size(); i++) {
                mData = new bazhentu();
                mData.setData_time(stableList.get(i).getData_time());
                mData.setIs_new(stableList.get(i).getIs_new());
                mData.setSecurityID(stableList.get(i).getSecurityID());
                mData.setSymbol(stableList.get(i).getSymbol());
                mData.setTypeID("4");
                mData.setMember_id(preferences.getString("member_id", ""));
                getBazhentuDao().insert(mData);
            }
        }

        if (superList.size() > 0) {
            for (int i = 0; i < superList.size(); i++) {
                mData = new bazhentu();
                mData.setData_time(superList.get(i).getData_time());
                mData.setIs_new(superList.get(i).getIs_new());
                mData.setSecurityID(superList.get(i).getSecurityID());
                mData.setSymbol(superList.get(i).getSymbol());
                mData.setTypeID("5");
                mData.setMember_id(preferences.getString("member_id", ""));
                getBazhentuDao().insert(mData);
            }
        }

        if (aggressiveList.size() > 0) {
            for (int i = 0; i < aggressiveList.size(); i++) {
                mData = new bazhentu();
                mData.setData_time(aggressiveList.get(i).getData_time());
                mData.setIs_new(aggressiveList.get(i).getIs_new());
                mData.setSecurityID(aggressiveList.get(i).getSecurityID());
                mData.setSymbol(aggressiveList.get(i).getSymbol());
                mData.setTypeID("6");
                mData.setMember_id(preferences.getString("member_id", ""));
                getBazhentuDao().insert(mData);
            }
        }

        if (riskList.size() > 0) {
            for (int i = 0; i < riskList.size(); i++) {
                mData = new bazhentu();
                mData.setData_time(riskList.get(i).getData_time());
                mData.setIs_new(riskList.get(i).getIs_new());
                mData.setSecurityID(riskList.get(i).getSecurityID());
                mData.setSymbol(riskList.get(i).getSymbol());
                mData.setTypeID("7");
                // Type 7 is the only type whose rows keep goin_time and areaName from the server.
                mData.setGoin_time(riskList.get(i).getGoin_time());
                mData.setAreaName(riskList.get(i).getAreaName());
                mData.setMember_id(preferences.getString("member_id", ""));
                getBazhentuDao().insert(mData);
            }
        }
        if (stopList.size() > 0) {
            for (int i = 0; i < stopList.size(); i++) {
                mData = new bazhentu();
                mData.setData_time(stopList.get(i).getData_time());
                mData.setIs_new(stopList.get(i).getIs_new());
                mData.setSecurityID(stopList.get(i).getSecurityID());
                mData.setSymbol(stopList.get(i).getSymbol());
                mData.setTypeID("8");
                mData.setMember_id(preferences.getString("member_id", ""));
                getBazhentuDao().insert(mData);
            }
        }

        // All three line preferences are written only when the first is non-empty. The second and
        // third are then stored as received, even if they are empty. Each commit writes to disk
        // synchronously.
        if (!TextUtils.isEmpty(bztLineParams)) {
            editor.putString("bzt_line", bztLineParams).commit();
            editor.putString("bzt_line2", bztLineParams2).commit();
            editor.putString("bzt_line3", bztLineParams3).commit();
        }
    }

    /**
     * 网络请求功能
     **/
    public void requestData() {
        // The JSON is AES-encrypted with the key and IV from string resources and sent as a
        // form-encoded para field. A failure while building or encrypting is logged and no request
        // is sent.
        try {
            String json = buildRequestJson();
            String para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), json);
            Log.v("TAG", "还转吗=" + firstRequest);
            if (firstRequest) {
                loading.show();
                firstRequest = false;
            }
            OkHttpUtils.postString()
                    .mediaType(Constants.formUrlEncodedType)
                    .url(getResources().getString(R.string.new_url))
                    .content(para)
                    .build()
                    .execute(new MyStringCallback());
        } catch (Exception e) {
            Log.e("BazhentuList4", "request:" + e.getMessage());
        }
    }

    /**
     * Only txt_bzt_tui is routed here; the search and back views have their own listeners.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_bzt_tui) {

            showFirstLoginDialog();

        }
    }

    /**
     * Stores this instance's finish hook in the static field, so other code can close the newest
     * instance. The instance field keeps a copy for the identity check in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sFinishListener = new FinishListener() {

            @Override
            public void onFinish() {
                finish();
            }
        };
        mFinishListener = sFinishListener;

        saveStrategyType("2");
    }

    @Override
    protected void onDestroy() {
        // Clears the static hook only if it still belongs to this instance. A newer instance
        // created in the meantime has already replaced it, and its hook must stay.
        super.onDestroy();
        if (sFinishListener == mFinishListener) {
            sFinishListener = null;
        }
    }

    /**
     * Same object this instance placed in sFinishListener, compared by reference in onDestroy.
     */
    private FinishListener mFinishListener;

    /**
     * Static and overwritten in each onCreate, so it refers to the most recently created instance
     * of this activity until that instance is destroyed.
     */
    public static FinishListener sFinishListener;

    /**
     * 请求返回数据回调函数
     */
    public class MyStringCallback extends StringCallback {
        /**
         * A network failure shows a toast and dismisses the loading dialog; the pages keep
         * whatever loadFragmentsFromDb showed.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("Bazhentulist", "onError:" + e.getMessage());
            Toast.makeText(BazhentuListActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            loading.dismiss();
        }

        /**
         * Decrypts the body with the same key and IV as the request and branches on the result
         * field. On "0" the lists are parsed from data8 down to data1, the fragments and adapter
         * are rebuilt, and the lists are saved. "3" does nothing. "5" logs the user out. Any other
         * value is only logged. Any exception is logged and the loading dialog is still dismissed.
         */
        @Override
        public void onResponse(String response, int id) {
            try {
                String decryptStr = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject data = new JSONObject(decryptStr);
                String result = data.getString("result");
                if ("0".equals(result)) {
                    requestAuthority();
                    // After a successful reply, the buy entry follows the OPEN_BA preference and
                    // not the purchase signal used in initViews.
                    if (preferences.getBoolean("OPEN_BA", false)) {
                        buyLayout.setVisibility(View.GONE);
                    } else {
                        buyLayout.setVisibility(View.VISIBLE);
                    }
                    // A missing key makes getString throw, and the catch below skips the rest of
                    // this branch. The pager then keeps the previous adapter and no rows are
                    // deleted.
                    stopList = gson.fromJson(data.getString("data8"), listType);
                    fragmentStop = new BazhentuListFragment(stopList, 8);
                    fragmentStopCopy = new BazhentuListFragment(stopList, 8);
                    if (stopList.size() < 1) {
                        Log.e("MyStringCallback", "行数:445 无止阵数据");
                    }

                    riskList = gson.fromJson(data.getString("data7"), listType);
                    fragmentRisk = new BazhentuListFragment(riskList, 7);
                    if (riskList.size() < 1) {
                        Log.e("MyStringCallback", "行数:451 无风险数据");
                    }
                    aggressiveList = gson.fromJson(data.getString("data6"), listType);
                    fragmentAggressive = new BazhentuListFragment(aggressiveList, 6);
                    if (aggressiveList.size() < 1) {
                        Log.e("MyStringCallback", "行数:458 无激进数据");
                    }
                    superList = gson.fromJson(data.getString("data5"), listType);
                    fragmentSuper = new BazhentuListFragment(superList, 5);
                    if (superList.size() < 1) {
                        Log.e("MyStringCallback", "行数:464 无超赢数据");
                    }
                    stableList = gson.fromJson(data.getString("data4"), listType);
                    fragmentStable = new BazhentuListFragment(stableList, 4);
                    if (stableList.size() < 1) {
                        Log.e("MyStringCallback", "行数:470 无稳赢数据");
                    }
                    largeList = gson.fromJson(data.getString("data3"), listType);
                    fragmentLarge = new BazhentuListFragment(largeList, 3);
                    if (largeList.size() < 1) {
                        Log.e("MyStringCallback", "行数:476 无大赢数据");
                    }
                    mediumList = gson.fromJson(
                            data.getString("data2"),
                            listType);
                    fragmentMedium = new BazhentuListFragment(mediumList, 2);
                    if (mediumList.size() < 1) {
                        Log.e("MyStringCallback", "行数:482 无中赢数据");
                    }
                    initialList = gson.fromJson(
                            data.getString("data1"),
                            listType);
                    fragmentInitial = new BazhentuListFragment(initialList, 1);
                    fragmentInitialCopy = new BazhentuListFragment(initialList, 1);
                    if (initialList.size() < 1) {
                        Log.e("MyStringCallback", "行数:489 无初赢数据");
                    }
                    // Cleared and refilled in pager order, with copies at 0 and 8, so the position
                    // rules in the page listener still hold.
                    fragmentList.clear();
                    fragmentList.add(fragmentStop);
                    fragmentList.add(fragmentInitial);
                    fragmentList.add(fragmentMedium);
                    fragmentList.add(fragmentLarge);
                    fragmentList.add(fragmentStable);
                    fragmentList.add(fragmentSuper);
                    fragmentList.add(fragmentAggressive);
                    fragmentList.add(fragmentRisk);
                    fragmentList.add(fragmentStopCopy);
                    fragmentList.add(fragmentInitialCopy);

                    // A fresh adapter is attached with the new fragments, and currentIndex keeps
                    // the user on the same page across the refresh.
                    mViewPagerAdapter = new BazhentuMainListViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                    viewPager.setAdapter(mViewPagerAdapter);
                    viewPager.setCurrentItem(currentIndex);
                    // data9 to data11 are read as arguments before saveToDatabase runs. If any is
                    // missing, the exception occurs after the pager was updated but before the old
                    // rows are deleted.
                    saveToDatabase(initialList, mediumList, largeList, stableList, superList, aggressiveList, riskList, stopList, data.getString("data9"), data.getString("data10"), data.getString("data11"));

                } else if ("3".equals(result)) {

                } else if ("5".equals(result)) {

                    Toast.makeText(context, data.getString("msg"), Toast.LENGTH_SHORT).show();

                    // Resets the stored login fields to their logged-out values. member_id "0"
                    // matches the default used by the request builders.
                    editor.putString("member_id", "0").commit();
                    editor.putString("member_img", "").commit();
                    editor.putString("member_nick", "").commit();
                    editor.putString("member_account", "").commit();
                    editor.putString("greeting_word", "").commit();
                    editor.putInt("isLogin", 0).commit();

                    // show_pop "0" is passed to the login screen. ApplicationClass then closes the
                    // app's activities.
                    Intent i = new Intent(context, MainLoginActivity.class);
                    i.putExtra("show_pop", "0");
                    startActivity(i);
                    ApplicationClass.getInstance().exit();
                } else {
                    Log.e("Bazhentulist", "MyStringCallbackData1:数据有误");
                }
            } catch (Exception e) {
                Log.e("Bazhentulist", "try_Error:" + e.getMessage());
            }
            // Runs on every path except an exception thrown by dismiss itself, because the catch
            // above swallows parse and decrypt errors.
            loading.dismiss();
        }

    }

    @Override
    public void startPage(Class<?> cls, Bundle bundle) {
        // A null bundle just starts the activity without extras.
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * An inner abstract class, so each instance is tied to an enclosing activity. The anonymous
     * one in onCreate uses that link to call finish.
     */
    public abstract class FinishListener {
        public abstract void onFinish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // fromJpush runs first, and the key is still passed to super, so the default back handling
        // also takes place.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyUtils.fromJpush(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Sends a message through the application binder only when it is connected. A JSON build
        // failure is printed and skipped.
        super.onPause();
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder
                            .sendMessage(buildLeaveRequest());
                }
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Clearing the flag here means the next onResume sends the plain action in
        // buildPushRequestJson.
        editor.putBoolean("come_from_JPush", false).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // buyLayout is non-null only after initViews has run, so refreshData never runs before the
        // views exist.
        if (buyLayout != null) {
            refreshData();

            // A zero delay still defers the check until after the current main-thread message.
            // BA_FIRST is cleared the first time OPEN_BA is true, so needShowNew is true at most
            // once until those preferences change.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        boolean needShowNew = preferences.getBoolean("OPEN_BA",
                                false)
                                && preferences.getBoolean(
                                "BA_FIRST", true);
                        if (needShowNew) {
                            editor.putBoolean("BA_FIRST",
                                    false).commit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0);

        }

        // Reports the screen through the binder when it is connected, using the push-aware action
        // while come_from_JPush is still set.
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder
                            .sendMessage(buildPushRequestJson());
                }
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

}
