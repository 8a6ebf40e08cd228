package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.CharacteristicIndexVAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.ScrollSpeedLinearLayoutManger;
import com.norlemex.illdvm.baijiacaifu.custom.Util;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mychart.MyBarChartOfKLine;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.CustomRecycleView;
import com.norlemex.illdvm.baijiacaifu.widget.ShowNoSeeFragmentDialog;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.view.flowlayout.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;
import org.json.JSONException;

public class StockDetailKLineFragment2 extends BaseWhiteFragment {
    public static boolean viewsInitialized;
    private String stockTime;
    private CombinedChart macdChart;
    private TextView upValueText;
    private ImageView stockInterImage;
    private TextView noDataInfo3Text;
    private String sourcePage;
    private CombinedData macdData;
    private TextView qk1Text;
    private TextView downValueText;
    private RelativeLayout stockQFlagLayout;
    private List<CharacteristicIndexModel> characteristicIndexModels;
    private XAxis macdXAxis;
    private TextView qk2Text;
    private LinearLayout flySkyLayout;
    private TextView stockQFlagText;
    private List<KLineCharacteristicIndex> allCharacteristicIndexes;
    private boolean hasCharacteristicIndexList;
    private YAxis macdYAxis;
    private TextView qk3Text;
    private TextView flySkyLiKuiText;
    private RelativeLayout charactIndexLayout;
    private TextView noDataCloseText;
    String argumentsText;
    private BarDataSet macdDataSet;
    private TextView qk4Text;
    private TextView flySkyBaoGuanText;
    private TextView charactIndexTitleText;
    String resultText;
    private List<Integer> macdColors;
    private TextView qk5Text;
    private TextView flySkyHongJinText;
    private TextView charactIndexRedText;
    private ArrayList<BarEntry> macdEntries;
    private TextView qk6Text;
    private TextView flySkyHmlmlgwText;
    private TextView charactIndexRed2Text;
    private TextView qk7Text;
    private TextView flySkyAccuracyText;
    private LinearLayout charactIndexContentLayout;
    private RelativeLayout fuQuanLayout;
    private DataHelper dataHelper;
    private CombinedChart rzrqChart;
    private RelativeLayout flySky98GLayout;
    private TextView index1Text;
    private TextView fuQuanText;
    private ArrayList<KLineBean> kLineBeans;
    private TextView flySky98GText;
    private TextView index2Text;
    private LinearLayout rightMenuLayout;
    private ArrayList<KLineBean> allKLineBeans;
    private LinearLayout doubleGoldLayout;
    private TextView index3Text;
    private LinearLayout coverLayout;
    private TextView h1ValueText;
    private TextView index4Text;
    private TextView signalText;
    private CombinedChart mainChart;
    private TextView h2ValueText;
    private TextView index5Text;
    private TextView h3ValueText;
    private TextView index6Text;
    LinearLayout popLayout;
    private LinearLayout ma5Layout;
    private LinearLayout yuImageLayout;
    ImageView closePopImage;
    private TextView difText;
    private TextView ma5NameText;
    private ImageView yuImage1;
    private TextView deaText;
    private TextView ma5ValueText;
    private ImageView yuImage2;
    private LinearLayout volumeValueLayout;
    private CombinedData mainData;
    private TextView macdValueText;
    private LinearLayout ma10Layout;
    private ImageView yuImage3;
    private LinearLayout macdValueLayout;
    private CombinedChart kdjChart;
    private TextView ma10NameText;
    private ImageView yuImage4;
    private LinearLayout kdjValueLayout;
    private TextView ma10ValueText;
    private ImageView yuImage5;
    private LinearLayout qkValueLayout;
    private LinearLayout ma20Layout;
    private ImageView yuImage6;
    private LinearLayout rzrqValueLayout;
    private List<Integer> mainColors;
    private TextView rzrq1Text;
    private TextView ma20NameText;
    private ImageView yuImage7;
    private LinearLayout volume5ValueLayout;
    private ArrayList<Entry> lineEntries;
    private BarDataSet kdjDataSet;
    private TextView rzrq2Text;
    private TextView ma20ValueText;
    private ImageView yuImage8;
    private LinearLayout volume30ValueLayout;
    private TextView rzrq3Text;
    private LinearLayout ma60Layout;
    private List<ImageView> yuImages;
    private LinearLayout zhfyValueLayout;
    private TextView rzrq4Text;
    private TextView ma60NameText;
    private TextView charactIndexStarInfoText;
    private List<View> downValueLayouts;
    private TextView ma60ValueText;
    LinearLayout charLayout;
    private LineData kdjLineData;
    private LinearLayout ma120Layout;
    RelativeLayout futuIndexLayout;
    private TextView ma120NameText;
    RelativeLayout futuIndexAllLayout;
    private CombinedChart zhfyChart;
    private TextView ma120ValueText;
    TextView futuIndexText;
    private LinearLayout ma250Layout;
    private TextView virtualVolumeText;
    private TextView ma250NameText;
    private boolean viewsCreated;
    private MyBarChartOfKLine volumeChart;
    private TextView ma250ValueText;
    private TextView volumeText;
    TextView tradePriceText;
    private TextView volume5Text;
    private TextView kdjInfoText;
    TextView upDownText;
    private TextView volume30Text;
    private BarDataSet volumeDataSet;
    private TextView kdjKText;
    private BarData zhfyBarData;
    TextView upDownPercentText;
    RelativeLayout charIndexLayout;
    private TextView kdjDText;
    TextView top1Text;
    private CustomRecycleView charIndexRecycler;
    private TextView kdjJText;
    TextView top2Text;
    private RelativeLayout nullTsLayout;
    private CombinedChart qianKunChart;
    TextView top3Text;
    private RelativeLayout noLoginLayout;
    private MyBarChartOfKLine volume5Chart;
    TextView top4Text;
    private List<KLineCharacteristicIndex> characteristicIndexList;
    private XAxis qianKunXAxis;
    private TextView zhYuanText;
    TextView top5Text;
    private CharacteristicIndexVAdapter characteristicIndexAdapter;
    private TextView zhFangText;
    TextView top6Text;
    List<Chart> downCharts;
    TextView top7Title;
    private LinearLayout chargeRemindingLayout;
    private LinearLayout loadingLayout;
    TextView top7Text;
    private RelativeLayout chargeRemindingRedBagLayout;
    TextView top8Title;
    private LinearLayout redBagLayout;
    private String stockCode;
    TextView top8Text;
    private TextView redBagText;
    private int stockType;
    private MyBarChartOfKLine volume30Chart;
    TextView top9Title;
    TextView top9Text;
    private String stockMarket;
    private String stockName;
    private BarDataSet volume5DataSet;
    private LinearLayout characIndexMaskLayout;
    private String stockPrice;
    private List<Integer> volume5Colors;
    private TextView netDataLoadTimeText;
    private RelativeLayout noDataInfoLayout;
    private String stockChange;
    private ArrayList<BarEntry> volume5Entries;
    private FlowLayout maFlowLayout;
    private TextView noDataInfo1Text;
    private String stockChangePercent;
    private BarData volume5BarData;
    private LinearLayout qstdLayout;
    private RelativeLayout stockInterLayout;
    private TextView noDataInfo2Text;
    private boolean isFirstLoad = true;
    // MA period -> configured value (0 hides the MA row)
    private SparseArray<Integer> maPeriods = new SparseArray<>();
    private int kdjPosition;
    private int characteristicIndex;
    private int fuQuanType;
    private int downChartFlag;
    private int initialCharacteristicIndex;

