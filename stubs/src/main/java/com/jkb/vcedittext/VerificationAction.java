// Stand-in for com.jkb.vcedittext.VerificationAction: the listener interface of a VerificationCodeEditText.
package com.jkb.vcedittext;

public interface VerificationAction {
    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        void onInputCompleted(CharSequence s);
    }
}
