/*
 * Static helpers behind the K-line chart screens. They build the line-colour models and the list
 * of characteristic signals, open related activities and the mall page, decide when the
 * empty-signal panel shows, and switch which chart, layout or tab is visible. Signal ids are the
 * static int fields. Callers pass them around as a 1-based signalIndex that equals getIndex()+1 of
 * a KLineCharacteristicIndex, and a flag string whose character at signalIndex-1 is "1" (see
 * withFlagAt) suppresses that signal's panel. The visibility helpers treat charts, layouts and
 * tabs as parallel lists matched by position.
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.Chart;
import com.norlemex.illdvm.baijiacaifu.AllStrategyActivity;
import com.norlemex.illdvm.baijiacaifu.BazhentuListActivity;
import com.norlemex.illdvm.baijiacaifu.DiagnosisStockDetailActivity2;
import com.norlemex.illdvm.baijiacaifu.IntradayCloudStockMainActivity;
import com.norlemex.illdvm.baijiacaifu.KLineMainActivity;
import com.norlemex.illdvm.baijiacaifu.MinFragmentActivity3;
import com.norlemex.illdvm.baijiacaifu.Notification_LiveDeadActivity;
import com.norlemex.illdvm.baijiacaifu.OpportunityRiskActivity;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.RedMoneyListActivity;
import com.norlemex.illdvm.baijiacaifu.SingleProductMallWebActivity;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.model.ZWXLineModel;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
K线图上一堆常量的工具类
 */

public class KLineUntils {

    /**
     * Builds six models numbered 1 to 6, each coloured with the first six entries of the colour
     * array and marked selected; createAllLineModels extends the same start to thirty lines.
     */
    public static List<ZWXLineModel>createDefaultLines(){
        String[] colors={"#FF0000","#ffd400","#00ff00","#00ffff","#0000ff","#ff00ff","#e62e2e","#e6c72e","#2ee62e","#2ee6e6","#2e2ee6","#e52ee6","#cc5252","#ccb852","#52cc52","#52cccc","#5252cc",
                "#cc52cc","#b36b6b","#b3a76b","#6bb36b","#6bb3b3","#6b6bb3","#b36bb3","#997a7a","#99947a","#7a997a","#7a9999","#7a7a99","#997a99"};
        List<ZWXLineModel>list=new ArrayList<>();
        for (int i = 0; i <6 ; i++) {
            ZWXLineModel model=new ZWXLineModel();
            model.setLineNumber(i+1);
            model.setLineColor(colors[i]);
            model.setSel(true);
            list.add(model);
        }
        return list;

    }
    /**
     * Replaces the character at the 1-based position with "1", leaving the rest of the string
     * unchanged, e.g. withFlagAt(3, "0000") gives "00" + "1" + "0" = "0010". Position must lie
     * between 1 and the string length, or substring throws.
     */
    public static String withFlagAt(int position,String str){
        return	 str.substring(0, position-1)+"1"+ str.substring(position);//表示无信号显示
    }
    /**
     * Signal ids stored as getIndex() in the characteristic list; methods taking a signalIndex use
     * id + 1, so redCurrencySignal (2) is handled as signalIndex 3.
     */
    public static int shortLineSignal=1;//短线信号
    public static int midLineSignal=0;//中线信号
    public static int redCurrencySignal=2;//红色货币
    public static int flyToSkySignal=3;//一飞冲天
    public static int domainLevelSignal =4;//域加级别
    public static int lifeDeathSignal =5;//生死信号
    public static int eightDiagram =6;//八阵图
    public static int intradayCloudStock =7;//盘中云股
    public static int financeMaster =8;//金融大师
    public static int limitUpSignal =9;//抓涨停
    public static int cloudStockAdvisor =10;//云股投顾
    public static int opportunityRisk =11;//机会风险
    public static int fireBullChart =12;//火牛图
    public static int pushBackChart =13;//推背神图
    public static int trendChannel =14;//趋势通道
    public static int doubleGoldBull =15;//双金擒牛

