// Stand-in for org.calravio.ycvideoplayerlib.dialog.ChangeClarityDialog (the bundled video player): a dialog listing the clarities; reports the picked one.
package org.calravio.ycvideoplayerlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.calravio.ycvideoplayerlib.inter.listener.OnClarityChangedListener;

import java.util.List;

/**
 * The library's dialog also overrides onBackPressed to call onClarityNotChanged before dismissing;
 * here the back key dismisses without telling the listener.
 */
public class ChangeClarityDialog extends Dialog {
    private final LinearLayout mLinearLayout;
    private int mCurrentCheckedIndex;
    private OnClarityChangedListener mListener;

    public ChangeClarityDialog(Context context) {
        super(context);
        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setGravity(Gravity.CENTER);
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onClarityNotChanged();
                dismiss();
            }
        });
        setContentView(mLinearLayout);
    }

    public void setClarityGrade(List<String> items, int defaultChecked) {
        mCurrentCheckedIndex = defaultChecked;
        mLinearLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView itemView = new TextView(getContext());
            itemView.setTag(i);
            itemView.setText(items.get(i));
            itemView.setSelected(i == defaultChecked);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int checkIndex = (int) v.getTag();
                    if (checkIndex != mCurrentCheckedIndex) {
                        for (int j = 0; j < mLinearLayout.getChildCount(); j++) {
                            mLinearLayout.getChildAt(j).setSelected(checkIndex == j);
                        }
                        if (mListener != null) mListener.onClarityChanged(checkIndex);
                        mCurrentCheckedIndex = checkIndex;
                    } else if (mListener != null) {
                        mListener.onClarityNotChanged();
                    }
                    dismiss();
                }
            });
            mLinearLayout.addView(itemView);
        }
    }

    public void setOnClarityChangedListener(OnClarityChangedListener listener) {
        mListener = listener;
    }
}
