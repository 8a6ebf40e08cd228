/*
 * Drives an in-app keyboard bound to one EditText, using views that must already exist in the
 * given activity's layout. The constructor builds a letter board and a number board from XML,
 * shows the number board first, and routes key presses to a listener. That listener edits the
 * field's text at the cursor, moves the cursor, switches boards or hides the panel. letterMode and
 * upperCase are shared between the listener and the public switch methods. Once the letter keys
 * are capitalized they stay capitalized for the life of this object, since nothing here lowercases
 * them.
 */
package com.norlemex.illdvm.baijiacaifu.mykeyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norlemex.illdvm.baijiacaifu.R;

import java.util.List;

public class mKeyBoardUtil {


    private Activity activity;
    //上下文
    private Context context;
    //控件
    private EditText editText;
    //键盘布局
    private RelativeLayout keyboardLayout;
    //字母面板，数字面板
    private Keyboard letterKeyboard, numberKeyboard;
    private KeyboardView keyboardView;
    private TextView letterTab, numberTab;
    //是否是数字键盘
    public boolean letterMode = true;
    /**
     * Guards capitalizeLetterKeys; it is set to true after the first conversion so key codes are
     * never shifted twice.
     */
    public boolean upperCase = false;

    public mKeyBoardUtil(Activity activity, Context context, EditText editText) {
        this.activity = activity;
        this.context = context;
        this.editText = editText;
        this.keyboardLayout = (RelativeLayout) activity.findViewById(R.id.rela_keyboard);
        this.letterTab = (TextView) activity.findViewById(R.id.txt_zimu);
        this.numberTab = (TextView) activity.findViewById(R.id.txt_shuzi);
        this.letterKeyboard = new Keyboard(context, R.xml.letter);
        this.numberKeyboard = new Keyboard(context, R.xml.number);
        this.keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_views);
        //是否是数字面板
        this.keyboardView.setKeyboard(numberKeyboard);

        this.keyboardView.setEnabled(true);

        this.keyboardView.setPreviewEnabled(false);
        this.keyboardView.setOnKeyboardActionListener(keyActionListener);
    }

    private KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            // Every edit and cursor move below works from the selection start.
            int start = editText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_CANCEL) {//键盘取消键
                hideKeyboard();
                return;
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {//键盘删除键
                // Removes the character before the cursor; nothing happens at position 0 or on
                // empty text.
                if (editable != null && editable.length() > 0) {
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                }
                return;
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {//键盘切换字典键
                if (letterMode) {
                    letterMode = false;
                    capitalizeLetterKeys();
                    upperCase = true;
                    letterTab.setBackgroundColor(ContextCompat.getColor(context, R.color.keyboardbg));
                    letterTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardmenutextselcolor));
                    numberTab.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    numberTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor));
                    keyboardView.setKeyboard(letterKeyboard);
                } else {
                    letterMode = true;
                    letterTab.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    letterTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardtextcolor));
                    numberTab.setBackgroundColor(ContextCompat.getColor(context, R.color.keyboardbg));
                    numberTab.setTextColor(ContextCompat.getColor(context, R.color.keyboardmenutextselcolor));
                    keyboardView.setKeyboard(numberKeyboard);
                }
                return;
            } else if (primaryCode == 57419) { //KEYCODE_ARROW_LEFT
                if (start > 0) {
                    editText.setSelection(start - 1);
                }
                return;
            } else if (primaryCode == 57421) { //KEYCODE_ARROW_RIGHT
                if (start < editText.length()) {
                    editText.setSelection(start + 1);
                }
                return;
            } else if (primaryCode == -103) {
                editable.insert(start, "600");
            } else if (primaryCode == -104) {
                editable.insert(start, "688");
            } else if (primaryCode == -105) {
                editable.insert(start, "300");
            } else if (primaryCode == -106) {
                editable.insert(start, "002");
            } else if (primaryCode == -107) {
                editable.insert(start, "000");
            } else if (primaryCode == -108) {
                editable.insert(start, "00");
            } else if (primaryCode == -101) {
                editText.setText("");
            } else if (primaryCode == -102) {
                hideKeyboard();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            } else {
                // Any other code is taken as a character code, e.g. 97 inserts "a".
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }

        public void onPress(int primaryCode) {
        }

        public void onRelease(int primaryCode) {
        }

        public void onText(CharSequence text) {
        }

        public void swipeDown() {
        }

        public void swipeLeft() {
        }

        public void swipeRight() {
        }

        public void swipeUp() {
        }
    };

    //判断字母切换大小写
    private void capitalizeLetterKeys() {
        // Uppercases only keys whose label passes isLetter and lowers their first code by 32, the
        // ASCII gap between the two cases, e.g. 97 'a' becomes 65 'A'.
        List<Keyboard.Key> keyList = letterKeyboard.getKeys();
        if (!upperCase) {
            for (Keyboard.Key key : keyList) {
                if (key.label != null && isLetter(key.label.toString())) {
                    key.label = key.label.toString().toUpperCase();
                    key.codes[0] = key.codes[0] - 32;
                }
            }
        }
    }

    //判断输入的是否为字母
    private boolean isLetter(String str) {
        String wordStr = "abcdefghijklmnopqrstuvwxyz";
        // A substring test, so "x" and "xyz" match but "ba" does not.
        if (wordStr.contains(str.toLowerCase())) {
            return true;
        }
        return false;
    }

    public void hideKeyboard() {
        // Only a VISIBLE panel is hidden; an INVISIBLE one is left unchanged.
        int vis = keyboardLayout.getVisibility();
        if (vis == View.VISIBLE) {
            keyboardLayout.setVisibility(View.GONE);
            keyboardView.setVisibility(View.GONE);
        }
    }

    public void showKeyboard() {
        int vis = keyboardLayout.getVisibility();
        if (vis == View.GONE || vis == View.INVISIBLE) {
            keyboardLayout.setVisibility(View.VISIBLE);
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets only the flag: 1 clears letterMode, matching the letter board, and 2 sets it. The shown
     * board and the tab colours are not touched, and other values do nothing.
     */
    public void updateLetterMode(int types) {
        switch (types) {
            case 1:
                if (letterMode) {
                    letterMode = false;
                }
                break;
            case 2:
                if (!letterMode) {
                    letterMode = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 1 shows the letter board, capitalizing it first, and 2 shows the number board; other values
     * do nothing. Neither case updates letterMode or the tabs, which updateLetterMode and the
     * mode-change key handle separately.
     */
    public void switchKeyboard(int types) {
        switch (types) {
            case 1:
                if (keyboardView.getKeyboard() != letterKeyboard) {
                    //如果面板设置数字的，那么点击键盘切换按钮变成键盘为字母的时候，需要将字母键做大小写转换，然后再切换字母面板
                    capitalizeLetterKeys();
                    upperCase = true;
                    keyboardView.setKeyboard(letterKeyboard);
                }
                break;
            case 2:
                if (keyboardView.getKeyboard() != numberKeyboard) {
                    keyboardView.setKeyboard(numberKeyboard);
                }
                break;
            default:
                break;
        }
    }

}
