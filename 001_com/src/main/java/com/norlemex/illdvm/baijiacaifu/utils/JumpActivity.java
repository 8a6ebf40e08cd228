/*
 * Starts a caller-given activity class with an explicit intent that carries stock details as
 * bundle extras. Each method builds a Bundle, attaches it to the intent and calls startActivity on
 * the passed context. The JumpDiagnosisStockDetailActivity overloads write one key set
 * (security_id, symbol, color, type) and differ only in which of the later extras the caller
 * supplies. JumpFromStockDetailToKLineMain writes a different set, with keys such as SecurityID
 * and kType, and the started activity must read the same keys.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class JumpActivity {

    /**
     * 诊股股票详情页
     */
    public static void JumpDiagnosisStockDetailActivity(Context context, Class<?> cls, String SecurityID, String SecurityName, String tColor, int ChartType) {
        // This overload doesn't take the later extras, so it fills them with defaults: index 0, a
        // list holding one space, and the red point off.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("security_id", SecurityID);
        bundle.putString("symbol", SecurityName);
        bundle.putString("color", tColor);
        bundle.putInt("type", ChartType);
        bundle.putInt("CharacteristicIndex", 0);
        bundle.putString("CharacteristicIndexList", " ");
        bundle.putBoolean("isVisibleRedPoint", false);
        intent.setClass(context, cls);
        intent.putExtras(bundle);
        // The context should be an Activity, since no new-task flag is added to the intent.
        context.startActivity(intent);
    }

    /**
     * 跳转行情详情页
     */
    public static void JumpFromStockDetailToKLineMain(Context context, Class<?> classes, String SecurityID, int KTpye
            , String NewValue, String PreValue, String ParCiVal, String SecurityName, String tColor, String NowDateTime, int CharacteristicIndex
            , String CharacteristicIndexList, boolean isVisibleRedPoint, String StockType) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // These keys differ from the diagnosis overloads' keys (for example SecurityID instead of
        // security_id), so a screen that reads one set won't find values written under the other.
        bundle.putString("SecurityID", SecurityID);
        bundle.putInt("kType", KTpye);
        bundle.putString("newValue", NewValue);
        bundle.putString("preValue", PreValue);
        // Every percent sign is removed from ParCiVal, so "2.35%" becomes "2.35". ParCiVal must be
        // non-null, or indexOf throws a NullPointerException.
        bundle.putString("preValue2"
                , ParCiVal.indexOf("%") != -1 ? ParCiVal.replace("%", "") : ParCiVal);
        bundle.putString("SecurityName", SecurityName);
        bundle.putString("tColor", tColor);
        bundle.putString("nowDTime", NowDateTime);
        bundle.putInt("CharacteristicIndex", CharacteristicIndex);
        bundle.putString("CharacteristicIndexList", CharacteristicIndexList);
        bundle.putBoolean("isVisibleRedPoint", isVisibleRedPoint);
        bundle.putString("StockType", StockType);
        intent.setClass(context, classes);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 诊股股票详情页
     */
    public static void JumpDiagnosisStockDetailActivity(Context context, Class<?> cls, String SecurityID, String SecurityName, String tColor, int ChartType, int CharacteristicIndex, String CharacteristicIndexList) {
        // Works like the six-argument overload, except that the caller sets CharacteristicIndex
        // and CharacteristicIndexList; the red point stays off.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("security_id", SecurityID);
        bundle.putString("symbol", SecurityName);
        bundle.putString("color", tColor);
        bundle.putInt("type", ChartType);
        bundle.putInt("CharacteristicIndex", CharacteristicIndex);
        bundle.putString("CharacteristicIndexList", CharacteristicIndexList);
        bundle.putBoolean("isVisibleRedPoint", false);
        intent.setClass(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * This is the only overload in which the caller chooses isVisibleRedPoint.
     */
    public static void JumpDiagnosisStockDetailActivity(Context context, Class<?> cls, String SecurityID, String SecurityName, String color, int ChartType, int CharacteristicIndex, String CharacteristicIndexList, boolean isVisibleRedPoint) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("security_id", SecurityID);
        bundle.putString("symbol", SecurityName);
        bundle.putString("color", color);
        bundle.putInt("type", ChartType);
        bundle.putInt("CharacteristicIndex", CharacteristicIndex);
        bundle.putString("CharacteristicIndexList", CharacteristicIndexList);
        bundle.putBoolean("isVisibleRedPoint", isVisibleRedPoint);
        intent.setClass(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 诊股股票详情页
     */
    public static void JumpDiagnosisStockDetailActivity(Context context, Class<?> cls, String SecurityID, String SecurityName, String tColor, int ChartType, int CharacteristicIndex, String CharacteristicIndexList, String extra) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("security_id", SecurityID);
        bundle.putString("symbol", SecurityName);
        bundle.putString("color", tColor);
        bundle.putInt("type", ChartType);
        bundle.putInt("CharacteristicIndex", CharacteristicIndex);
        bundle.putString("CharacteristicIndexList", CharacteristicIndexList);
        // Adds a list_param extra that the other overloads don't write; the red point stays off.
        bundle.putString("list_param",extra);
        bundle.putBoolean("isVisibleRedPoint", false);
        intent.setClass(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
