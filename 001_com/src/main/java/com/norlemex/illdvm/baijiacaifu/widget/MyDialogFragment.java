/*
 * Shows the dialog by adding it in a transaction committed with state loss allowed, so show still
 * works after the host has saved its state. First it resets DialogFragment's private dismissed and
 * shown-by-me flags by reflection. If those fields are missing, the error is printed and the add
 * still happens.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

public class MyDialogFragment  extends DialogFragment {
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            Field field = DialogFragment.class.getDeclaredField("mDismissed");
            field.setAccessible(true);
            field.set(this, false);
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
