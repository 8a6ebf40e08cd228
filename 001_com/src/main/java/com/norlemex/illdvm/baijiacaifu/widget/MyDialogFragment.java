package com.norlemex.illdvm.baijiacaifu.widget;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class MyDialogFragment  extends DialogFragment {
    @Override
    public void show(FragmentManager manager, String tag) {
        // Errors from this reflection are only printed; the dialog is still added below.
        try {
            Class dialogfragment = Class.forName("androidx.fragment.app.DialogFragment");
            Constructor<?> constructor = dialogfragment.getConstructor();
            Object dismiss = this;
            Field field = dialogfragment.getDeclaredField("mDismissed");
            field.setAccessible(true);
            field.set(dismiss, false);
            Field shown = dialogfragment.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(dismiss,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // Allowing state loss avoids an exception when the dialog is shown after the host saved
        // its state. In that case the dialog is not restored along with it.
        transaction.commitAllowingStateLoss();
    }
}
