/*
 * Colours TextViews by the sign of a change string, after stripping "###" and "%", with one colour
 * for rises, one for falls and grey otherwise. Also looks up a buy flag in a feature list that
 * Gson reads from SharedPreferences on every call.
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;

import java.util.List;

public class otherUntils {
    /**
     * 设置涨跌字的颜色
     *
     * @param view
     * @param changeText
     */
    public static void setChangeTextColor(TextView view, String changeText) {
        // Zero counts as a rise here; the grey branch is reached only when the text parses to NaN.
        // Text that is not a number throws NumberFormatException.
        if (Float.parseFloat(changeText.replace("###", "").replace("%", "")) >= 0) {
            view.setTextColor(Color.parseColor("#f06b68"));//涨
        } else if (Float.parseFloat(changeText.replace("###", "").replace("%", "")) < 0) {
            view.setTextColor(Color.parseColor("#46b888"));//跌
        } else {
            view.setTextColor(Color.parseColor("#888888"));
        }
    }

    /**
     * 设置多TextView的涨跌颜色
     *
     * @param viewList
     * @param changeText
     */
    public static void setChangeTextColors(List<TextView> viewList, String changeText) {
        for (int i = 0; i < viewList.size(); i++) {
            TextView view = viewList.get(i);
            // Unlike setChangeTextColor, zero gets grey here; the string is parsed again for each
            // view.
            if (Float.parseFloat(changeText.replace("###", "").replace("%", "")) > 0) {
                view.setTextColor(Color.parseColor("#f06b68"));//涨
            } else if (Float.parseFloat(changeText.replace("###", "").replace("%", "")) < 0) {
                view.setTextColor(Color.parseColor("#46b888"));//跌
            } else {
                view.setTextColor(Color.parseColor("#888888"));
            }
        }
    }

    /**
     * 判断指定的特征指标是否有买入信号
     *
     * @param sharedPreferences
     * @param charFeatureIndex
     * @return
     */
    public static boolean hasBuySignal(SharedPreferences sharedPreferences, int charFeatureIndex) {
        boolean isHasBuySign = false;
        Gson gson = new Gson();
        // A missing key gives "", which Gson turns into null, so the method returns false.
        String featureString = sharedPreferences.getString("CharacteristicIndexInfo", "");
        List<KLineCharacteristicIndex> featureList = gson.fromJson(featureString, new TypeToken<List<KLineCharacteristicIndex>>() {
        }.getType());
        if (featureList == null) {
            return isHasBuySign;
        }
        for (KLineCharacteristicIndex feature : featureList) {
            // The first entry with a matching index decides: any nonzero isBuy means a signal, and
            // no match leaves false.
            if (feature.getIndex() == charFeatureIndex) {
                int buy = feature.isBuy();
                isHasBuySign = buy != 0;
                break;
            }
        }
        return isHasBuySign;
    }
}
