// Stand-in for com.bigkoo.pickerview.view.OptionsPickerView (Android-PickerView): keeps its options and selection, shows them in a dialog list, and hands a picked option to its listeners.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder mPickerOptions;
    private List<T> mOptions1Items = new ArrayList<>();
    private int option1;
    private Dialog mDialog;

    public OptionsPickerView(OptionsPickerBuilder pickerOptions) {
        mPickerOptions = pickerOptions;
        option1 = pickerOptions.option1;
    }

    public void setPicker(List<T> optionsItems) {
        mOptions1Items = optionsItems == null ? new ArrayList<T>() : optionsItems;
        if (option1 >= mOptions1Items.size()) option1 = 0;
    }

    public void setSelectOptions(int option1) {
        this.option1 = option1;
        if (mPickerOptions.optionsSelectChangeListener != null) {
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(option1, 0, 0);
        }
    }

    /**
     * A plain list in a dialog replaces the library's wheel picker. A tap selects, reports and
     * closes at once, where the library waits for its confirm button. Options two and three are
     * always reported as 0.
     */
    public void show() {
        ListView listView = new ListView(mPickerOptions.context);
        listView.setAdapter(new ArrayAdapter<>(mPickerOptions.context, android.R.layout.simple_list_item_1, mOptions1Items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectOptions(position);
                returnData(view);
                dismiss();
            }
        });
        mDialog = new Dialog(mPickerOptions.context);
        mDialog.setTitle(mPickerOptions.textContentTitle);
        mDialog.setContentView(listView);
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) mDialog.dismiss();
    }

    public void returnData(View clickView) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(option1, 0, 0, clickView);
        }
    }
}
