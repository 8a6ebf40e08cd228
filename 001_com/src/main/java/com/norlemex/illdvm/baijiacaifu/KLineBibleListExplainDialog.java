package com.norlemex.illdvm.baijiacaifu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;

/**
 * Explanation for one K-line pattern category, opened from the explain button of
 * KLineBibleList2Activity. It is handed only the category id ("class_id") and shows that; no
 * request is sent for it.
 */
public class KLineBibleListExplainDialog extends DialogFragment {

    private String classId;   //分类ID

    public static KLineBibleListExplainDialog newInstance(String classId) {
        KLineBibleListExplainDialog dialog = new KLineBibleListExplainDialog();
        Bundle bundle = new Bundle();
        bundle.putString("class_id", classId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classId = getArguments().getString("class_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.dialog_kline_bible_explain, container, false);
        TextView classIdView = view.findViewById(R.id.txt_kbl_explain_classId);
        classIdView.setText(classId);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Same width as the item dialog: the screen width less 30dp, with the content behind it dimmed.
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth() - myUntils.dpToPx(getActivity(), 30);
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
    }
}
