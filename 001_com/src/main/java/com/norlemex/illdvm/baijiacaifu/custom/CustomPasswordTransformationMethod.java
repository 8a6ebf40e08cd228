/*
 * Masks text by reporting the first character of maskChar at every position while keeping the
 * source length.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class CustomPasswordTransformationMethod extends PasswordTransformationMethod {

    /**
     * Must hold at least one character before masked text is read, since charAt takes its first
     * character.
     */
    String maskChar;

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new PasswordCharSequence(source);
    }

    private class PasswordCharSequence implements CharSequence {

        private CharSequence source;

        public PasswordCharSequence(CharSequence source) {
            this.source = source;
        }

        public char charAt(int index) {
            return maskChar.charAt(0);
        }

        public int length() {
            return source.length();
        }

        public CharSequence subSequence(int start, int end) {
            // Slices stay masked because the cut source is wrapped again.
            return new PasswordCharSequence(source.subSequence(start, end));
        }

    }
}
