/*
 * Bottom dialog that offers a fixed list of integer choices for one row of
 * FutureKLineSpecialActivity. newInstance stores the variant type, row index and current value as
 * arguments, and onCreate reads them back. onCreateView builds the choice list for that row and
 * type. A tap sends the row index and the chosen integer to the host activity, which must
 * implement SelectItemListener, and then closes the dialog.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norlemex.illdvm.baijiacaifu.adapter.FutureKLineSpecialDialogAdapter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;

import java.util.ArrayList;
import java.util.List;

public class FutureKLineSpecialDialog extends DialogFragment {

    private int type;
    private int itemId;
    private int itemValue;
    private List<Integer> values;
    private FutureKLineSpecialDialogAdapter adapter;

    public interface SelectItemListener {
        void onItemValueSelected(int itemId, int itemValue);
    }

    // args: type, item position, currently selected value
    public static FutureKLineSpecialDialog newInstance(int... args) {
        FutureKLineSpecialDialog fragment = new FutureKLineSpecialDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("mType", args[0]);
        bundle.putInt("ItemId", args[1]);
        bundle.putInt("ItemValue", args[2]);

        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupValues(int type, int position) {
        int unit = 0;
        values = new ArrayList<>();
        // Row 0 offers day counts (unit 1). Row 1 offers 5–50 for type 1 or 50–99 otherwise. Any
        // other row offers 50–90; both of these use unit 2.
        if (position == 0) {
            values.add(1);
            values.add(2);
            values.add(3);
            values.add(5);
            unit = 1;
        } else if (position == 1) {
            if (type == 1) {
                values.add(5);
                values.add(10);
                values.add(15);
                values.add(20);
                values.add(30);
                values.add(40);
                values.add(50);
            } else {
                values.add(50);
                values.add(60);
                values.add(70);
                values.add(80);
                values.add(90);
                values.add(99);
            }
            unit = 2;
        } else {
            values.add(50);
            values.add(60);
            values.add(70);
            values.add(80);
            values.add(90);
            unit = 2;
        }
        // The adapter receives the unit code and the current value as text, so itemValue must be
        // read before this runs.
        adapter = new FutureKLineSpecialDialogAdapter(values, getActivity(), unit, String.valueOf(itemValue));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("mType", 1);
        itemId = getArguments().getInt("ItemId", 1);
        itemValue = getArguments().getInt("ItemValue", 1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_future_kline_special, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ListView listView = (ListView) view.findViewById(R.id.lv_fKSDialog);
        // The list and adapter have to be built before setAdapter, because the adapter field is
        // created inside setupValues.
        setupValues(type, itemId);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ((SelectItemListener) getActivity()).onItemValueSelected(itemId, values.get(i));
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams metrics = window.getAttributes();
        // Dim amount 0 together with FLAG_DIM_BEHIND keeps the dim flag set while leaving the
        // background visually undimmed.
        metrics.dimAmount = 0;
        Display display = window.getWindowManager().getDefaultDisplay();
        // The dialog spans the screen width minus 20 dp, which is converted to pixels for the
        // current display.
        metrics.width = display.getWidth() - myUntils.dpToPx(getActivity(), 20.0F);
        metrics.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes((WindowManager.LayoutParams) metrics);
    }
}
