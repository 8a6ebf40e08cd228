/*
 * An EditText that reports the back key to a listener while the soft keyboard is up: onKeyPreIme
 * sees the back key's release before the input method does, then calls whatever listener
 * setOnKeyBoardHideListener stored.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class ZWXEditText extends EditText {
         public ZWXEditText(Context context) {
                   super(context);
         }

         /**
          * On back release, super runs first, then the listener, and false is returned so the
          * event still goes on to the input method and closes the keyboard; every other key goes
          * to super unchanged.
          */
         public boolean onKeyPreIme(int keyCode, KeyEvent event) {
                   if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            super.onKeyPreIme(keyCode, event);
                            if (keyBoardHideListener != null) {
                                     keyBoardHideListener.onKeyBoardHide(keyCode, event);
                            }
                            return false;
                   } else
                            return super.onKeyPreIme(keyCode, event);
         }

         public interface OnKeyBoardHideListener {
                   void onKeyBoardHide(int keyCode, KeyEvent event);
         }

         /**
          * May stay null; onKeyPreIme checks before calling it.
          */
         OnKeyBoardHideListener keyBoardHideListener;

         public void setOnKeyBoardHideListener(OnKeyBoardHideListener l) {
                   keyBoardHideListener = l;
         }

         public ZWXEditText(Context context, AttributeSet attrs) {
                   super(context, attrs);
         }

         public ZWXEditText(Context context, AttributeSet attrs, int defStyle) {
                   super(context, attrs, defStyle);
         }
}
