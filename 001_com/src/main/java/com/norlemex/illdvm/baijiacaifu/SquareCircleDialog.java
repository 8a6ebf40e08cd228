/*
 * A dialog that shows one fixed list of option labels, picked by the item id in its arguments, and
 * hands the tapped label back to the hosting activity. newInstance stores the type, id and current
 * value in the fragment arguments, and onCreate reads them back. onCreateView builds the label
 * list and its adapter, then wires the tap handler, which reports and dismisses. onStart runs
 * after the view exists and widens the window to nearly the full screen width.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norlemex.illdvm.baijiacaifu.adapter.SquareCircleDialogAdapter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;

import java.util.ArrayList;
import java.util.List;

public class SquareCircleDialog extends DialogFragment {
    private List<String> items;
    private int type;
    private int itemId;
    private SquareCircleDialogAdapter adapter;
    private String itemValue;

    /**
     * The argument keys written here must match the ones onCreate reads. Keeping the values in the
     * arguments Bundle, not in constructor fields, lets them survive when the system recreates the
     * fragment.
     */
    public static SquareCircleDialog newInstance(int type, int id,String ItemValue) {
        SquareCircleDialog f = new SquareCircleDialog();
        Bundle args = new Bundle();
        args.putInt("mType", type);
        args.putInt("ItemId", id);
        args.putString("ItemValue",ItemValue);
        f.setArguments(args);

        return f;
    }

    public interface SelectItemListener {
        void onItemSelected(int type, String value);
    }

    /**
     * itemId picks one of five label groups, 0 to 4, and any other id leaves the list empty. The
     * adapter gets the current value so it can mark the matching row; String.valueOf turns a null
     * value into the text "null".
     */
    private void loadItems(int type, int itemId) {
        items = new ArrayList<>();
        if (itemId == 0) {
            items.add("中短线");
            items.add("中线");
            items.add("短线");
        } else if (itemId == 1) {
            items.add("所有趋势");
            items.add("上升趋势");
            items.add("下降趋势");
        } else if (itemId == 2) {
            items.add("方圆图");
            items.add("方图");
            items.add("圆图");
        } else if (itemId == 3) {
            items.add("一级");
            items.add("二级");
            items.add("三级");
            items.add("四级");
            items.add("五级");
        } else if (itemId == 4) {
            items.add("1天");
            items.add("3天");
            items.add("5天");
            items.add("8天");
            items.add("13天");
            items.add("21天");
        }
        Log.v("TAG","ItemValue2="+itemValue);
        adapter = new SquareCircleDialogAdapter(items, getActivity(), String.valueOf(itemValue));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys fall back to 1, so a dialog built without arguments would show the second
        // group.
        type = getArguments().getInt("mType", 1);
        itemId = getArguments().getInt("ItemId", 1);
        itemValue = getArguments().getString("ItemValue");
        Log.v("TAG","52="+itemValue);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_future_kline_special, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ListView lvFkSpecial = (ListView) view.findViewById(R.id.lv_fKSDialog);
        // loadItems must run before setAdapter, because it is what creates the adapter.
        loadItems(type, itemId);
        lvFkSpecial.setAdapter(adapter);
        lvFkSpecial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((SelectItemListener) getActivity()).onItemSelected(itemId, items.get(position));
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // FLAG_DIM_BEHIND is turned on below, but with dimAmount 0 nothing behind the dialog is
        // darkened.
        params.dimAmount = 0f;
        // The width is the display width in pixels less 20 dp, converted by myUntils.dpToPx.
        params.width = window.getWindowManager().getDefaultDisplay().getWidth()
                - myUntils.dpToPx(getActivity(), 20);
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }
}
