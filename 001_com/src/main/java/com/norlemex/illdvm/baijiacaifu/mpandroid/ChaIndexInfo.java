/*
 * Turns numeric or string signal codes from stock data into Chinese labels, colours and
 * HTML-styled text, and writes them straight into Android views. All methods are static and share
 * no state. Each one takes the views and codes it needs and sets text, colour, icons or visibility
 * on them, and some also return a string for the caller to place. applyRedChipHighlights builds
 * its rows with buildConfidenceHtml and buildDayRiskRewardHtml, and applyRatingStars uses
 * buildLevelChangeHtml. Positive or opportunity codes are shown in orange (#ff7700) and risk codes
 * mostly in blue (#00aee8).
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.data.myEntryData;
import com.norlemex.illdvm.baijiacaifu.R;

import java.util.List;

public class ChaIndexInfo {
    /**
     * Codes "31" to "36" set an orange title, and "-31" and "-32" set a blue one; each returns its
     * own description sentence. Any other code leaves the view untouched and returns "". A null
     * type throws NullPointerException, because Java's switch on a String dereferences it.
     */
    public static String applyBaguaStatus(TextView status, String type) {
        String info = "";
        switch (type) {
            case "31":
                status.setText("八阵图之初赢阵");
                status.setTextColor(Color.parseColor("#ff7700"));
                info = "所列股票如机会得当存在一飞冲天的可能，也有可能做假突破回杀。";
                break;
            case "32":
                status.setText("八阵图之中赢阵");
                status.setTextColor(Color.parseColor("#ff7700"));
                info = "所列股票技术形态良好，走势稳健，后续机会较大，可大胆建仓。";
                break;
            case "33":
                status.setText("八阵图之大赢阵");
                status.setTextColor(Color.parseColor("#ff7700"));
                info = "该类股已进入稳健区域，虽然存在不确定时间，但有一定幅度的波动。";
                break;
            case "34":
                status.setText("八阵图之稳赢阵");
                status.setTextColor(Color.parseColor("#ff7700"));
                info = "所列股票资金介入较深，进退皆由主力控制，已进入长线加速状态。";
                break;
            case "35":
                status.setText("八阵图之超赢阵");
                status.setTextColor(Color.parseColor("#ff7700"));
                info = "所列股票具有高流动性，个股存在获利机会，但也需要规避潜在风险。";
                break;
            case "36":
                status.setText("八阵图之激进阵");
                status.setTextColor(Color.parseColor("#ff7700"));
                info = "所列股票已进入投资区域，存在急速直线上攻或假突破做空的可能。";
                break;
            case "-31":
                status.setText("八阵图之止赢阵");
                status.setTextColor(Color.parseColor("#00aee8"));
                info = "所列股票已不具备炒作条件，行情有所反复，但建议减仓至清仓。";
                break;
            case "-32":
                status.setText("八阵图之风险阵");
                status.setTextColor(Color.parseColor("#00aee8"));
                info = "所列股票短线存在下调风险，为确保本金安全及盈利，建议规避。";
                break;
        }
        return info;
    }

    /**
     * A null or empty stockName leaves the bare title; for example, stockName "X" gives "盘中云股-X".
     * The title is always orange.
     */
    public static void setPanZhongTitle(TextView title, int status, String stockName) {
        String zyTitle = "盘中云股";
        if (!TextUtils.isEmpty(stockName)) {
            zyTitle = zyTitle + "-" + stockName;
        }
        title.setText(zyTitle);
        title.setTextColor(Color.parseColor("#ff7700"));
    }

    /**
     * interval picks the horizon phrase that fills the second %s, and aname fills the first.
     * Unknown intervals keep the "25天" default, which is the same as "day". shengsi 1 gives an
     * orange life signal and 2 a blue death signal; any other value leaves the title as it was and
     * returns "". Example: interval "5d" with shengsi 1 gives "...未来2小时呈上升趋势...".
     */
    public static String buildLifeDeathSignalText(TextView title, int shengsi, String aname, String interval) {
        String shijian = "25天";
        switch (interval) {
            case "day":
                shijian = "25天";
                break;
            case "5d":
                shijian = "2小时";
                break;
            case "15d":
                shijian = "6小时";
                break;
            case "30d":
                shijian = "半天";
                break;
            case "60d":
                shijian = "1天";
                break;
            case "1d":
                shijian = "25分钟";
                break;
            case "week":
                shijian = "半年";
                break;
            case "month":
                shijian = "将长期";
                break;
        }
        String text = "";
        if (shengsi == 1) {
            title.setText("生命信号");
            title.setTextColor(Color.parseColor("#ff7700"));
            text = String.format("该股在%s发出生命信号，根据生死信号系统预测，未来%s呈上升趋势，建议增仓，仅供参考。", aname, shijian);
        } else if (shengsi == 2) {
            title.setText("死亡信号");
            title.setTextColor(Color.parseColor("#00aee8"));
            text = String.format("该股在%s发出死亡信号，根据生死信号系统预测，未来%s呈下降趋势，建议减仓，仅供参考。", aname, shijian);
        }
        return text;
    }

    /**
     * desc receives the short strategy name and name receives the longer explanation. Codes 1 and
     * 3 to 24 are mapped; 2 and any other value fall through with both strings empty.
     */
    public static void applyStrategy(int type, TextView desc, TextView name) {
        String str = "";
        String nameStr = "";
        switch (type) {
            case 1:
                str = "找涨停";
                nameStr = "短线策略，信号发出后有大概率冲击涨停，但伴随有高风险，一击不中建议立即撤出不可恋战。";
                break;
            case 3:
                str = "激进快枪";
                nameStr = "短线策略，信号发出后大概率出现二次拉升，若下个交易日走势不及预期应及时卖出。";
                break;
            case 4:
                str = "出手就有";
                nameStr = "捕捉后期大概率上涨的个股策略，信号发出后可逐步逢低建仓，越跌越买。";
                break;
            case 5:
                str = "红霞满天";
                nameStr = "基本面与技术面双驱动策略，信号发出后大概率具备再次拉升潜力。";
                break;
            case 6:
                str = "潜龙在渊";
                nameStr = "调整末端，即将转势的个股策略，信号发出后股价大概率企稳向上。";
                break;
            case 7:
                str = "万里长空";
                nameStr = "长期阴跌状态后即将企稳转势的个股策略，后期上涨潜力较大。";
                break;
            case 8:
                str = "芙蓉出水";
                nameStr = "个股强势特征的确认信号策略，后期走势大概率继续向上。";
                break;
            case 9:
                str = "一枚点心";
                nameStr = "与“出手就有”策略相互补充，信号发出红应以短线操作为主。";
                break;
            case 10:
                str = "含苞待放";
                nameStr = "精选技术面蓄势充分的个股策略，若与市场热点共振，随时暴发主升走势。";
                break;
            case 11:
                str = "飞马腾空";
                nameStr = "短线操作策略， 信号发出后大概率出现急速拉升甚至逼空走势。";
                break;
            case 12:
                str = "花开二度";
                nameStr = "步入调整末端的个股策略， 成交量与换手率出现异动，信号发出后大概率进入上升趋势。";
                break;
            case 13:
                str = "十拿九稳";
                nameStr = "中线稳健操作策略，信号发出后，股价往往稳步向上，适用于追求长期稳定收益的投资者。";
                break;
            case 14:
                str = "曙光又现";
                nameStr = "捕捉低位临界拐点的个股策略，信号发出后大概率止跌回升，后市可看高一线。";
                break;
            case 15:
                str = "空中加油";
                nameStr = "短线看涨操作策略，信号发出后，股价在短期仍可看高一线。";
                break;
            case 16:
                str = "超级矿机";
                nameStr = "正进入超强上涨行情，大概率连续上涨屡创新高，甚至涨幅翻倍。";
                break;
            case 17:
                str = "一柱擎天";
                nameStr = "经过调整后出现短期报复性反弹，大概率出现长阳走势，涨势凌厉。";
                break;
            case 18:
                str = "智能马";
                nameStr = "短线操作策略，信号发出后表明未来上涨预期强烈，短期具有爆发潜力。";
                break;
            case 19:
                str = "抓大牛";
                nameStr = "中长线操作策略，信号发出后中期上涨空间较大，在强势行情中，涨幅往往超出预期。";
                break;
            case 20:
                str = "股神指路";
                nameStr = "波段操作策略，信号发出后，在控制仓位的前提下，可积极买入逢高卖出。";
                break;
            case 21:
                str = "乘胜追击";
                nameStr = "短线追涨操作策略，定位强势龙头品种的跟踪，操作上建议快进快出。";
                break;
            case 22:
                str = "快进快出";
                nameStr = "短线追涨操作策略，定位盘中异动个股，操作上应快进快出。";
                break;
            case 23:
                str = "绝地反击";
                nameStr = "短线低吸操作策略，定位超跌龙头品种的低吸，信号发出后逢低吸纳，遇反弹离场。";
                break;
            case 24:
                str = "守株待兔";
                nameStr = "中线滚动操作策略，定位白马品种的跟踪，信号发出后若遇反弹可逢高获利了结。";
                break;
        }
        // These run even for unmapped codes, so an unknown type blanks both views instead of
        // keeping earlier text.
        desc.setTextColor(Color.parseColor("#ff7700"));
        desc.setText(str);
        name.setText(nameStr);
    }

    /**
     * Values other than 1 or 2 leave the label's text and colour from any earlier binding.
     */
    public static void setOpportunityRiskLabel(TextView degree, int opportunity) {
        if (opportunity == 1) {
            degree.setText("机会信号");
            degree.setTextColor(Color.parseColor("#ff7700"));
        } else if (opportunity == 2) {
            degree.setText("风险信号");
            degree.setTextColor(Color.parseColor("#00aee8"));
        }
    }

    /**
     * product 1 shows the high-point title in blue and product 2 the low-point title in orange;
     * any other product changes no view. The five rows pass day numerals 一 to 五 with their
     * matching risk/reward pair. infoFirst must parse as an int, or buildConfidenceHtml throws
     * NumberFormatException. Html.fromHtml turns the font tags into coloured spans.
     */
    public static void applyRedChipHighlights(int product, TextView name, TextView xinxin, TextView type1, TextView type2, TextView type3, TextView type4, TextView type5, String infoFirst, String risk1, String reward1, String risk2, String reward2, String risk3, String reward3, String risk4, String reward4, String risk5, String reward5) {
        if (product == 1) {
            name.setText("红色货币之高点");
            name.setTextColor(Color.parseColor("#00aee8"));
            xinxin.setText(Html.fromHtml(buildConfidenceHtml(infoFirst)));
            type1.setText(Html.fromHtml(buildDayRiskRewardHtml(1, "一", risk1, reward1)));
            type2.setText(Html.fromHtml(buildDayRiskRewardHtml(1, "二", risk2, reward2)));
            type3.setText(Html.fromHtml(buildDayRiskRewardHtml(1, "三", risk3, reward3)));
            type4.setText(Html.fromHtml(buildDayRiskRewardHtml(1, "四", risk4, reward4)));
            type5.setText(Html.fromHtml(buildDayRiskRewardHtml(1, "五", risk5, reward5)));
        } else if (product == 2) {
            name.setText("红色货币之低点");
            name.setTextColor(Color.parseColor("#ff7700"));
            xinxin.setText(Html.fromHtml(buildConfidenceHtml(infoFirst)));
            type1.setText(Html.fromHtml(buildDayRiskRewardHtml(2, "一", risk1, reward1)));
            type2.setText(Html.fromHtml(buildDayRiskRewardHtml(2, "二", risk2, reward2)));
            type3.setText(Html.fromHtml(buildDayRiskRewardHtml(2, "三", risk3, reward3)));
            type4.setText(Html.fromHtml(buildDayRiskRewardHtml(2, "四", risk4, reward4)));
            type5.setText(Html.fromHtml(buildDayRiskRewardHtml(2, "五", risk5, reward5)));
        }
    }

    /**
     * Starts with a grey day prefix. product 1 uses the 风险/损益 wording; every other value uses
     * 安全/收益. Example: (2, "三", "4", "5") gives "第三日", then "安全 4级" and "收益 5级", separated by
     * non-breaking spaces.
     */
    public static String buildDayRiskRewardHtml(int product, String day, String risk, String reward) {
        String si = String.format("<font color='#808b9b'>第%s日&nbsp;&nbsp;</font>", day);
        if (product == 1) {
            si += "<font color='#2be1c9'>" + "风险 " + risk + "级</font>&nbsp;&nbsp;<font color='#2be189'>损益 " + reward + "级</font>";
        } else {
            si += "<font color='#e19f2b'>" + "安全 " + risk + "级</font>&nbsp;&nbsp;<font color='#e12b67'>收益 " + reward + "级</font>";
        }
        return si;
    }

    /**
     * The colour depends on the parsed int: 60 or less uses the first colour, 61 to 80 the second,
     * above 80 the third. Negative values fall in the first band. The original string is echoed
     * rather than the int, so "075" parses as 75 but displays as "075%". Null or non-numeric input
     * throws NumberFormatException.
     */
    public static String buildConfidenceHtml(String value) {
        String html;
        int val = Integer.parseInt(value);
        if (val <= 60) {
            html = "<font color='#808b9b'>信度&nbsp;&nbsp;</font><font color='#e1df2b'>" + value + "%</font>";
        } else if (val <= 80) {
            html = "<font color='#808b9b'>信度&nbsp;&nbsp;</font><font color='#ff5a00'>" + value + "%</font>";
        } else {
            html = "<font color='#808b9b'>信度&nbsp;&nbsp;</font><font color='#e72525'>" + value + "%</font>";
        }
        return html;
    }

    /**
     * String concatenation turns a null aname into the literal "null".
     */
    public static void setAdvisorTitle(TextView title, String aname) {
        title.setText("云股投顾-" + aname);
        title.setTextColor(Color.parseColor("#ff7700"));
    }

    /**
     * str 1 marks a safe area in orange; any other value uses the theme colour resource.
     * ratingType "0" hides change and shows only the first star, because visibleStars stays 1.
     * Other types show the level-change line and counter stars. Example: ratingType "2", counter
     * "3" and five stars give blue icons with the first three visible and the last two GONE. A
     * counter above the list size shows every star, and zero or less hides them all.
     */
    public static void applyRatingStars(Context context, int str, TextView degree, TextView change, String ratingType, String rating, String counter, List<ImageView> starts) {
        int visibleStars = 1;
        if (str == 1) {
            degree.setText("安全区域");
            degree.setTextColor(Color.parseColor("#ff7700"));
        } else {
            degree.setText("非安全区域");
            degree.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
        }

        // Parsed before ratingType is checked, so counter must be an integer even when ratingType
        // is "0" and the value goes unused.
        int num = Integer.parseInt(counter);
        if (ratingType.equals("0")) {
            change.setVisibility(View.GONE);
        } else {
            change.setVisibility(View.VISIBLE);
            change.setText(Html.fromHtml(buildLevelChangeHtml(ratingType, rating)));
            visibleStars = num;
        }

        // Every star gets both an icon and a visibility on each call, so re-binding reused views
        // leaves no stale stars. ratingType "1" uses the full icon, and any value other than "0"
        // or "1" uses the blue one.
        for (int i = 0; i < starts.size(); i++) {
            if (ratingType.equals("0")) {
                starts.get(i).setImageResource(R.mipmap.ico_starwhite);
            } else if (ratingType.equals("1")) {
                starts.get(i).setImageResource(R.mipmap.ico_starfull);
            } else {
                starts.get(i).setImageResource(R.mipmap.ico_starblue);
            }

            if (i < visibleStars) {
                starts.get(i).setVisibility(View.VISIBLE);
            } else {
                starts.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only "1" counts as an upgrade, with an orange level; every other value is worded as a
     * downgrade and coloured blue. Example: ("1", "3") gives grey "上升级别" followed by orange "3级".
     */
    public static String buildLevelChangeHtml(String value, String level) {
        String html = String.format("<font color='#808b9b'>%s</font>&nbsp;&nbsp;", value.equals("1") ? "上升级别" : "下降级别");
        if (value.equals("1")) {
            html += String.format("<font color='#ff7700'>%s级</font>", level);
        } else {
            html += String.format("<font color='#00aee8'>%s级</font>", level);
        }
        return html;
    }

    public static void setSmartStrategyTitle(TextView title) {
        title.setText("智能策略");
        title.setTextColor(Color.parseColor("#ff7700"));
    }

    /**
     * Reads the short-term code by default and the mid-term code when interval is 1, and typeText
     * follows the same rule. The code must have at least four characters, or substring throws
     * StringIndexOutOfBoundsException. A null code throws NullPointerException at equals.
     */
    public static void applyEntrySignal(RelativeLayout zlxinhao, TextView zlxinhaoV6zhong, TextView xinhaoV6zhongV5, LinearLayout xinhaoV6yuV6zhong, TextView xinhaoV6zhongV6Xg, LinearLayout xinhaoV6zhongV5yuV6Xg, myEntryData xinhao, String type, int interval) {
        String xh = xinhao.getDuan();
        if (interval == 1) {
            xh = xinhao.getZhong();
        }

        // "0000" means no flag is set, so the whole signal block is hidden.
        if (xh.equals("0000")) {
            zlxinhao.setVisibility(View.GONE);
        } else {
            zlxinhao.setVisibility(View.VISIBLE);
            // These three sub-layouts are hidden on every visible bind, whatever the flags say.
            xinhaoV6yuV6zhong.setVisibility(View.GONE);
            xinhaoV6zhongV6Xg.setVisibility(View.GONE);
            xinhaoV6zhongV5yuV6Xg.setVisibility(View.GONE);
            String typeText;
            if (interval == 1) {
                typeText = "中线";
            } else {
                typeText = "短线";
            }
            // Four single-digit flags: buy/sell signal, support/pressure, level, combined signal
            String a = xh.substring(0, 1);
            String b = xh.substring(1, 2);
            String c = xh.substring(2, 3);
            String d = xh.substring(3, 4);

            zlxinhaoV6zhong.setText(typeText + "信号");

            // d takes priority over a and b. "1" is the bullish orange case, and any other
            // non-zero digit is treated as the bearish blue case. Example: "2001" shows the orange
            // combination message even though a is a sell digit.
            if (!"0".equals(d)) {
                if ("1".equals(d)) {
                    zlxinhaoV6zhong.setTextColor(Color.parseColor("#ff7700"));
                    xinhaoV6zhongV5.setText("该股在" + type + "\u2f47由" + typeText + "系统买\u2f0a信号和\u2f45图共同形成天使组合，请重点关注，把握机会。");
                } else {
                    zlxinhaoV6zhong.setTextColor(Color.parseColor("#00aee8"));
                    xinhaoV6zhongV5.setText("该股在" + type + "\u2f47由" + typeText + "系统卖出信号和圆图共同形成魔\u2fc1组合，注意风险，严控仓位。");
                }
            } else if (!"0".equals(a)) {
                if ("1".equals(a)) {
                    zlxinhaoV6zhong.setTextColor(Color.parseColor("#ff7700"));
                    xinhaoV6zhongV5.setText("该股在" + type + "发出" + typeText + "买\u2f0a信号，建议您重点关注。");
                } else {
                    zlxinhaoV6zhong.setTextColor(Color.parseColor("#00aee8"));
                    xinhaoV6zhongV5.setText("该股在" + type + "发出" + typeText + "卖出信号，建议您重点关注。");
                }

            } else if (!"0".equals(b)) {
                if ("1".equals(b)) {
                    zlxinhaoV6zhong.setTextColor(Color.parseColor("#ff7700"));
                    xinhaoV6zhongV5.setText("该股当前到达" + c + "级\u2f40撑位，请重点关注，把握机会！");
                } else {
                    zlxinhaoV6zhong.setTextColor(Color.parseColor("#00aee8"));
                    xinhaoV6zhongV5.setText("该股当前到达" + c + "级压\u2f12位，请注意风险，严控仓位！");
                }
            }
        }
    }

}
