/*
 * Stores four string values (a breakpoint cursor, a last id, a new cursor and an old cursor) in
 * one private preferences file named by StaticFactory.DATA_SP. Getters read a key, and setters
 * write it through one shared editor and commit it at once.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DataSharedPreferences {
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private String last_id;

    public DataSharedPreferences(Context context) {
        sp = context.getSharedPreferences(StaticFactory.DATA_SP,Context.MODE_PRIVATE);
        // This single editor serves every setter, and each setter puts one key and then commits
        // synchronously, so the value is stored before the setter returns.
        editor = sp.edit();
    }

    public String getBreakpoint_cursor() {
        // An unset key reads as an empty string.
        return sp.getString(StaticFactory.BREAKPOINT_CURSOR,"");
    }
    public String getLast_id() {
        return sp.getString(StaticFactory.LAST_ID,"");
    }

    public String getNew_cursor() {
        return sp.getString(StaticFactory.NEW_CURSOR,"");
    }

    public String getOld_cursor() {
        return sp.getString(StaticFactory.OLD_CURSOR,"");
    }

    public void setBreakpoint_cursor(String breakpoint_cursor) {
        editor.putString(StaticFactory.BREAKPOINT_CURSOR,breakpoint_cursor);
        editor.commit();
    }

    public void setLast_id(String last_id) {
        editor.putString(StaticFactory.LAST_ID,last_id);
        editor.commit();
    }

    public void setNew_cursor(String new_cursor) {
        editor.putString(StaticFactory.NEW_CURSOR,new_cursor);
        editor.commit();
    }
    public void setOld_cursor(String old_cursor) {
        editor.putString(StaticFactory.OLD_CURSOR,old_cursor);
        editor.commit();
    }
}
