/*
 * Strips disallowed characters from an EditText as it changes: filter type "1" keeps letters,
 * digits, @ and ., and type "2" keeps digits only. When the filtered text differs, it is written
 * back and the cursor moves to its end.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 搜索过滤
 */

public class SearchWather implements TextWatcher {
    private String filterType;
    private EditText editText;

    public SearchWather(EditText editText, String filterType) {
        this.editText = editText;
        this.filterType = filterType;
    }

    /**
     * 邮箱的正则过滤
     */

    public static String emailFilter(String str) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9@.]"; //只能输入英文字母，数字，符号@和.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();

    }

    /**
     * 数字的过滤。
     */
    public static String numberFilter(String str) throws PatternSyntaxException {
        String regEx = "[^0-9]"; //只能输入数字
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole current text, not just the changed range in s.
        String str = editText.getText().toString();
        String filtered = null;
        if (filterType.equals("1")) {  // 如果是邮箱过滤类型
            filtered = emailFilter(str.toString());
        }

        if (filterType.equals("2")) {  // 如果是数字过滤类型。
            filtered = numberFilter(str.toString());
        }



        // Writing back only when the text changed stops the onTextChanged call that setText
        // triggers from looping, because the second pass finds nothing to strip.
        if (!str.equals(filtered)) {
            editText.setText(filtered);
            editText.setSelection(filtered.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
