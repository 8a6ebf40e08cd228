/*
 * Finishes itself as soon as it is created, and overridePendingTransition(0,0) suppresses the
 * closing animation, so launching it shows nothing.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class FinishActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
        overridePendingTransition(0,0);
    }
}