    /**
     * Works like a radio group that can also be turned off: the chosen entry flips its state, and
     * every other entry is cleared. The "DIAGNOSIS_YELLOW_POP2" bus value always matches the new
     * state of the chosen entry, and the layout is hidden only on deselection.
     */
    public static void toggleIndexSelection(List<KLineCharacteristicIndex> characteristicIndexList, int selectedPosition, RelativeLayout characteristicIndexLayout) {
        //切换信号弹和信号线
        for (int i = 0; i < characteristicIndexList.size(); i++) {
            if (i == selectedPosition) {
                if (characteristicIndexList.get(selectedPosition).isSelected() == false) {
                    LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP2").setValue(true);
                    characteristicIndexList.get(selectedPosition).setSelected(true);
                } else {
                    LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP2").setValue(false);
                    characteristicIndexList.get(selectedPosition).setSelected(false);
                    characteristicIndexLayout.setVisibility(View.GONE);
                }
            } else {
                characteristicIndexList.get(i).setSelected(false);
            }
        }
    }
    /**
     * Closes the two detail screens through their static instance fields, skipping any that is
     * null, i.e. not currently held.
     */
    public static void finishDetailActivities() {
        if (DiagnosisStockDetailActivity2.instance != null) {
            DiagnosisStockDetailActivity2.instance.finish();
        }
        if (KLineMainActivity.instance != null) {
            KLineMainActivity.instance.finish();
        }
    }
    /**
     * Maps a signal index to its list activity. Any index without a case returns before an intent
     * is built, so nothing starts. The bundle is attached empty.
     */
    public static void startActivityByType(Context context, int index) {
        Intent intent = new Intent();
        Class<?> destination = null;
        Bundle bundle = new Bundle();
        switch (index) {
            case 3:
                destination = RedMoneyListActivity.class;
                break;
            case 6:
                destination = Notification_LiveDeadActivity.class;
                break;
            case 7:
                destination = BazhentuListActivity.class;
                break;
            case 8:
                destination = IntradayCloudStockMainActivity.class;
                break;
            case 9:
                destination = AllStrategyActivity.class;
                break;
            case 11:
                destination = MinFragmentActivity3.class;
                break;
            case 12:
                destination = OpportunityRiskActivity.class;
                break;
            default:
                return;
        }
        intent.setClass(context, destination);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**
     * params is positional: 0 security id, 1 new value, 2 previous value, 3 second previous value,
     * 4 name, 5 colour, 6 time, and optionally 7 and 8. At least seven entries are required. The
     * current activity finishes after the new screen is launched.
     */
    public static void openKLineActivity(Activity currentActivity, int kType, String stockType,String... params) {
        Intent intent = new Intent();
        intent.setClass(currentActivity, KLineMainActivity.class);
        intent.putExtra("SecurityID", params[0]);
        intent.putExtra("kType", kType);
        intent.putExtra("newValue", params[1]);
        intent.putExtra("preValue", params[2]);
        String preValue2=params[3];
        // Strips every "%" so the value travels as a bare number, e.g. "2.35%" becomes "2.35".
        if (  preValue2.indexOf("%")!=-1){
            preValue2= preValue2.replace("%","");
        }
        intent.putExtra("preValue2",preValue2);
        intent.putExtra("SecurityName", params[4]);
        intent.putExtra("tColor", params[5]);
        intent.putExtra("nowDTime", params[6]); // 时间
        // Index 7 is parsed only when exactly eight params are given. With nine params the
        // characteristic index falls back to 0, and only then is params[8] sent as the list
        // string.
        intent.putExtra("CharacteristicIndex", params.length==8?Integer.parseInt(params[7]):0);
        intent.putExtra("CharacteristicIndexList", params.length==9?params[8]:"");

        intent.putExtra("StockType", stockType);
        currentActivity.startActivity(intent);
        currentActivity.finish();
    }
    /**
     * Turns the signal index into the GOODS_TYPE string for the mall page. Indexes 3 and 4 share
     * one value, and 6, 0 and any unlisted index get the default "1".
     */
    public static void openMallWeb(int index, Activity reference, Bundle bundle, String stockCode) {
        String tGoodType = "1";
        switch (index) {
            case 1:
                tGoodType = "10";
                break;
            case 2:
                tGoodType = "11";
                break;
            case 3:
            case 4:
                tGoodType = "5";
                break;
            case 5:
                tGoodType = "14";
                break;
            case 7:
                tGoodType = "4";
                break;
            case 8:
                tGoodType = "16";
                break;
            case 9:
                tGoodType = "19"; //金融大师
                break;
            case 10:
                tGoodType = "17";
                break;
            case 12:
                tGoodType = "18";
                break;
            case 11:
                tGoodType = "6";
                break;
            default:
                tGoodType = "1";
                break;
        }
        reference.startActivity(new Intent(reference, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", tGoodType));
    }
    /**
     * Decides whether the stock-detail panel is shown for a signal and fills its texts. It finds
     * the list entry whose getIndex()+1 equals signalIndex, falling back to position 0 when none
     * matches. That entry not being a buy (isBuy() == 0) hides the panel, unless the security id
     * occurs anywhere in bazhentuStockCodes as a substring. Next, a fixed set of signals, a "1"
     * flag, or one of four index codes hides it. Otherwise the panel shows only when allRecentZero
     * finds no recent signal.
     */
    public static void updateSignalVisibility(int signalIndex, List<KLineCharacteristicIndex> characteristicIndexList, ArrayList<KLineBean> klineBeans, String strCharacteristicIndex,
                                              TextView emptyTextView, TextView stockTypeLabel, RelativeLayout stockDetailLayout, String securityId, String bazhentuStockCodes) {
        int index = 0;
        for (int i = 0; i < characteristicIndexList.size(); i++) {
            if (signalIndex == characteristicIndexList.get(i).getIndex() + 1) {
                index = i;
                break;
            }
        }

        if (characteristicIndexList.get(index).isBuy() == 0 && !(bazhentuStockCodes.contains(securityId))) {
            stockDetailLayout.setVisibility(View.GONE);
        } else {
            // These signal indexes never show the panel, whatever the data.
            if (signalIndex == 0 || signalIndex == 1 || signalIndex == 2 || signalIndex == 4 || signalIndex == 5 || signalIndex == 10 || signalIndex == 11 || signalIndex == 13 || signalIndex == 14 || signalIndex == 15) {
                stockDetailLayout.setVisibility(View.GONE);
            } else {
                // Takes the single flag character for this signal, so the string must have at
                // least signalIndex characters; e.g. signalIndex 7 reads character 6.
                if ("1".equals(strCharacteristicIndex.substring(signalIndex - 1, signalIndex))) {
                    stockDetailLayout.setVisibility(View.GONE);
                } else {
                    // Signals 3 and 6 skip the index-code check below and go straight to the
                    // recent-data test.
                    if (signalIndex == 3 || signalIndex == 6) {
                        emptyTextView.setText(getSignalEmptyMessage(signalIndex));
                        stockTypeLabel.setText(getSignalStockLabel(signalIndex));
                        // VISIBLE means every checked recent bar holds "0" for this signal's
                        // field, so the empty-state message applies.
                        int verificationval = allRecentZero(signalIndex, klineBeans) ? View.VISIBLE : View.GONE;
                        stockDetailLayout.setVisibility(verificationval);
                    } else {
                        // These four security ids never get the panel for the remaining signals.
                        if (securityId.equals("999999") || securityId.equals("000000") || securityId.equals("399006") || securityId.equals("399005")) {
                            stockDetailLayout.setVisibility(View.GONE);
                        } else {
                            emptyTextView.setText(getSignalEmptyMessage(signalIndex));
                            stockTypeLabel.setText(getSignalStockLabel(signalIndex));
                            int verificationval = allRecentZero(signalIndex, klineBeans) ? View.VISIBLE : View.GONE;
                            stockDetailLayout.setVisibility(verificationval);
                        }
                    }
                }
            }
        }
    }
    /**
     * Passing null to highlightValues removes the current highlight from each chart in turn.
     */
    public static void clearHighlights(List<Chart>chartList) {
        for (int i = 0; i < chartList.size(); i++) {
            chartList.get(i).highlightValues(null);
        }
    }
    /**
     * Same lookup as in updateSignalVisibility: the first entry with getIndex() == signalIndex -
     * 1. A miss returns 0, which looks the same as a match at position 0.
     */
    public static int findIndexPosition(List<KLineCharacteristicIndex> characteristicIndexList, int signalIndex) {
        int position = 0;
        for (int j = 0; j < characteristicIndexList.size(); j++) {
            if (characteristicIndexList.get(j).getIndex() == signalIndex - 1) {
                position = j;
                break;
            }
        }
        return position;
    }
    /**
     * Type "0" is always red and "1" always green. Any other type compares this bar's open with
     * the next bar's close, e.g. open 10.5 against close 10.2 gives red. When they are equal, the
     * colour is red only if defaultRedColor equals the parsed red value, and green otherwise.
     */
    public static String getTrendColor(String type, KLineBean currentBean, KLineBean nextBean, int defaultRedColor) {
        String redColor = "#ea4444";
        String greenColor = "#2eba80";

        if (type.equals("0")) {
            // 类型为 "0"，返回红色
            return redColor;
        }

        if (type.equals("1")) {
            // 类型为 "1"，返回绿色
            return greenColor;
        }
        if (currentBean.getOpen() > nextBean.getClose()) {
            return redColor;
        }
        if (currentBean.getOpen() < nextBean.getClose()) {
            return greenColor;
        }
        // 相等时传入的颜色为红色则保持红色，否则为绿色
        return defaultRedColor == Color.parseColor(redColor) ? redColor : greenColor;
    }

    /**
     * Dates are yyyyMMdd strings. An exact match with nowDTime always counts. With index 0, any
     * kline date earlier than nowDTime counts. With index 1, a date counts only if it lies
     * strictly after nowDate and strictly before nowDTime. Any other index only matches exactly.
     */
    public static boolean isDateMatch(String klineNameTime, String nowDate, String nowDTime, int index) {
        if (klineNameTime.equals(nowDTime)) {
            return true;
        }
        if (index == 0 && isDateAfter(nowDTime,klineNameTime)) {
            return true;
        }
        if (index == 1 && isDateAfter(klineNameTime,nowDate)&&isDateAfter(nowDTime,klineNameTime)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the x offset that centres an item 57 dp wide on the screen. For a 1080 px screen
     * where the dp conversion yields 171 px, the result is 540 - 85 = 455, since the halving uses
     * integer division.
     */
    public static int computeOffsetX(Activity currentActivity) {
        // 计算 X 轴偏移量
        float offsetDp = 57.0F;
        int screenWidth = myUntils.getScreenSize(currentActivity)[0];
        return screenWidth / 2 - myUntils.dpToPx(currentActivity, offsetDp) / 2;
    }

    /**
     * True only when date1 is strictly later than date2; equal or earlier dates give false. If
     * either string fails to parse, the stack trace is printed and the result is false. A new
     * formatter is created on every call, so no SimpleDateFormat instance is shared between calls.
     */
    public static boolean isDateAfter(String date1, String date2) {
        // 将字符串日期解析为Date对象
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date parsedDate1 = null;
        Date parsedDate2 = null;

        try {
            parsedDate1 = dateFormat.parse(date1);
            parsedDate2 = dateFormat.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        // 使用日期进行比较
        if (parsedDate1.getTime() > parsedDate2.getTime()) {
            // date1 在 date2 之后
            return true;
        } else if (parsedDate1.getTime() < parsedDate2.getTime()) {
            // date2 在 date1 之后

        } else {
            // 日期相同

        }
        return false;
    }
    /**
     * Builds the sixteen selectable signals in display order, not in id order. Each of the sixteen
     * signal constants appears exactly once, and every entry starts with both boolean arguments
     * false.
     */
    public static List<KLineCharacteristicIndex> createCharacteristicIndexList() {
        List<KLineCharacteristicIndex> indexes = new ArrayList<>();
        indexes.add(new KLineCharacteristicIndex(shortLineSignal, "短线信号", false, 2, false, "11"));  //短线信号
        indexes.add(new KLineCharacteristicIndex(midLineSignal, "中线信号", false, 2, false, "10"));  //中线信号
        indexes.add(new KLineCharacteristicIndex(financeMaster, "金融大师", false, 0, false, "19"));  //金融大师
        indexes.add(new KLineCharacteristicIndex(domainLevelSignal, "域加级别", false, 2, false, "14"));  //域加级别
        indexes.add(new KLineCharacteristicIndex(limitUpSignal, "抓涨停", false,0, false, "17"));  //抓涨停
        indexes.add(new KLineCharacteristicIndex(flyToSkySignal, "一飞冲天", false,0, false, "105")); //一飞冲天
        indexes.add(new KLineCharacteristicIndex(redCurrencySignal, "红色货币", false, 0, false, "5"));  //红色货币
        indexes.add(new KLineCharacteristicIndex(doubleGoldBull, "双金擒牛", false, 0, false, "110"));  //双金擒牛
        indexes.add(new KLineCharacteristicIndex(opportunityRisk, "机会风险", false, 2, false, "18"));  //机会风险
        indexes.add(new KLineCharacteristicIndex(intradayCloudStock, "盘中云股", false, 0, false, "16"));  //盘中云股

        indexes.add(new KLineCharacteristicIndex(eightDiagram, "八阵图", false, 0, false, "4"));  //八阵图
        indexes.add(new KLineCharacteristicIndex(lifeDeathSignal, "生死信号", false, 2, false, "3"));  //生死信号
        indexes.add(new KLineCharacteristicIndex(cloudStockAdvisor, "云股投顾", false, 0, false, "6"));  //云股投顾
        indexes.add(new KLineCharacteristicIndex(fireBullChart, "火牛图", false, 2, false, "86"));  //火牛图
        indexes.add(new KLineCharacteristicIndex(pushBackChart, "推背神图", false, 2, false, "87"));  //推背神图
        indexes.add(new KLineCharacteristicIndex(trendChannel, "趋势通道", false, 2, false, "69"));  //趋势通道
        return indexes;
    }


    /**
     * Checks the most recent bars: all of them when there are six or fewer, otherwise the last
     * seven. With ten bars, the loop runs from i = 3 to 9. Each signal type tests its own
     * KLineBean field for the string "0", and a null field counts as non-zero. An empty list, or a
     * signal type without a case, leaves the result true.
     */
    private static boolean allRecentZero(int signalType, ArrayList<KLineBean> klineBeans) {
        int verificationCount;
        int totalElements = klineBeans.size();

        if (totalElements <= 6) {
            verificationCount = totalElements;
        } else {
            verificationCount = 7;
        }

        boolean allZero = true;
        for (int i = totalElements - verificationCount; i < klineBeans.size(); i++) {
            switch (signalType) {
                case 3:
                    if (!"0".equals(klineBeans.get(i).getSubtitle())) allZero = false;
                    break;
                case 6:
                    if (!"0".equals(klineBeans.get(i).getRemark())) allZero = false;
                    break;
                case 7:
                    if (!"0".equals(klineBeans.get(i).getPriceText())) allZero = false;
                    break;
                case 8:
                    if (!"0".equals(klineBeans.get(i).getLimitDown())) allZero = false;
                    break;
                case 9: // 智能策略
                    if (!"0".equals(klineBeans.get(i).getTradingStatus())) allZero = false;
                    break;
                case 11: // 老师推荐
                    if (!"0".equals(klineBeans.get(i).getSellPrice())) allZero = false;
                    break;
                case 12: // 机会风险
                    if (!"0".equals(klineBeans.get(i).getTurnoverRate())) allZero = false;
                    break;
                case 13:
                    if (!"0".equals(klineBeans.get(i).getNameSuffix())) allZero = false;
                    break;
            }
        }
        return allZero;
    }

    /**
     * Returns the same answer that updateSignalVisibility uses for the panel's recent-data test,
     * but without touching any view. The fixed signal set returns false; every other signal
     * returns the result of allRecentZero.
     */
    public static boolean shouldShowEmptySignal(int signalIndex, List<KLineCharacteristicIndex> characteristicIndexList, ArrayList<KLineBean> klineBeans, String strCharacteristicIndex,
                                                TextView emptyTextView, TextView stockTypeLabel) {
        for (int i = 0; i < characteristicIndexList.size(); i++) {
            if (signalIndex == characteristicIndexList.get(i).getIndex() + 1) {
                break;
            }
        }
        if (signalIndex == 0 || signalIndex == 1 || signalIndex == 2 || signalIndex == 4 || signalIndex == 5 || signalIndex == 10 || signalIndex == 11 || signalIndex == 13 || signalIndex == 14 || signalIndex == 15) {
            return false;
        }
        return allRecentZero(signalIndex, klineBeans);
    }


    /**
     * Picks the stock-type label shown beside the empty message. Signal 3 keeps the initial
     * default label, and 0, 13 and higher, and negative values get an empty string.
     */
    private static String getSignalStockLabel(int signalType) {
        String stockLabel = "其他股票";
        switch (signalType) {
            case 3:
                break;
            case 6:
                stockLabel = "其他股票";
                break;
            case 7:
                stockLabel = "进入阵型的股票";
                break;
            case 8:
                stockLabel = "其他股票";
                break;
            case 9: // 智能策略
            case 10:
            case 5: // 域加级别
            case 4:
            case 1: // 中线信号
            case 2: // 短线信号
                stockLabel = "捕捉啥了";
                break;
            case 11: // 老师推荐
                stockLabel = "老师推荐的股票";
                break;
            case 12: // 机会风险
                stockLabel = "有机会的股票";
                break;
            default:
                stockLabel = "";
                break;
        }
        return stockLabel;
    }
    /**
     * Focus is enabled and requested before the keyboard is asked for, and the cursor is placed
     * after the last character so typing appends.
     */
    public static void showKeyboard(EditText editText) {
        //显示输入框并获取焦点
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        //设置光标到文本末尾
        editText.setSelection(editText.getText().toString().length());
        //显示键盘
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
    /**
     * Picks the empty-state message for a signal. Signals 4, 13, 14 and 15, and any unlisted
     * value, return the empty string.
     */
    private static String getSignalEmptyMessage(int signalType) {
        String emptyMessage = "";
        switch (signalType) {
            case 5: // 域加级别
                emptyMessage = "近5日未被域加级别捕捉，";
                break;
            case 1: // 中线信号
                emptyMessage = "近5日未被中线信号捕捉，";
                break;
            case 2: // 短线信号
                emptyMessage = "近5日未被短线信号捕捉，";
                break;
            case 3:
                emptyMessage = "近5日暂无红色货币信号，";
                break;
            case 4:
            case 13:
            case 15:
            case 14:
                return emptyMessage; // 默认空字符串
            case 11: // 老师推荐
                emptyMessage = "近5日无老师关注，";
                break;
            case 12: // 机会风险
                emptyMessage = "近5日暂无机会风险提示，";
                break;
            case 6:
                emptyMessage = "近5日暂无生死信号，";
                break;
            case 7:
                emptyMessage = "近5日未进入八阵图阵型，";
                break;
            case 8:
                emptyMessage = "近5日暂无盘中云股信号，";
                break;
            case 9: // 智能策略
                emptyMessage = "近5日未被智能策略捕捉，";
                break;
        }
        return emptyMessage;
    }

    /**
     * Shows the layout and chart at index and hides the rest. Layout 0 appears only when path is
     * non-empty, but chart 0 is still shown. charts must have at least as many entries as
     * kLineCharLayoutList.
     */
    public static void switchChartView(Context currentActivity, List<Chart> charts, List<View>kLineCharLayoutList, int index, String path) {

        for (int i = 0; i < kLineCharLayoutList.size(); i++) {
            if (index == i) {
                if (i == 0) {
                    if (!"".equals(path)) {
                        kLineCharLayoutList.get(i).setVisibility(View.VISIBLE);
                    } else {
                        kLineCharLayoutList.get(i).setVisibility(View.GONE);
                    }
                } else {
                    kLineCharLayoutList.get(i).setVisibility(View.VISIBLE);
                }
                charts.get(i).setVisibility(View.VISIBLE);
            } else {
                kLineCharLayoutList.get(i).setVisibility(View.GONE);
                charts.get(i).setVisibility(View.GONE);
            }
        }
    }

    public static List<ZWXLineModel>createAllLineModels(){
        String[] colors={"#FF0000","#ffd400","#00ff00","#00ffff","#0000ff","#ff00ff","#e62e2e","#e6c72e","#2ee62e","#2ee6e6","#2e2ee6","#e52ee6","#cc5252","#ccb852","#52cc52","#52cccc","#5252cc",
                "#cc52cc","#b36b6b","#b3a76b","#6bb36b","#6bb3b3","#6b6bb3","#b36bb3","#997a7a","#99947a","#7a997a","#7a9999","#7a7a99","#997a99"};
        List<ZWXLineModel>list=new ArrayList<>();
        for (int i = 0; i <30 ; i++) {
            ZWXLineModel model=new ZWXLineModel();
            model.setLineNumber(i+1);
            if (i<6){
                model.setLineColor(colors[i]);
                model.setSel(true);
            }else {
                model.setLineColor("#cccccc");
                model.setSel(false);
            }
            list.add(model);
        }
        return list;

    }
    /**
     * Lets a missing value be treated as the text "0" downstream.
     */
    public static String nullToZero(String value) {
        return value == null ? "0" : value;
    }

    /**
     * Applies the same visibility rule as switchChartView, position by position over the layout
     * list.
     */
    public static void switchChartViewTabs(Context currentActivity, List<Chart> charts, List<View> kLineCharLayoutList, List<TextView> tabs, int index, String path) {
        for (int i = 0; i < kLineCharLayoutList.size(); i++) {
            if (index == i) {
                if (i == 0) {
                    if (!"".equals(path)) {
                        kLineCharLayoutList.get(i).setVisibility(View.VISIBLE);
                    } else {
                        kLineCharLayoutList.get(i).setVisibility(View.GONE);
                    }
                } else {
                    kLineCharLayoutList.get(i).setVisibility(View.VISIBLE);
                }
                charts.get(i).setVisibility(View.VISIBLE);
            } else {
                kLineCharLayoutList.get(i).setVisibility(View.GONE);
                charts.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns a bare JSON key/value fragment, without braces, for the request body. Day, week and
     * month use the "type" key, and the minute periods use "Time" with the minute count. Any other
     * period gives an empty string.
     */
    public static String getPeriodParam(int period) { //k的周期类别 获取请求参数  1日  2周 3月 4 1分钟 5 5分钟 6 15分钟 7 30分钟 8 60分钟
        String typeParam = "";

        switch (period) {
            case 1:
                typeParam = "\"type\":\"day\"";
                break;
            case 2:
                typeParam = "\"type\":\"week\"";
                break;
            case 3:
                typeParam = "\"type\":\"month\"";
                break;
            case 4:
                typeParam = "\"Time\":1";
                break;
            case 5:
                typeParam = "\"Time\":5";
                break;
            case 6:
                typeParam = "\"Time\":15";
                break;
            case 7:
                typeParam = "\"Time\":30";
                break;
            case 8:
                typeParam = "\"Time\":60";
                break;
        }
        return typeParam;
    }
    /**
     * Chooses the request method for a period: 1 to 3 use the day/week/month method, 4 to 8 the
     * minute method, and 9 to 13 the multi-day method. Any other value keeps the initial
     * "GetKLine".
     */
    public static String getRequestMethod(int period) {//分时 公式 多日  K 判断方法  1日  2周 3月 4 1分钟 5 5分钟 6 15分钟 7 30分钟 8 60分钟
        String method = "GetKLine";

        switch (period) {
            case 1:
            case 2:
            case 3:
                method = "GetKLine";
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                method = "getMinuteKline";
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                method = "ManyDaysKline";
                break;
        }
        return method;
    }
    /**
     * Colours tab i with the highlight blue and every other tab with the theme colour, then clears
     * all chart highlights. Whatever i is, layout 3 is then hidden and layout 4 shown, so
     * kLineCharLayoutList needs at least five entries.
     */
    public static void selectTabWithCharts(Context currentActivity, List<TextView> tabs, List<View> kLineCharLayoutList, List<Chart> charts, int i) {
        for (int j = 0; j < tabs.size(); j++) {
            if (i == j) {
                tabs.get(j).setTextColor(Color.parseColor("#00abec"));
            } else {
                tabs.get(j).setTextColor(ContextCompat.getColor(currentActivity, R.color.kmainwhiteandblack));
            }
        }
        //清除高亮显示
        clearHighlights(charts);
        kLineCharLayoutList.get(3).setVisibility(View.GONE);
        kLineCharLayoutList.get(4).setVisibility(View.VISIBLE);
    }
    /**
     * Tab colouring and layout visibility both follow position i. An i outside the list range
     * leaves every tab in the theme colour and hides every layout.
     */
    public static void selectTabAndView(Context currentActivity, List<TextView> tabs, List<View> kLineCharLayoutList, int i) {
        for (int j = 0; j < tabs.size(); j++) {
            if (i == j) {
                tabs.get(j).setTextColor(Color.parseColor("#00abec"));
            } else {
                tabs.get(j).setTextColor(ContextCompat.getColor(currentActivity, R.color.kmainwhiteandblack));

            }
        }
        for (int j = 0; j < kLineCharLayoutList.size(); j++) {
            if (i == j) {
                kLineCharLayoutList.get(j).setVisibility(View.VISIBLE);
            } else {
                kLineCharLayoutList.get(j).setVisibility(View.GONE);
            }
        }
    }

    /**
     * An index outside the list range hides every view.
     */
    public static void showOnlyView(List<View> kLineCharLayoutList, int chooStrategy) { //通过下表显示对应view 其他的全隐藏,不带字体修改
        for (int i = 0; i < kLineCharLayoutList.size(); i++) {
            if (chooStrategy == i) {
                kLineCharLayoutList.get(i).setVisibility(View.VISIBLE);
            } else {
                kLineCharLayoutList.get(i).setVisibility(View.GONE);
            }
        }
    }
}