    private void initViews(View view) {
        // Set before any view is bound, so it turns true even if binding later fails.
        viewsCreated = true;
        view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_RightMenu)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("TAG", "\u70b9\u51fb\u4e86\u8bbe\u7f6e");
                KLineParameterFragmentDialog2 dialog = KLineParameterFragmentDialog2.newInstance(0);
                // Request code 101 is how this fragment tells the result of the MA parameter
                // dialog apart from other results.
                dialog.setTargetFragment(StockDetailKLineFragment2.this, 101);
                dialog.show(StockDetailKLineFragment2.this.getFragmentManager(), "MA");
            }
        });
        coverLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.lin_zhedang);
        signalText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_singal);
        popLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.lin_pop);
        closePopImage = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.close_pop);
        closePopImage.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                popLayout.setVisibility(View.GONE);
                // Closing the pop is persisted, not just hidden for this screen.
                editor.putBoolean("DIAGNOSIS_YELLOW_POP_ISSHOW", false).commit();
            }
        });
        // The observer is tied to this fragment's lifecycle and must be registered before any
        // value is posted on DIAGNOSIS_YELLOW_POP below. The value is unboxed directly, so only
        // TRUE or FALSE may be posted on this key.
        LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean b) {
                Log.v("TAG", "865=" + b + ";" + BaseWhiteFragment.preferences.getBoolean("DIAGNOSIS_YELLOW_POP_ISSHOW", true));
                // The pop shows only when the bus says TRUE and the user has not closed it. Once
                // it is closed at close_pop, the preference stays false and later TRUE values keep
                // it hidden.
                if (b && BaseWhiteFragment.preferences.getBoolean("DIAGNOSIS_YELLOW_POP_ISSHOW", true)) {
                    popLayout.setVisibility(View.VISIBLE);
                } else {
                    popLayout.setVisibility(View.GONE);
                }
            }
        });
        loadingLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_kLoading);
        maFlowLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_stock_mdMain);
        qstdLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_stock_qstd);
        upValueText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_upValue);
        downValueText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_downValue);
        flySkyLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_stock_flysky);
        flySkyLiKuiText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_flysky_likuiValue);
        flySkyBaoGuanText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_flysky_baoguanValue);
        flySkyHongJinText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_flysky_hongjinValue);
        flySkyHmlmlgwText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_flysky_hmlmlgwValue);
        flySkyAccuracyText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_flysky_zhunquelvValue);
        flySky98GLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_FlySky98G);
        flySky98GText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_FlySky98G);
        doubleGoldLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_stock_doubleGold);
        h1ValueText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_H1Value);
        h2ValueText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_H2Value);
        h3ValueText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_H3Value);
        ma5Layout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_stock_md5);
        ma5NameText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_md5Name);
        ma5ValueText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_md5Value);
        // A missing key must read as 0 rather than null, because intValue() on a null Integer
        // would throw. An absent period therefore hides its row, just as a stored 0 does.
        Integer zero = 0;
        if (maPeriods.get(5, zero).intValue() != 0) {
            ma5Layout.setVisibility(View.VISIBLE);
            // The label shows the configured value, not the key. For example, key 5 mapped to 7
            // reads "MA7:".
            ma5NameText.setText("MA" + String.valueOf(maPeriods.get(5)) + ":");
        } else {
            ma5Layout.setVisibility(View.GONE);
        }
        ma10Layout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_stock_md10);
        ma10NameText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_md10Name);
        ma10ValueText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_md10Value);
        if (maPeriods.get(10, zero).intValue() != 0) {
            ma10Layout.setVisibility(View.VISIBLE);
            ma10NameText.setText("MA" + String.valueOf(maPeriods.get(10)) + ":");
        } else {
            ma10Layout.setVisibility(View.GONE);
        }
        ma20Layout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_stock_md20);
        ma20NameText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_md20Name);
        ma20ValueText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_md20Value);
        if (maPeriods.get(20, zero).intValue() != 0) {
            ma20Layout.setVisibility(View.VISIBLE);
            ma20NameText.setText("MA" + String.valueOf(maPeriods.get(20)) + ":");
        } else {
            ma20Layout.setVisibility(View.GONE);
        }
        ma60Layout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_stock_md60);
        ma60NameText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_md60Name);
        ma60ValueText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_md60Value);
        if (maPeriods.get(60, zero).intValue() != 0) {
            ma60Layout.setVisibility(View.VISIBLE);
            ma60NameText.setText("MA" + String.valueOf(maPeriods.get(60)) + ":");
        } else {
            ma60Layout.setVisibility(View.GONE);
        }
        ma120Layout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_stock_md120);
        ma120NameText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_md120Name);
        ma120ValueText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_md120Value);
        if (maPeriods.get(120, zero).intValue() != 0) {
            ma120Layout.setVisibility(View.VISIBLE);
            ma120NameText.setText("MA" + String.valueOf(maPeriods.get(120)) + ":");
        } else {
            ma120Layout.setVisibility(View.GONE);
        }
        ma250Layout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_stock_md250);
        ma250NameText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_md250Name);
        ma250ValueText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_md250Value);
        if (maPeriods.get(250, zero).intValue() != 0) {
            ma250Layout.setVisibility(View.VISIBLE);
            ma250NameText.setText("MA" + String.valueOf(maPeriods.get(250)) + ":");
        } else {
            ma250Layout.setVisibility(View.GONE);
        }
        // Header views belong to the hosting activity
        tradePriceText = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_tradeprice);
        upDownText = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_updown);
        upDownPercentText = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_updownper);
        top1Text = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_top1_txt);
        top2Text = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_top2_txt);
        top3Text = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_top3_txt);
        top4Text = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_top4_txt);
        top5Text = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_top5_txt);
        top6Text = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_top6_txt);
        top7Title = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_top7);
        top7Text = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_top7_txt);
        top8Title = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_top8);
        top8Text = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_top8_txt);
        top9Title = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_top9);
        top9Text = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_top9_txt);
        charIndexLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_charIndex);
        // The strip is 55dp tall. Its top margin is 217dp on long screens and 174dp otherwise, so
        // it sits just under the main chart.
        ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Util.dip2px(context, 55));
        if (MyUtils.getLongScreenProperty(context)) {
            params.setMargins(Util.dip2px(context, 10), Util.dip2px(context, 217), Util.dip2px(context, 10), 0);
        } else {
            params.setMargins(Util.dip2px(context, 10), Util.dip2px(context, 174), Util.dip2px(context, 10), 0);
        }
        charIndexLayout.setLayoutParams(params);
        // The strip starts invisible but keeps its space, so the layout does not shift when it is
        // shown.
        charIndexLayout.setVisibility(View.INVISIBLE);
        charIndexRecycler = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.recy_charIndex);
        nullTsLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_null_ts);
        noLoginLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_no_login);
        // isLogin 0 means logged out, and only then does the overlay cover the charts.
        if (BaseWhiteFragment.preferences.getInt("isLogin", 0) != 0) {
            noLoginLayout.setVisibility(View.GONE);
        } else {
            noLoginLayout.setVisibility(View.VISIBLE);
        }
        noLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("TAG", "\u8fdb\u5165rl_no_login");
                // The tap is handled only while still logged out. With only_see "0" the login
                // screen opens. Otherwise a non-cancelable dialog is shown instead.
                if (BaseWhiteFragment.preferences.getInt("isLogin", 0) == 0) {
                    if ("0".equals(BaseWhiteFragment.preferences.getString("only_see", "0"))) {
                        StockDetailKLineFragment2.this.startActivity(new Intent(context, MainLoginActivity.class));
                    } else {
                        ShowNoSeeFragmentDialog dialog = ShowNoSeeFragmentDialog.newInstance(context);
                        dialog.setCancelable(false);
                        dialog.show(StockDetailKLineFragment2.this.getActivity().getSupportFragmentManager(),
                                "PushSwitch");
                    }
                }
            }
        });
        ScrollSpeedLinearLayoutManger manger = new ScrollSpeedLinearLayoutManger(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        charIndexRecycler.setLayoutManager(manger);
        characteristicIndexList = new ArrayList<>();
        Log.v("TAG", "CharacteristicIndexInfo=" + BaseWhiteFragment.preferences.getString("CharacteristicIndexInfo", ""));
        // Expects a JSON array of indexes cached under CharacteristicIndexInfo. The result is used
        // directly, without a null check.
        allCharacteristicIndexes = BaseWhiteFragment.gson.fromJson(
                BaseWhiteFragment.preferences.getString("CharacteristicIndexInfo", ""),
                new TypeToken<List<KLineCharacteristicIndex>>() {}.getType());
        System.out.println("nkci_size=" + allCharacteristicIndexes.size());
        // Indexes 9 and 10 are not offered in this list
        for (KLineCharacteristicIndex index : allCharacteristicIndexes) {
            if (index.getIndex() != 10 && index.getIndex() != 9) {
                characteristicIndexList.add(index);
            }
        }
        System.out.println("list_CharacterIndex_size=" + characteristicIndexList.size());
        // The already-owned images are marked only when this fragment was given a list and that
        // list is non-empty. Otherwise every entry keeps its default.
        if (hasCharacteristicIndexList) {
            List<CharacteristicIndexModel> list = characteristicIndexModels;
            if (list != null && list.size() > 0) {
                for (int i = 0; i < characteristicIndexList.size(); i++) {
                    for (int i1 = 0; i1 < characteristicIndexModels.size(); i1++) {
                        if (characteristicIndexList.get(i).getIndex()
                                == characteristicIndexModels.get(i1).getCIType() - 1) {
                            characteristicIndexList.get(i).setVisibleImg(true);
                        }
                    }
                }
            }
        }
        characteristicIndexAdapter = new CharacteristicIndexVAdapter(getActivity(), characteristicIndexList,
                stockType - 1, stockCode);
        charIndexRecycler.setAdapter(characteristicIndexAdapter);
        // The host must be DiagnosisStockDetailActivity2, because the cast would throw for any
        // other activity. The same cast is repeated in the click handlers.
        characteristicIndex = ((DiagnosisStockDetailActivity2) getActivity()).getCharacteristicIndex();
        // Keeps the index as it was at view creation. characteristicIndex itself may move
        // afterwards.
        initialCharacteristicIndex = characteristicIndex;
        Log.v("TAG", "549===" + characteristicIndex);
        // A nonzero index means an entry is already active when the view opens, so the yellow pop
        // is requested at once.
        if (characteristicIndex != 0) {
            LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP").setValue(Boolean.TRUE);
        }
        // Both branches use the same color, so the background does not depend on stockType.
        if (stockType == 1) {
            charIndexRecycler.setBackgroundColor(ContextCompat.getColor(context,
                    com.norlemex.illdvm.baijiacaifu.R.color.kmainLinearLayoutbg));
        } else {
            charIndexRecycler.setBackgroundColor(ContextCompat.getColor(context,
                    com.norlemex.illdvm.baijiacaifu.R.color.kmainLinearLayoutbg));
        }
        characteristicIndexAdapter.setOnItemClickLitener(new CharacteristicIndexVAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int i) {
                Log.v("TAG", "959=" + i);
                // The mask, the cover and the no-data info are referenced here but found further
                // down this method. They must stay assigned before the first tap can reach this
                // listener.
                if (characIndexMaskLayout.getVisibility() == View.VISIBLE) {
                    characIndexMaskLayout.setVisibility(View.GONE);
                }
                if (coverLayout.getVisibility() == View.VISIBLE) {
                    coverLayout.setVisibility(View.GONE);
                }
                // For stockType other than 1, only indexes 2, 5 and 15 react to a tap. Taps on any
                // other entry only clear the mask and cover and refresh the adapter, highlights
                // and legends below.
                if (stockType != 1) {
                    if (characteristicIndexList.get(i).getIndex() == 2
                            || characteristicIndexList.get(i).getIndex() == 5
                            || characteristicIndexList.get(i).getIndex() == 15) {
                        // Only the tapped entry toggles its selection, and every other entry is
                        // deselected, so at most one entry is selected at any time. The yellow-pop
                        // bus gets TRUE when the tapped entry becomes selected and FALSE when it
                        // is cleared.
                        for (int i3 = 0; i3 < characteristicIndexList.size(); i3++) {
                            if (i3 == i) {
                                if (characteristicIndexList.get(i3).isSelected()) {
                                    Log.v("TAG", "959====~");
                                    LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP").setValue(Boolean.FALSE);
                                    characteristicIndexList.get(i3).setSelected(false);
                                    noDataInfoLayout.setVisibility(View.GONE);
                                } else {
                                    Log.v("TAG", "959====~~~~");
                                    LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP").setValue(Boolean.TRUE);
                                    characteristicIndexList.get(i3).setSelected(true);
                                }
                            } else {
                                Log.v("TAG", "959====~~");
                                characteristicIndexList.get(i3).setSelected(false);
                            }
                        }
                        ((DiagnosisStockDetailActivity2) StockDetailKLineFragment2.this.getActivity())
                                .setCharacteristicIndex(characteristicIndex
                                == characteristicIndexList.get(i).getIndex() + 1
                                ? 0 : characteristicIndexList.get(i).getIndex() + 1);
                        selectCharacteristicIndex(characteristicIndexList.get(i).getIndex() + 1);
                        // The second argument is true only when the tapped entry differs from the
                        // one recorded in characteristicIndex. It is read here, in the same
                        // handler that just called selectCharacteristicIndex.
                        showCharacteristicIndex(characteristicIndexList.get(i).getIndex(),
                                characteristicIndex != characteristicIndexList.get(i).getIndex() + 1);
                    }
                } else if (!stockCode.equals("999999")
                        && !stockCode.equals("000000")
                        && !stockCode.equals("399006")
                        && !stockCode.equals("399005")) {
                    for (int i3 = 0; i3 < characteristicIndexList.size(); i3++) {
                        if (i3 == i) {
                            if (characteristicIndexList.get(i3).isSelected()) {
                                Log.v("TAG", "959====!");
                                LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP").setValue(Boolean.FALSE);
                                characteristicIndexList.get(i3).setSelected(false);
                                noDataInfoLayout.setVisibility(View.GONE);
                            } else {
                                Log.v("TAG", "959====!!!!");
                                LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP").setValue(Boolean.TRUE);
                                characteristicIndexList.get(i3).setSelected(true);
                            }
                        } else {
                            Log.v("TAG", "959====!!");
                            characteristicIndexList.get(i3).setSelected(false);
                        }
                    }
                    ((DiagnosisStockDetailActivity2) StockDetailKLineFragment2.this.getActivity())
                            .setCharacteristicIndex(characteristicIndex
                            == characteristicIndexList.get(i).getIndex() + 1
                            ? 0 : characteristicIndexList.get(i).getIndex() + 1);
                    selectCharacteristicIndex(characteristicIndexList.get(i).getIndex() + 1);
                    System.out.println("list_CharacterIndex_click= " + characteristicIndexList.get(i).getIndex());
                    showCharacteristicIndex(characteristicIndexList.get(i).getIndex(),
                            characteristicIndex != characteristicIndexList.get(i).getIndex() + 1);
                } else if (characteristicIndexList.get(i).getIndex() < 6
                        || characteristicIndexList.get(i).getIndex() > 12) {
                    // Market indexes only support indexes outside 6..12
                    for (int i3 = 0; i3 < characteristicIndexList.size(); i3++) {
                        if (i3 == i) {
                            if (characteristicIndexList.get(i3).isSelected()) {
                                Log.v("TAG", "959====~");
                                LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP").setValue(Boolean.FALSE);
                                characteristicIndexList.get(i3).setSelected(false);
                                noDataInfoLayout.setVisibility(View.GONE);
                            } else {
                                Log.v("TAG", "959====~~~~");
                                LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP").setValue(Boolean.TRUE);
                                characteristicIndexList.get(i3).setSelected(true);
                            }
                        } else {
                            Log.v("TAG", "959====~~");
                            characteristicIndexList.get(i3).setSelected(false);
                        }
                    }
                    ((DiagnosisStockDetailActivity2) StockDetailKLineFragment2.this.getActivity())
                            .setCharacteristicIndex(characteristicIndex
                            == characteristicIndexList.get(i).getIndex() + 1
                            ? 0 : characteristicIndexList.get(i).getIndex() + 1);
                    selectCharacteristicIndex(characteristicIndexList.get(i).getIndex() + 1);
                    showCharacteristicIndex(characteristicIndexList.get(i).getIndex(),
                            characteristicIndex != characteristicIndexList.get(i).getIndex() + 1);
                }
                characteristicIndexAdapter.notifyDataSetChanged();
                // Every selection change clears chart highlights and resets both legends, so
                // values from the old index are never left on screen.
                mainChart.highlightValues(null);
                volumeChart.highlightValues(null);
                updateMainLegend(0, 0);
                updateDownLegend(0, 2);
                charactIndexLayout.setVisibility(View.GONE);
                // The list is re-centered only when some entry is still selected. Clearing the
                // active entry leaves the scroll position where it is.
                int selectedCount = 0;
                for (int i2 = 0; i2 < characteristicIndexList.size(); i2++) {
                    if (characteristicIndexList.get(i2).isSelected()) {
                        selectedCount++;
                    }
                }
                if (selectedCount > 0) {
                    charIndexRecycler.scrollToPositionCenter(KLineUntils.getSelectedPosition(characteristicIndexList,
                            characteristicIndex));
                }
                // When is_view is "1", the no-data info is suppressed after every tap, whichever
                // branch ran.
                if ("1".equals(BaseWhiteFragment.preferences.getString("is_view", "0"))) {
                    noDataInfoLayout.setVisibility(View.GONE);
                }
            }
        });
        // The first call brings the selected entry into range. The second call repositions it at
        // an activity-dependent offset and takes effect last.
        charIndexRecycler.scrollToPosition(KLineUntils.getSelectedPosition(characteristicIndexList, characteristicIndex));
        ((ScrollSpeedLinearLayoutManger) charIndexRecycler.getLayoutManager())
                .scrollToPositionWithOffset(KLineUntils.getSelectedPosition(characteristicIndexList, characteristicIndex),
                        KLineUntils.getScrollOffset(getActivity()));
        characIndexMaskLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_characIndexMask);
        charIndexRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                super.onScrollStateChanged(recyclerView, i);
                // The first scroll gesture of any kind dismisses the mask and the no-data info.
                // Later scrolls do nothing once the mask is gone.
                if (characIndexMaskLayout.getVisibility() == View.VISIBLE) {
                    characIndexMaskLayout.setVisibility(View.GONE);
                    noDataInfoLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {
                super.onScrolled(recyclerView, i, i1);
            }
        });
        // All nine charts must be created before downCharts and the coupled gesture listeners
        // below take references to them.
        initKLineChart(view);
        initVolumeChart(view);
        initMacdChart(view);
        initKdjChart(view);
        initQianKunChart(view);
        initRzrqChart(view);
        initVolume5Chart(view);
        initVolume30Chart(view);
        initZhfyChart(view);
        // The order of this list is the position passed to switchDownChart (0..7), and it must
        // match downValueLayouts. The persisted downChartFlag is that position + 1. For example,
        // MACD is at position 1 and is saved as flag 2.
        downCharts = new ArrayList<>();
        downCharts.add(volumeChart);
        downCharts.add(macdChart);
        downCharts.add(kdjChart);
        downCharts.add(qianKunChart);
        downCharts.add(rzrqChart);
        downCharts.add(volume5Chart);
        downCharts.add(volume30Chart);
        downCharts.add(zhfyChart);
        // Every chart forwards its gestures to all the others so they scroll together
        mainChart.setOnChartGestureListener(new CoupleChartGestureListener(mainChart,
                new Chart[]{volumeChart, macdChart, kdjChart, qianKunChart, rzrqChart, volume5Chart, volume30Chart,
                        zhfyChart}));
        volumeChart.setOnChartGestureListener(new CoupleChartGestureListener(volumeChart,
                new Chart[]{mainChart, macdChart, kdjChart, qianKunChart, rzrqChart, volume5Chart, volume30Chart,
                        zhfyChart}));
        macdChart.setOnChartGestureListener(new CoupleChartGestureListener(macdChart,
                new Chart[]{mainChart, volumeChart, kdjChart, qianKunChart, rzrqChart, volume5Chart, volume30Chart,
                        zhfyChart}));
        kdjChart.setOnChartGestureListener(new CoupleChartGestureListener(kdjChart,
                new Chart[]{mainChart, macdChart, volumeChart, qianKunChart, rzrqChart, volume5Chart, volume30Chart,
                        zhfyChart}));
        qianKunChart.setOnChartGestureListener(new CoupleChartGestureListener(qianKunChart,
                new Chart[]{mainChart, macdChart, volumeChart, kdjChart, rzrqChart, volume5Chart, volume30Chart,
                        zhfyChart}));
        rzrqChart.setOnChartGestureListener(new CoupleChartGestureListener(rzrqChart,
                new Chart[]{mainChart, macdChart, volumeChart, kdjChart, qianKunChart, volume5Chart, volume30Chart,
                        zhfyChart}));
        volume5Chart.setOnChartGestureListener(new CoupleChartGestureListener(volume5Chart,
                new Chart[]{mainChart, macdChart, volumeChart, kdjChart, qianKunChart, rzrqChart, volume30Chart,
                        zhfyChart}));
        volume30Chart.setOnChartGestureListener(new CoupleChartGestureListener(volume30Chart,
                new Chart[]{mainChart, macdChart, volumeChart, kdjChart, qianKunChart, volume5Chart, rzrqChart,
                        zhfyChart}));
        zhfyChart.setOnChartGestureListener(new CoupleChartGestureListener(zhfyChart,
                new Chart[]{mainChart, macdChart, volumeChart, kdjChart, qianKunChart, volume5Chart, volume30Chart,
                        rzrqChart}));
        netDataLoadTimeText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_netDataLoadTime);
        stockInterLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rela_stockInterbtn);
        stockInterImage = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.img_stockInterbtn);
        // With no LoginStock value the single-cross image is used. "1" or any other value uses the
        // two-cross image. stockType does not change the image in either case.
        if ("".equals(BaseWhiteFragment.preferences.getString("LoginStock", ""))) {
            if (stockType == 1) {
                stockInterImage.setImageResource(com.norlemex.illdvm.baijiacaifu.R.mipmap.btn_details_cross);
            } else {
                stockInterImage.setImageResource(com.norlemex.illdvm.baijiacaifu.R.mipmap.btn_details_cross);
            }
        } else if ("1".equals(BaseWhiteFragment.preferences.getString("LoginStock", ""))) {
            if (stockType == 1) {
                stockInterImage.setImageResource(com.norlemex.illdvm.baijiacaifu.R.mipmap.btn_details_twocross);
            } else {
                stockInterImage.setImageResource(com.norlemex.illdvm.baijiacaifu.R.mipmap.btn_details_twocross);
            }
        } else {
            stockInterImage.setImageResource(com.norlemex.illdvm.baijiacaifu.R.mipmap.btn_details_twocross);
        }
        stockInterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All current stock fields and the activity's live characteristic index are handed
                // over, and this activity then finishes. getArguments() must carry
                // CharacteristicIndexList.
                JumpActivity.JumpFromStockDetailToKLineMain(StockDetailKLineFragment2.this.getActivity(),
                        KLineMainActivity.class, stockCode, stockType,
                        stockName, stockPrice,
                        stockChange, stockMarket,
                        stockChangePercent, stockTime,
                        ((DiagnosisStockDetailActivity2) StockDetailKLineFragment2.this.getActivity())
                                .getCharacteristicIndex(),
                        StockDetailKLineFragment2.this.getArguments().getString("CharacteristicIndexList"),
                        hasCharacteristicIndexList, sourcePage);
                // Finishing comes after the jump, so the new screen replaces this one instead of
                // stacking on it.
                StockDetailKLineFragment2.this.getActivity().finish();
            }
        });
        stockQFlagLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rela_stockQFlag);
        stockQFlagText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stockQFlag);
        charactIndexLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_CharactIndex);
        charactIndexTitleText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_CharactIndexTitle);
        charactIndexRedText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_CharactIndexRed);
        charactIndexRed2Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_CharactIndexRed2);
        charactIndexContentLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_CharactIndexContent);
        index1Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_index1);
        index2Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_index2);
        index3Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_index3);
        index4Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_index4);
        index5Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_index5);
        index6Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_index6);
        yuImageLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_yuImage);
        yuImage1 = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.img_yu1);
        yuImage2 = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.img_yu2);
        yuImage3 = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.img_yu3);
        yuImage4 = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.img_yu4);
        yuImage5 = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.img_yu5);
        yuImage6 = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.img_yu6);
        yuImage7 = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.img_yu7);
        yuImage8 = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.img_yu8);
        yuImages = new ArrayList<>();
        yuImages.add(yuImage1);
        yuImages.add(yuImage2);
        yuImages.add(yuImage3);
        yuImages.add(yuImage4);
        yuImages.add(yuImage5);
        yuImages.add(yuImage6);
        yuImages.add(yuImage7);
        yuImages.add(yuImage8);
        charactIndexStarInfoText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_CharactIndexStarInfo);
        virtualVolumeText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_VirtualVolume);
        volumeText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_Volume);
        volume5Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_Volume5);
        volume30Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_Volume30);
        kdjInfoText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_KDJInfo);
        kdjKText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_aKDJ_K);
        kdjDText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_aKDJ_D);
        kdjJText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_aKDJ_J);
        difText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_aDIF);
        deaText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_aDEA);
        macdValueText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_aMACDvalue);
        qk1Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_QK1);
        qk2Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_QK2);
        qk3Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_QK3);
        qk4Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_QK4);
        qk5Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_QK5);
        qk6Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_QK6);
        qk7Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_QK7);
        rzrq1Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_RZRQ1);
        rzrq2Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_RZRQ2);
        rzrq3Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_RZRQ3);
        rzrq4Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_RZRQ4);
        zhYuanText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_zh_yuan);
        zhFangText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_zh_fang);
        volumeValueLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_aVolalue);
        macdValueLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_aMACDValue);
        kdjValueLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_aKDJValue);
        qkValueLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_aQKValue);
        rzrqValueLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_aRZRQValue);
        volume5ValueLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_aVolalue5);
        volume30ValueLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_aVolalue30);
        zhfyValueLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_aZHFYValue);
        // Same order as downCharts, so a layout and its chart share one position.
        downValueLayouts = new ArrayList<>();
        downValueLayouts.add(volumeValueLayout);
        downValueLayouts.add(macdValueLayout);
        downValueLayouts.add(kdjValueLayout);
        downValueLayouts.add(qkValueLayout);
        downValueLayouts.add(rzrqValueLayout);
        downValueLayouts.add(volume5ValueLayout);
        downValueLayouts.add(volume30ValueLayout);
        downValueLayouts.add(zhfyValueLayout);
        futuIndexAllLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_futuzhibiao_all);
        futuIndexLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_futuzhibiao);
        futuIndexText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_futuzhibiao);
        futuIndexText.setText("\u6210\u4ea4\u91cf");
        futuIndexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                BottomDialog bottomDialog = BottomDialog.create(
                        StockDetailKLineFragment2.this.getActivity().getSupportFragmentManager());
                bottomDialog.setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View view2) {
                        View cjlView = view2.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_cjl);
                        View macdView = view2.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_macd);
                        View kdjView = view2.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_kdj);
                        View qkxView = view2.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_qkx);
                        View rzrqView = view2.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_rzrq);
                        View cjl5View = view2.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_cjl5);
                        View cjl30View = view2.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_cjl30);
                        View zhfytView = view2.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_zhfyt);
                        // With stockType 1 all eight sub-charts can be chosen. Otherwise only
                        // volume, MACD and KDJ are offered.
                        if (stockType == 1) {
                            cjlView.setVisibility(View.VISIBLE);
                            macdView.setVisibility(View.VISIBLE);
                            kdjView.setVisibility(View.VISIBLE);
                            qkxView.setVisibility(View.VISIBLE);
                            rzrqView.setVisibility(View.VISIBLE);
                            cjl5View.setVisibility(View.VISIBLE);
                            cjl30View.setVisibility(View.VISIBLE);
                            zhfytView.setVisibility(View.VISIBLE);
                        } else {
                            cjlView.setVisibility(View.VISIBLE);
                            macdView.setVisibility(View.VISIBLE);
                            kdjView.setVisibility(View.VISIBLE);
                            qkxView.setVisibility(View.GONE);
                            rzrqView.setVisibility(View.GONE);
                            cjl5View.setVisibility(View.GONE);
                            cjl30View.setVisibility(View.GONE);
                            zhfytView.setVisibility(View.GONE);
                        }
                        View cancelView = view2.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_cancel);
                        cjlView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view12) {
                                // Each choice acts only when its chart is currently hidden.
                                // Picking the chart already shown just closes the dialog. The flag
                                // is committed so that charLayout can restore the same chart
                                // later, defaulting to 1 (volume).
                                if (volumeChart.getVisibility() == View.GONE) {
                                    downChartFlag = 1;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    futuIndexText.setText("\u6210\u4ea4\u91cf");
                                    // The volume caption is shown only for the volume chart, and
                                    // only while HAVE_HIGHLIGHT is true. Every other chart hides
                                    // it.
                                    if (BaseWhiteFragment.preferences.getBoolean("HAVE_HIGHLIGHT", false)) {
                                        volumeText.setVisibility(View.VISIBLE);
                                    } else {
                                        volumeText.setVisibility(View.GONE);
                                    }
                                    FragmentActivity activity = StockDetailKLineFragment2.this.getActivity();
                                    // Only the volume chart gets virtualVolumeText's current text.
                                    // The other charts pass an empty string.
                                    KLineUntils.switchDownChart(activity, downCharts, downValueLayouts, 0,
                                            virtualVolumeText.getText().toString());
                                    volumeChart.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        macdView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view12) {
                                if (macdChart.getVisibility() == View.GONE) {
                                    downChartFlag = 2;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    futuIndexText.setText("MACD");
                                    volumeText.setVisibility(View.GONE);
                                    FragmentActivity activity = StockDetailKLineFragment2.this.getActivity();
                                    KLineUntils.switchDownChart(activity, downCharts, downValueLayouts, 1, "");
                                    macdChart.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        kdjView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view12) {
                                if (kdjChart.getVisibility() == View.GONE) {
                                    downChartFlag = 3;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    futuIndexText.setText("KDJ");
                                    volumeText.setVisibility(View.GONE);
                                    FragmentActivity activity = StockDetailKLineFragment2.this.getActivity();
                                    KLineUntils.switchDownChart(activity, downCharts, downValueLayouts, 2, "");
                                    kdjChart.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        qkxView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view12) {
                                if (qianKunChart.getVisibility() == View.GONE) {
                                    downChartFlag = 4;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    futuIndexText.setText("\u4e7e\u5764\u7ebf");
                                    volumeText.setVisibility(View.GONE);
                                    FragmentActivity activity = StockDetailKLineFragment2.this.getActivity();
                                    KLineUntils.switchDownChart(activity, downCharts, downValueLayouts, 3, "");
                                    qianKunChart.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        rzrqView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view12) {
                                if (rzrqChart.getVisibility() == View.GONE) {
                                    downChartFlag = 5;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    futuIndexText.setText("\u878d\u8d44\u878d\u5238");
                                    volumeText.setVisibility(View.GONE);
                                    FragmentActivity activity = StockDetailKLineFragment2.this.getActivity();
                                    KLineUntils.switchDownChart(activity, downCharts, downValueLayouts, 4, "");
                                    rzrqChart.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        cjl5View.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view12) {
                                if (volume5Chart.getVisibility() == View.GONE) {
                                    downChartFlag = 6;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    futuIndexText.setText("\u5f00\u76d85\u5206\u949f\u6210\u4ea4\u91cf");
                                    volumeText.setVisibility(View.GONE);
                                    FragmentActivity activity = StockDetailKLineFragment2.this.getActivity();
                                    KLineUntils.switchDownChart(activity, downCharts, downValueLayouts, 5, "");
                                    volume5Chart.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        cjl30View.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view12) {
                                if (volume30Chart.getVisibility() == View.GONE) {
                                    downChartFlag = 7;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    futuIndexText.setText("\u5f00\u76d830\u5206\u949f\u6210\u4ea4\u91cf");
                                    volumeText.setVisibility(View.GONE);
                                    FragmentActivity activity = StockDetailKLineFragment2.this.getActivity();
                                    KLineUntils.switchDownChart(activity, downCharts, downValueLayouts, 6, "");
                                    volume30Chart.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        zhfytView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view12) {
                                if (zhfyChart.getVisibility() == View.GONE) {
                                    downChartFlag = 8;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    futuIndexText.setText("\u4e2d\u534e\u65b9\u5706\u56fe");
                                    volumeText.setVisibility(View.GONE);
                                    FragmentActivity activity = StockDetailKLineFragment2.this.getActivity();
                                    KLineUntils.switchDownChart(activity, downCharts, downValueLayouts, 7, "");
                                    zhfyChart.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view12) {
                                bottomDialog.dismiss();
                            }
                        });
                    }
                }).setLayoutRes(com.norlemex.illdvm.baijiacaifu.R.layout.dialog_futuzhibiao_layout).setDimAmount(0.5F)
                        .setCancelOutside(true).setTag("BottomDialog").show();
            }
        });
        chargeRemindingLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_chargeReminding);
        // The covering layers match the chart area, at 188dp on long screens and 144dp otherwise.
        // The red bag layer below uses the same sizes.
        ViewGroup.LayoutParams layoutParams = chargeRemindingLayout.getLayoutParams();
        if (MyUtils.getLongScreenProperty(context)) {
            layoutParams.height = Util.dip2px(context, 188);
        } else {
            layoutParams.height = Util.dip2px(context, 144);
        }
        chargeRemindingLayout.setLayoutParams(layoutParams);
        chargeRemindingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("TAG", "\u672a\u8ba2\u8d2d\u906e\u6321\u5c42=" + characteristicIndex);
                KLineUntils.showChargeReminding(characteristicIndex, StockDetailKLineFragment2.this.getActivity(),
                        baseActivity, "kline2");
            }
        });
        chargeRemindingRedBagLayout = view.findViewById(
                com.norlemex.illdvm.baijiacaifu.R.id.linear_chargeReminding_redbag);
        ViewGroup.LayoutParams layoutParams1 = chargeRemindingRedBagLayout.getLayoutParams();
        if (MyUtils.getLongScreenProperty(context)) {
            layoutParams1.height = Util.dip2px(context, 188);
        } else {
            layoutParams1.height = Util.dip2px(context, 144);
        }
        chargeRemindingRedBagLayout.setLayoutParams(layoutParams1);
        // The red bag area disables itself after one accepted tap, so the request is sent at most
        // once per view. Quick repeat taps are filtered by onNoDoubleClick.
        chargeRemindingRedBagLayout.setOnClickListener(new OnDoubleClickListener(2000) {
            @Override
            public void onNoDoubleClick(View view) {
                Log.v("TAG", "\u672a\u8ba2\u8d2d\u906e\u6321\u5c42=" + characteristicIndex);
                try {
                    if (context != null) {
                        ApplicationClass.getInstance();
                        // The request is sent only when the binder exists. receiveRedBag and the
                        // disabling below still run if sending is skipped or building the JSON
                        // fails.
                        if (ApplicationClass.mMyBinder != null) {
                            ApplicationClass.getInstance();
                            ApplicationClass.mMyBinder.sendMessage(buildRedBagRequest());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                receiveRedBag();
                chargeRemindingRedBagLayout.setFocusable(false);
                chargeRemindingRedBagLayout.setFocusableInTouchMode(false);
                chargeRemindingRedBagLayout.setEnabled(false);
            }
        });
        redBagLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.ll_cr_rb);
        redBagText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_cr_rb);
        noDataInfoLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rela_nodataInfo);
        // The no-data box is centered horizontally, with a top margin of 170dp on long screens and
        // 128dp otherwise.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        if (MyUtils.getLongScreenProperty(context)) {
            params1.setMargins(Util.dip2px(context, 0), Util.dip2px(context, 170), Util.dip2px(context, 0), 0);
        } else {
            params1.setMargins(Util.dip2px(context, 0), Util.dip2px(context, 128), Util.dip2px(context, 0), 0);
        }
        noDataInfoLayout.setLayoutParams(params1);
        noDataInfo1Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_noDataInfo1);
        noDataInfo2Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_noDataInfo2);
        noDataInfo2Text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        noDataInfo2Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Kline activities are removed before the jump to the charge screen.
                ApplicationClass.getInstance().removeKlineActivty();
                KLineUntils.jumpToCharge(StockDetailKLineFragment2.this.getActivity(), characteristicIndex);
            }
        });
        noDataInfo3Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_noDataInfo3);
        noDataCloseText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_noDataCloseClick);
        noDataCloseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Any exception is caught before setVisibility runs, so the no-data layout
                    // stays visible when recording the index fails.
                    String noData = KLineUntils.addNoDataIndex(characteristicIndex,
                            BaseWhiteFragment.preferences.getString("CharacteristicIndexNoData", ""));
                    editor.putString("CharacteristicIndexNoData", noData).commit();
                    noDataInfoLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.print("1195=" + e);
                }
            }
        });
        // 999 stands for an unset preference. Any nonzero value, including 999, gets the second
        // label, and tapping it switches to 0.
        fuQuanType = BaseWhiteFragment.preferences.getInt("FuQuan", 999);
        fuQuanLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_fuquan);
        fuQuanText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_fuquan);
        // The text is set even though the view stays invisible.
        fuQuanText.setVisibility(View.INVISIBLE);
        if (fuQuanType == 0) {
            fuQuanText.setText("\u4e0d\u590d\u6743");
        } else {
            fuQuanText.setText("\u590d\u6743");
        }
        fuQuanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0 becomes 1, and every other value becomes 0. For example, an unset 999 switches
                // to 0.
                changeFuQuan(stockType, fuQuanType == 0 ? 1 : 0);
            }
        });
        // This is the same view that got the settings click listener at the start of this method.
        // It is hidden here.
        rightMenuLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_RightMenu);
        rightMenuLayout.setVisibility(View.INVISIBLE);
        charLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_char);
        charLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDownChart(BaseWhiteFragment.preferences.getInt("downChartFlag", 1));
            }
        });
        // Data loads only while an activity is attached. Without one, the views are bound but left
        // empty.
        if (getActivity() != null) {
            loadData();
        }
        // This flag is static and shared by all instances. It is set only after every view above
        // has been bound.
        viewsInitialized = true;
    }
}
