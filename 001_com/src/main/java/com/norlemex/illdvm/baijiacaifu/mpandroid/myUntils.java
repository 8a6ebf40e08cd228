/*
 * Static helpers for a stock-chart screen. The only shared state is the cached DecimalFormat used
 * by getDecimalFormat. The number formatters divide a value by 10^4 or 10^8, labelled 万 and 亿, and
 * pick the unit from the digit count of the floored value. They then pick the number of decimals
 * from the integer digits left over, formatting through formatTwoDecimals, formatOneDecimal and
 * formatInteger. The date helpers parse with one SimpleDateFormat pattern and print with another
 * through reformatDate, falling back to a fixed string when parsing fails. The rest read the first
 * element of a JSONArray, measure the screen, place popups, and map codes to colours, labels,
 * positions and drawable ids.
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.norlemex.illdvm.baijiacaifu.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class myUntils {

    //取当前日期
    public static String getDataTime(JSONArray data) {
        // Every failure is caught and logged, so the caller gets the empty string: an empty array
        // (opt returns null), a first element that is not a JSONObject, or a missing key.
        String date = "";
        try {
            JSONObject first = (JSONObject) data.opt(0);
            date = first.getString("data_time");
        } catch (Exception er) {
            Log.e("Notification_LiveDead", "行数:995 取当前日期error:" + er.getMessage());
        }
        return date;
    }

    //取第一项的value
    public static String getValue(JSONArray data) {
        String value = "";
        try {
            // Uses the same empty-string fallback as getDataTime when anything fails.
            JSONObject first = (JSONObject) data.opt(0);
            value = first.getString("value");
        } catch (Exception er) {
            Log.e("Notification_LiveDead", "行数:995 取当前日期error:" + er.getMessage());
        }
        return value;
    }

    //取第一项的dateType
    public static String getDateType(JSONArray data) {
        String dateType = "";
        try {
            JSONObject first = (JSONObject) data.opt(0);
            dateType = first.getString("dateType");
        } catch (Exception er) {
            Log.e("Notification_LiveDead", "行数:995 取当前日期error:" + er.getMessage());
        }
        return dateType;
    }

    /**
     * 成交量换手K单位换算
     */
    public static String formatVolumeHand(float num) {
        // Treats num as shares and turns it into hands by dividing by 100, then scales by 10^4 or
        // 10^8 according to the digit count of the floored hand count. Example: 5000000 gives
        // 50000 hands, which has five digits, so 50000/10000 = 5 and the result is "5.00万手".
        float fornum = 0;
        // String concatenation may print a float in exponent form such as "1.0E7". BigDecimal
        // accepts that form, and toPlainString turns it back into plain digits before parsing.
        BigDecimal bd2 = new BigDecimal("" + num);
        fornum = Float.parseFloat(bd2.toPlainString());
        fornum = fornum / 100;
        String numText = "" + (int) Math.floor(fornum);
        int str_length = numText.length();
        String unit = "";
        int unit_num = 1;
        // The length counts every character of the floored text, including a minus sign, so more
        // than eight characters means at least 100,000,000 hands.
        if (str_length > 8) {
            unit_num = 100000000;
            unit = "亿手";

        } else if (str_length >= 5) {
            unit_num = 10000;
            unit = "万手";

        } else {
            // Below five digits the fraction of a hand is kept: 12345 becomes "123.45" and prints
            // as "123.45手". In the other branches numText is the floored integer, so fractional
            // hands are dropped before scaling.
            numText = "" + num / 100;
            unit = "手";
        }
        num = Float.parseFloat(numText) / unit_num;
        return formatTwoDecimals(num) + unit;
    }

    /**
     * 成交量换手K单位换算
     */
    public static String formatVolume(float num) {
        // Works like formatVolumeHand but uses bare 万 and 亿 labels, and prints fewer decimals as
        // the scaled integer part grows. Example: 123456789f is stored as 123456792, which is
        // 1234567 whole hands (seven digits); that scales to 123.4567 and prints "123万".
        float fornum = 0;
        fornum = num / 100;
        String numText = "" + (int) Math.floor(fornum);//num转成手的小数部分抹掉得到整数，不四舍五入
        int str_length = numText.length();
        System.out.println("shou_length=" + str_length);
        int unit_num = 1;
        String unit = "";
        if (str_length > 8) {
            unit_num = 100000000;
            unit = "亿";
        } else if (str_length > 4) {
            unit_num = 10000;
            unit = "万";
        } else {
            // Under the 万 threshold the unfloored hand count is rounded to a whole number, so
            // 12345 shares give 123.45 and print "123".
            numText = "" + fornum;
        }
        if ("".equals(unit)) {
            return formatInteger(Float.parseFloat(numText) / unit_num) + unit;
        } else {
            // new BigDecimal(float) widens to double and gives its exact expansion, so cutting at
            // the decimal point leaves only the integer digits and any sign. That count chooses
            // integer, one-decimal or two-decimal output: 5000000 scales to 5.0, one digit, giving
            // "5.00万".
            BigDecimal bd1 = new BigDecimal(Float.parseFloat(numText) / unit_num);
            String bigNum = bd1.toPlainString();
            if (bigNum.length() > 0) {
                if (bigNum.contains(".")) {
                    bigNum = bigNum.substring(0, bigNum.indexOf("."));
                }
                if (bigNum.length() >= 3) {
                    return formatInteger(Float.parseFloat(numText) / unit_num) + unit;
                } else if (bigNum.length() >= 2) {
                    return formatOneDecimal(Float.parseFloat(numText) / unit_num) + unit;
                } else {
                    return formatTwoDecimals(Float.parseFloat(numText) / unit_num) + unit;
                }
            } else {
                return "--";
            }
        }

    }

    /**
     * Returns {width, height} in pixels from the default display's metrics; calcPopupLocation
     * reads both entries.
     */
    public static int[] getScreenSize(android.app.Activity activity) {
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        int widthHeight[] = {screenWidth, screenHeight};
        return widthHeight;
    }

    /**
     * 用toPlainString解决String类型科学计数法显示问题
     */
    public static String toPlainString2(String num) {
        // Turns exponent notation into plain digits, for example "1.5E7" into "15000000". A
        // non-numeric string makes the BigDecimal constructor throw NumberFormatException.
        BigDecimal bd = new BigDecimal(num);
        return bd.toPlainString();
    }

    /**
     * 获取当前View的可视窗口
     *
     * @param activity
     * @return 可视区域的top、宽、高
     */
    public static int[] getVisibleFrame(android.app.Activity activity) {
        // Holds top, width and height in that order; the left edge is printed but not returned.
        int[] topLeft = new int[3];
        Rect r = new Rect();
        // 得到当前界面的装饰视图
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        System.out.println("top:" + r.top + " ; left: " + r.left);
        topLeft[0] = r.top;
        topLeft[1] = r.width();
        topLeft[2] = r.height();

        return topLeft;
    }

    /**
     * 判断屏幕是否被锁屏(主要是熄灭或解锁)
     *
     * @param context
     * @return true: 锁屏  false: 未锁屏
     */
    public static boolean isScreenLocked(Context context) {
        // Finds the first running process whose name starts with the app's package prefix and, if
        // one exists, returns the keyguard's restricted-input mode. With no ActivityManager or no
        // matching process it returns false.
        android.app.ActivityManager am = (android.app.ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager km = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : list) {
            if (process.processName.startsWith("com.norlemex.illdvm.baijiacaifu")) {
                if (process.importance
                        == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                }
                if (km.inKeyguardRestrictedInputMode()) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    public static String toHalfWidth(String char_array) {
        char[] c = char_array.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Code 12288 becomes a plain space, and codes 65281 to 65374 shift down by 65248 into
            // 33 to 126, the printable ASCII range; for example 65297 becomes 49, the digit 1.
            // Other characters pass through unchanged.
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * The pattern always prints at least one integer digit and exactly two decimals, using
     * DecimalFormat's default HALF_EVEN rounding on the widened double. For example, 2.345f is
     * stored slightly above 2.345 and prints "2.35". Separators follow the default locale.
     */
    public static String formatTwoDecimals(float a) {
        try {
            DecimalFormat fnum = new DecimalFormat("#0.00");
            return fnum.format(a);
        } catch (Exception et) {
            return "0.00";
        }
    }

    /**
     * Prints one decimal with the same rounding; the fallback is "0", not "0.0".
     */
    public static String formatOneDecimal(float a) {
        try {
            DecimalFormat fnum = new DecimalFormat("#0.0");
            return fnum.format(a);
        } catch (Exception et) {
            return "0";
        }
    }

    /**
     * Rounds half to even, so 2.5 prints "2" and 3.5 prints "4".
     */
    public static String formatInteger(float a) {
        try {
            DecimalFormat fnum = new DecimalFormat("#0");
            return fnum.format(a);
        } catch (Exception et) {
            return "0";
        }
    }

    /**
     * Parses with sourcePat and prints with toPat; for example "20161026" from yyyyMMdd to
     * yyyy-MM-dd gives "2016-10-26". A null argument yields "", and any parse failure yields
     * "0000-00-00" whatever toPat is. DateFormat.parse reads from the start of the string and may
     * ignore trailing text.
     */
    public static String reformatDate(String date, String sourcePat, String toPat) {
        if (null == date || null == sourcePat || null == toPat)
            return "";
        String str = "";
        SimpleDateFormat sdf = new SimpleDateFormat(sourcePat);
        Date objdate = null;
        SimpleDateFormat sdf2 = new SimpleDateFormat(toPat);

        try {
            objdate = sdf.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "0000-00-00";
        }

        str = sdf2.format(objdate);
        return str;
    }

    /**
     * 计算弹出框的显示位置：下方空间不足时显示在View上方，否则显示在下方
     *
     * @param anchorView
     * @param morePopupWidthHeight 弹出框的宽高
     * @param activity
     */
    public static int[] calcPopupLocation(View anchorView, int[] morePopupWidthHeight, android.app.Activity activity) {
        // The popup is always right-aligned to the screen width; vertically it goes above the
        // anchor when the space below is smaller than the popup's height. Example: with screen
        // height 1920, an anchor at top 1700 with height 100 leaves 120 below, so a 300-high popup
        // goes at 1700 - 300 = 1400. With an anchor top of 500 it goes below, at 600.
        int[] res = new int[2];
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int anchorViewHeight = anchorView.getHeight();
        int heightPixels = getScreenSize(activity)[1];
        int widthPixels = getScreenSize(activity)[0];
        int morePopupHeight = morePopupWidthHeight[1];
        int morePopupWidth = morePopupWidthHeight[0];

        int anchorViewLocationY = location[1];
        boolean isUp = (heightPixels - anchorViewLocationY - anchorViewHeight) < morePopupHeight;
        if (isUp) {
            // 在上方
            res[0] = widthPixels - morePopupWidth;
            res[1] = anchorViewLocationY - morePopupHeight;
        } else {
            // 在下方
            res[0] = widthPixels - morePopupWidth;
            res[1] = anchorViewLocationY + anchorViewHeight;
        }
        return res;
    }

    /**
     * 以dp为单位，转换未px
     *
     * @param context
     * @param dp
     * @return
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest integer: with
        // density 1.5, 15dp gives 22.5 + 0.5 = 23.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Created once by getDecimalFormat and then reused, so every caller holds the same object and
     * each later call changes its pattern and rounding.
     */
    private static DecimalFormat df = null;

    /**
     * 得到格式化的DecimalFormat对象
     *
     * @param pattern 格式化的样式
     * @return format后的DecimalFormat对象
     */
    public static DecimalFormat getDecimalFormat(String pattern) {
        // The cached object is created on first use. FLOOR rounds toward negative infinity, so
        // with "#0.00" 1.239 prints "1.23" and -1.231 prints "-1.24".
        if (df == null) {
            df = new DecimalFormat();
        }
        //ROUND_FLOOR   取小（即为舍弃）
        df.setRoundingMode(RoundingMode.FLOOR);
        df.applyPattern(pattern);
        return df;
    }

    /**
     * 格式化日期
     *
     * @param dateStr 20161026 144945
     * @return 2016-10-26 144945
     */
    public static String formatDateWithTime(String dateStr) {
        // Only the date before the first space is reformatted; the second piece, the time, is
        // appended unchanged and any further pieces are dropped. A date that fails to parse
        // becomes "0000-00-00", and a null dateStr throws at contains.
        String date = "";
        if (dateStr.contains(" ")) {
            String dateList[] = dateStr.split(" ");
            date = reformatDate(dateList[0], "yyyyMMdd", "yyyy-MM-dd") + " " + dateList[1];
        } else {
            date = reformatDate(dateStr, "yyyyMMdd", "yyyy-MM-dd");
        }
        return date;
    }

    /**
     * 将日期改为中文格式
     *
     * @param dateStr
     * @return 10月27日
     */
    public static String formatDateChinese(String dateStr) {
        // M and d print without leading zeros, so "20160305" gives "3月5日".
        return reformatDate(dateStr, "yyyyMMdd", "M月d日");
    }

    /**
     * 随机生成n位互不重复的数字
     */
    public static String randomDigits(int len) {
        // Draws digits without replacement: each pick is removed from src, so the result never
        // repeats a digit and may start with 0. A len of 0 or less returns "". Beyond 10, src is
        // empty and nextInt(0) throws IllegalArgumentException.
        StringBuffer sb = new StringBuffer();
        Random rand = new Random();
        String src = "0123456789";
        int i;
        for (int j = 0; j < len; j++) {
            i = rand.nextInt(src.length());
            sb.append(src.charAt(i));
            src = src.replace("" + src.charAt(i), "");
        }
        return sb.toString();
    }

    /**
     * 数字单位换算，换算成“亿”或“万”，最多保留2位小数
     */
    public static String formatLargeNumber(float num) {
        // The unit is chosen from the length of BigDecimal's exact string of the floored value,
        // which is the digit count. Example: 123456789f is stored as 123456792, nine digits, giving
        // "1.23亿". The 万 branch prints no decimals, so 12345 gives "1万".
        BigDecimal bd2 = new BigDecimal(Math.floor(num));
        String numText = bd2.toString();
        int str_length = numText.length();
        String text = "";
        if (str_length > 8) {
            //大于一亿换算
            text = formatTwoDecimals(Float.parseFloat(numText) / 100000000) + "亿";
        } else if (str_length >= 5) {
            // Rounds half to even, so 25000 gives 2.5 and prints "2万".
            text = formatInteger(Float.parseFloat(numText) / 10000) + "万";
        } else {
            // Under five digits, num itself is rounded to a whole number; dividing by 1 twice
            // leaves it unchanged, so 1234.6 prints "1235".
            text = "" + formatInteger(num / 1 / 1);
        }
        return text;
    }

    /**
     * 跳转页面按钮对应的位置
     */
    public static int mapTypeToIndex(String scrollType) {
        // Codes not listed, such as "3", map to 1. A null scrollType throws NullPointerException
        // in the string switch.
        int position = 0;
        switch (scrollType) {
            case "2":
                position = 7;
                break;
            case "4":
                position = 8;
                break;
            case "7":
                position = 3;
                break;
            case "8":
                position = 2;
                break;
            case "9":
                position = 9;
                break;
            case "1":
                position = 6;
                break;
            case "5":
                position = 11;
                break;
            case "6":
                position = 12;
                break;
            default:
                position = 1;
                break;
        }
        return position;
    }

    /**
     * 根据状态不同获取不同颜色 0-红色;1-绿色;2-夜间为深色/日间为灰色
     */
    public static String getColorByState(SharedPreferences sp, String index) {
        // Only "2" reads the isNight flag; unlisted codes get the same colour as night-mode "2".
        String color;
        switch (index) {
            case "0":
                color = "#ea4444";
                break;
            case "1":
                color = "#10b872";
                break;
            case "2":
                if (sp.getBoolean("isNight", false)) {
                    color = "#1c202f";
                } else {
                    color = "#8a8f99";
                }
                break;
            default:
                color = "#1c202f";
                break;
        }
        return color;
    }

    /**
     * 按字符串长度换算成“亿”或“万”，保留2位小数
     */
    public static String formatUnitNumber(String num) {
        // The unit comes from the raw string length, so a decimal point or sign counts as a digit:
        // "1234.5" has six characters, selects 万, and prints "0.12万". A non-numeric string throws
        // NumberFormatException from parseFloat.
        if (TextUtils.isEmpty(num)) {
            return "0";
        }
        int str_length = num.length();
        String unit = "";
        int unit_num = 1;
        if (str_length > 8) {
            unit_num = 100000000;
            unit = "亿";
        } else if (str_length >= 5) {
            unit_num = 10000;
            unit = "万";
        }
        return formatTwoDecimals(Float.parseFloat(num) / unit_num) + unit;
    }

    /**
     * 格式化单位，换算成“亿”或“万”，整数位越多保留的小数位越少
     */
    public static String formatNumberUnit(float num) {
        // Follows the same unit and precision rules as formatVolume, but on num itself with no
        // conversion to hands, and the unfloored num is what gets divided. Example: 123456 has six
        // digits and scales to 12.3456, whose two integer digits give one decimal, "12.3万".
        double fornum = Math.floor(num);
        BigDecimal bd2 = new BigDecimal(fornum);

        String numText = bd2.toPlainString();
        int str_length = numText.length();
        System.out.println(fornum + "e_length=" + str_length);
        int unit_num = 1;
        String unit = "";
        if (str_length > 8) {
            unit_num = 100000000;
            unit = "亿";
        } else if (str_length > 4) {
            unit_num = 10000;
            unit = "万";
        }
        if ("".equals(unit)) {
            return formatInteger(num / unit_num) + unit;
        } else {
            BigDecimal bd1 = new BigDecimal(num / unit_num);
            String bigNum = bd1.toPlainString();
            if (bigNum.contains(".")) {
                bigNum = bigNum.substring(0, bigNum.indexOf("."));
            }
            if (bigNum.length() >= 3) {
                return formatInteger(num / unit_num) + unit;
            } else if (bigNum.length() >= 2) {
                return formatOneDecimal(num / unit_num) + unit;
            } else {
                return formatTwoDecimals(num / unit_num) + unit;
            }
        }
    }

    /**
     * 获取服务对应的图标
     */
    public static int getServiceIcon(int cate, String index) {
        // Index "1" selects the coloured icon and any other value the _gary one. Any cate other
        // than 0 or 1 returns 0, and a null index throws NullPointerException.
        if (cate == 0) {
            if (index.equals("1")) {
                return R.mipmap.ico_service_cljy;
            } else {
                return R.mipmap.ico_service_cljy_gary;
            }
        } else if (cate == 1) {
            if (index.equals("1")) {
                return R.mipmap.ico_service_spjj;
            } else {
                return R.mipmap.ico_service_spjj_gary;
            }
        }
        return 0;
    }

    /**
     * 获取功能的图标
     */
    public static int getFunctionIcon(int cate, String index) {
        // Follows the same rule as getServiceIcon for cate 0 to 12; any other cate returns 0.
        if (cate == 0) {
            if (index.equals("1")) {
                return R.mipmap.ico_service_jgyx;
            } else {
                return R.mipmap.ico_service_jgyx_gary;
            }
        } else if (cate == 1) {
            if (index.equals("1")) {
                return R.mipmap.ico_service_mmd;
            } else {
                return R.mipmap.ico_service_mmd_gary;
            }
        } else if (cate == 2) {
            if (index.equals("1")) {
                return R.mipmap.ico_service_cwgl;
            } else {
                return R.mipmap.ico_service_cwgl_gary;
            }
        } else if (cate == 3) {
            if (index.equals("1")) {
                return R.mipmap.ico_service_ztcl;
            } else {
                return R.mipmap.ico_service_ztcl_gary;
            }
        } else if (cate == 4) {
            if (index.equals("1")) {
                return R.mipmap.ico_service_bzxl;
            } else {
                return R.mipmap.ico_service_bzxl_gary;
            }
        } else if (cate == 5) {
            if (index.equals("1")) {
                return R.mipmap.ico_service_dxjj;
            } else {
                return R.mipmap.ico_service_dxjj_gary;
            }
        } else if (cate == 6) {
            if (index.equals("1")) {
                return R.mipmap.ico_service_ljjx;
            } else {
                return R.mipmap.ico_service_ljjx_gary;
            }
        } else if (cate == 7) {
            if (index.equals("1")) {
                return R.mipmap.ico_service_ygjjh;
            } else {
                return R.mipmap.ico_service_ygjjh_gary;
            }
        } else if (cate == 8) {
            if (index.equals("1")) {
                return R.mipmap.ico_service_smjs;
            } else {
                return R.mipmap.ico_service_smjs_gary;
            }
        } else if (cate == 9) {
            if (index.equals("1")) {
                return R.mipmap.ico_service_hbkp;
            } else {
                return R.mipmap.ico_service_hbkp_gary;
            }
        } else if (cate == 10) {
            if (index.equals("1")) {
                return R.mipmap.ico_service_zxjj;
            } else {
                return R.mipmap.ico_service_zxjj_gary;
            }
        } else if (cate == 11) {
            if (index.equals("1")) {
                return R.mipmap.ico_service_jzwj;
            } else {
                return R.mipmap.ico_service_jzwj_gary;
            }
        } else if (cate == 12) {
            if (index.equals("1")) {
                return R.mipmap.ico_service_zg;
            } else {
                return R.mipmap.ico_service_zg_gary;
            }
        }
        return 0;
    }

    public static String formatTimeByPeriod(String tradeTime, String period) {
        //tradeTime:2018-05-1511:30-->05151130 (分钟周期)
        String chartTime = reformatDate(tradeTime, "yyyy-MM-ddHH:mm", "yyyyMMdd");
        switch (period) {
            case "M1,":
                chartTime = reformatDate(tradeTime, "yyyy-MM-ddHH:mm", "MMddHHmm");
                break;
            case "M5,":
                chartTime = reformatDate(tradeTime, "yyyy-MM-ddHH:mm", "MMddHHmm");
                break;
            case "M10,":
                chartTime = reformatDate(tradeTime, "yyyy-MM-ddHH:mm", "yyyyMMdd");
                break;
            case "M15,":
                chartTime = reformatDate(tradeTime, "yyyy-MM-ddHH:mm", "MMddHHmm");
                break;
            case "M30,":
                chartTime = reformatDate(tradeTime, "yyyy-MM-ddHH:mm", "MMddHHmm");
                break;
            case "M60,":
                chartTime = reformatDate(tradeTime, "yyyy-MM-ddHH:mm", "MMddHHmm");
                break;
            case "D,":
                chartTime = reformatDate(tradeTime, "yyyy-MM-ddHH:mm", "yyyyMMdd");
                break;
            case "W,":
                chartTime = reformatDate(tradeTime, "yyyy-MM-ddHH:mm", "yyyyMMdd");
                break;
            case "M,":
                chartTime = reformatDate(tradeTime, "yyyy-MM-ddHH:mm", "yyyyMM");
                break;
        }
        return chartTime;
    }

    /**
     * 获取PeriodIndex
     */
    public static int getPeriodIndex(String period) {
        // Any period not listed, for example "M5,", keeps the day value 1.
        int periodIndex = 1;
        switch (period) {
            case "D,":
                periodIndex = 1;
                break;
            case "W,":
                periodIndex = 2;
                break;
            case "M,":
                periodIndex = 3;
                break;
            case "M30,":
                periodIndex = 4;
                break;
            case "M60,":
                periodIndex = 5;
                break;
        }
        return periodIndex;
    }

    /**
     * Concatenates the five parts, then colours and enlarges text2 and text4; the offsets are
     * running sums of the part lengths. Example: lengths 2, 3, 4 and 1 for the first four parts
     * give spans [2, 5) and [9, 10). AbsoluteSizeSpan's int constructor takes pixels, hence dpToPx
     * for 15dp. A null part throws.
     */
    public static Spannable buildHighlightText(Context context, String text1, String text2, String text3, String text4, String text5) {
        int index1 = text1.length();
        int index2 = index1 + text2.length();
        int index3 = index2 + text3.length();
        String textAll = text1 + text2 + text3 + text4 + text5;
        Spannable sp = new SpannableString(textAll);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5151")), index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5151")), index3, (index3 + text4.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sp.setSpan(new AbsoluteSizeSpan(dpToPx(context, 15)), index1, index2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(dpToPx(context, 15)), index3, (index3 + text4.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * 根据要求保留不同的小数位数
     */
    public static String formatWithDecimals(float num, int decimal) {
        // Only 3 gives three decimals; every other value, including 2, gives two, so (1.23456f, 3)
        // prints "1.235". This local df hides the static cached one.
        DecimalFormat df = null;
        switch (decimal) {
            case 2:
                df = new DecimalFormat("#0.00");
                break;
            case 3:
                df = new DecimalFormat("#0.000");
                break;
            default:
                df = new DecimalFormat("#0.00");
        }
        return df.format(num);
    }

    /**
     * 获取日历的年月日
     */
    public static String getCalendarField(String dateFormat) {
        // Calendar.MONTH is zero-based, so October gives "9". The minute key is "mm" while the
        // others are one letter, and an unknown key returns "". Values are not zero-padded.
        String str = "";
        Calendar ca = Calendar.getInstance();
        switch (dateFormat) {
            case "Y":
                str = String.valueOf(ca.get(Calendar.YEAR));//年
                break;
            case "M":
                str = String.valueOf(ca.get(Calendar.MONTH));//月
                break;
            case "D":
                str = String.valueOf(ca.get(Calendar.DATE));//日
                break;
            case "h":
                str = String.valueOf(ca.get(Calendar.HOUR_OF_DAY));//小时
                break;
            case "mm":
                str = String.valueOf(ca.get(Calendar.MINUTE));//分
                break;
            case "s":
                str = String.valueOf(ca.get(Calendar.SECOND));//秒
                break;
        }
        return str;
    }

    /**
     * 获取当前年份
     */
    public static int getCurrentYear() {
        GregorianCalendar c = new GregorianCalendar();
        return c.get(Calendar.YEAR);
    }

    /**
     * Maps codes "1" to "9" to signal labels; anything else gets the default label, and a null
     * code throws.
     */
    public static String getSignalName(String signalType) {
        String signalName = "";
        switch (signalType) {
            case "1":
                signalName = "生死信号";
                break;
            case "2":
                signalName = "八阵图";
                break;
            case "3":
                signalName = "中线买入";
                break;
            case "4":
                signalName = "盘中云股";
                break;
            case "5":
                signalName = "云股投顾";
                break;
            case "6":
                signalName = "机会风险";
                break;
            case "7":
                signalName = "红色货币";
                break;
            case "8":
                signalName = "短线买入";
                break;
            case "9":
                signalName = "智能策略";
                break;
            default:
                signalName = "未知";
                break;
        }
        return signalName;
    }

    public static String getDataTimeYmd(JSONArray data) {
        // Uses the same fallback as getDataTime, reading data_time_ymd.
        String date = "";
        try {
            JSONObject first = (JSONObject) data.opt(0);
            date = first.getString("data_time_ymd");
        } catch (Exception er) {
            Log.e("Notification_LiveDead", "行数:995 取当前日期error:" + er.getMessage());
        }
        return date;
    }

    public static int getSuitPeopleIcon(int sign) {
        // Signs outside 1 to 6 return 0, which is not a resource id.
        int iconId = 0;
        switch (sign) {
            case 1:
                iconId = R.mipmap.img_suitpeople1;
                break;
            case 2:
                iconId = R.mipmap.img_suitpeople2;
                break;
            case 3:
                iconId = R.mipmap.img_suitpeople3;
                break;
            case 4:
                iconId = R.mipmap.img_suitpeople4;
                break;
            case 5:
                iconId = R.mipmap.img_suitpeople5;
                break;
            case 6:
                iconId = R.mipmap.img_suitpeople6;
                break;
        }
        return iconId;
    }
}
