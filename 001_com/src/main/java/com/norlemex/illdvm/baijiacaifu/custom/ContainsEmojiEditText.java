/*
 * EditText that undoes any insertion of two or more characters containing a character outside its
 * allowed set. It restores the text from before the change and shows a toast. beforeTextChanged
 * snapshots the text, and onTextChanged checks only the inserted slice. ignoreChange stops the
 * restoring setText from being checked again.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 屏蔽表情的EditText
 *
 * 原理：
 * Unicode编码的最高位FFFF(xxxx xxxx xxxx xxxx)一般为空(ox0000)，
 * 而emoji表情特殊，最高位会出现(Dxxxx 或者 0xFxxxx)，截取最高位进行emoji表情限制
 */
@SuppressLint("AppCompatCustomView")
public class ContainsEmojiEditText extends EditText {
    private String previousText; //用户操作前的文本
    private int lastSelectionEnd; // 上一次选择的光标位置
    private Context context;
    /**
     * Set just before setText(previousText); the nested beforeTextChanged skips the snapshot, and
     * the nested onTextChanged clears the flag and returns.
     */
    private boolean ignoreChange; // 忽略变化标识

    public ContainsEmojiEditText(final Context context) {
        super(context);
        this.context = context;
        installEmojiFilter();
    }

    public ContainsEmojiEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        installEmojiFilter();
    }

    public ContainsEmojiEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        installEmojiFilter();
    }

    /** 是否包含有非法字符（即Emoji表情符）*/
    public static boolean containsEmoji(final String source) {
        for (int i = 0; i < source.length(); i++) {
            final char hs = source.charAt(i);
            if (!isValidChar(hs)) return true;
        }
        return false;
    }

    /** 安装表情过滤器 */
    private void installEmojiFilter() {
        // 当输入框初始化时记录其内容和光标位置
        lastSelectionEnd = getSelectionEnd();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                if (ignoreChange) {
                    ignoreChange = false;
                    return;
                }

                // Only pure insertions are checked; deletions and replacements pass.
                if (before != 0)
                    return; // 屏蔽退格等操作，只拒绝用户输入的Emoji表情符

                // An emoji outside the basic plane takes at least two units, so one-unit inserts
                // are skipped.
                if (count < 2)
                    return; // 屏蔽单个字符输入和"N+预测输入"

                // Inserted text starts at the change position. Example:
                // start 5 and one emoji of 2 units gives s[5, 7).
                if (containsEmoji(s.subSequence(start, start + count).toString())) {
                    ignoreChange = true;
                    Toast.makeText(ContainsEmojiEditText.this.context, "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                    // The cursor goes to the end of the restored text, not back to
                    // lastSelectionEnd.
                    setText(previousText);
                    // 重新设置光标
                    final Editable etext = getText();
                    if (etext instanceof Spannable) {
                        Selection.setSelection((Spannable) etext, etext.length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                if (ignoreChange)
                    return;

                // 当输入框变化前记录其内容和光标位置
                lastSelectionEnd = getSelectionEnd();
                previousText = s.toString();
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });
    }

    /** 判断是否为合法字符 */
    private static boolean isValidChar(final char c) {
        // A char is one UTF-16 unit, so the rejected values are the controls below 0x20 other than
        // NUL, tab, LF and CR, the surrogates 0xD800 to 0xDFFF, and 0xFFFE and 0xFFFF. Example:
        // U+1F600 is stored as 0xD83D 0xDE00, and the first unit fails.
        if ((c == 0x0) || (c == 0x9) || (c == 0xA) || (c == 0xD)
                || ((c >= 0x20) && (c <= 0xD7FF))
                || ((c >= 0xE000) && (c <= 0xFFFD))
                || ((c >= 0x10000) && (c <= 0x10FFFF))) {// 判断是否为合法字符
            return true;
        }
        return false;
    }
}
