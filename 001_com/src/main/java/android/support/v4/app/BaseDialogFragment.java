/*
 * Replaces DialogFragment's show with a plain add transaction on the given manager. The commit is
 * allowed to run even after the host has saved its state.
 */
package android.support.v4.app;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 对话框基类：show 在页面保存状态之后调用也不抛异常（commitAllowingStateLoss），此时对话框不随页面恢复。
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
