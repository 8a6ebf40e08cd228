/*
 * A dialog for setting one line's value, limited to 1 to 999, and choosing its color from a
 * 30-color grid. newInstance packs the line number, starting value and color into arguments,
 * onCreate reads them back, onCreateView binds the controls, and onViewCreated fills in the value
 * and builds the grid models. Plus, minus and OK clicks check the typed text first. OK passes the
 * value and chosen color to the host activity through GetSetttingValueListener, then dismisses.
 * The panel's top margin switches between 600 and 200 pixels as the keyboard hides and shows.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlemex.illdvm.baijiacaifu.adapter.ZWXSettingAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.ZWXSettingDialogAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.model.ZWXSettingDialogModel;
import com.norlemex.illdvm.baijiacaifu.mykeyboard.SoftKeyBoardListener;

import java.util.ArrayList;
import java.util.List;

public class ZWXSettingFragmentDialog extends DialogFragment implements View.OnClickListener {
    /**
     * lineNumber comes from the "zwxName" argument. It labels the dialog and serves as a 1-based
     * palette index when the given color is not in the palette; initialValue is the value first
     * shown in the field.
     */
    private int lineNumber,initialValue;
    /**
     * The color passed in, compared by exact string match against palette entries to choose the
     * starting selection.
     */
    private String colorHex;
    private LinearLayout mainLayout;
    private TextView lineNameText,cancelText,okText;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private ImageButton minusButton,addButton;
    private EditText valueInput;
    private RecyclerView colorList;
    private List<ZWXSettingDialogModel> colorModels;

    private ZWXSettingDialogAdapter colorAdapter;

    /**
     * Thirty colors shown six per row. The order matters, because the fallback in onViewCreated
     * picks entry lineNumber-1.
     */
    private String[] colorPalette = new String[]{
                "#FF0000",//红
                "#ffd400",//黄
                "#00ff00",//绿
                "#00ffff",//青
                "#0000ff",//蓝
                "#ff00ff",//紫
                "#e62e2e",
                "#e6c72e",
                "#2ee62e",
                "#2ee6e6",
                "#2e2ee6",
                "#e52ee6",
                "#cc5252",
                "#ccb852",
                "#52cc52",
                "#52cccc",
                "#5252cc",
                "#cc52cc",
                "#b36b6b",
                "#b3a76b",
                "#6bb36b",
                "#6bb3b3",
                "#6b6bb3",
                "#b36bb3",
                "#997a7a",
                "#99947a",
                "#7a997a",
                "#7a9999",
                "#7a7a99",
                "#997a99"
            };

    // 1000 means no color selected yet
    private int previousSelection = 1000;
    /**
     * The index into colorModels whose color OK reports. It starts at the 1000 sentinel and gets a
     * real index in onViewCreated.
     */
    private int selection = 1000;
    /**
     * Set by the first tap on the value field so that tap raises the panel only once; the keyboard
     * callbacks still move it afterwards.
     */
    private boolean marginAdjusted = false;

    /**
     * Values go through the arguments bundle, which the fragment keeps when it is recreated. The
     * keys must match those read in onCreate.
     */
    public static ZWXSettingFragmentDialog newInstance(int zwxName, int zwxValue, String zwxColor){
        ZWXSettingFragmentDialog dialog = new ZWXSettingFragmentDialog();
        Bundle args = new Bundle();
        args.putInt("zwxName", zwxName);
        args.putInt("zwxValue", zwxValue);
        args.putString("zwxColor", zwxColor);
        dialog.setArguments(args);
        return dialog;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgbtn_zwxAdd:
                // Empty text is rejected before Integer.parseInt, which cannot parse it.
                if ("".equals(valueInput.getText().toString())){
                    MyToast.showToast(getActivity(), 0, "不能为空!", 0);
                    break;
                }
                int value1 = Integer.parseInt(valueInput.getText().toString());
                // At 999 or above the field is clamped instead of incremented; for example, 998
                // becomes 999, and 999 stays 999 with a toast.
                if(value1 >= 999){
                    valueInput.setText("999");
                    MyToast.showToast(getActivity(), 0, "不能大于999", 0);
                }else{
                    int vvv = value1+1;
                    valueInput.setText(String.valueOf(vvv));
                    // Moves the cursor to the end of the new digits so further typing appends.
                    valueInput.setSelection(String.valueOf(valueInput.getText().toString()).length());
                }
                break;
            case R.id.imgbtn_zwxMinus:
                if ("".equals(valueInput.getText().toString())){
                    MyToast.showToast(getActivity(), 0, "不能为空!", 0);
                    break;
                }
                int value2 = Integer.parseInt(valueInput.getText().toString());
                // This mirrors the plus button: at 1 or below the field is clamped to 1, so 2
                // becomes 1, and 1 stays 1 with a toast.
                if (value2 <= 1){
                    valueInput.setText("1");
                    MyToast.showToast(getActivity(), 0, "不能小于1", 0);
                }else{
                    int vvv = value2-1;
                    valueInput.setText(String.valueOf(vvv));
                    valueInput.setSelection(String.valueOf(valueInput.getText().toString()).length());
                }
                break;
            case R.id.txt_zwxDialogCancle: //取消
                dismiss();
                break;
            case R.id.txt_zwxDialogOK: //确定
                if(!("".equals(valueInput.getText().toString()))){
                    // Only values from 1 to 999 inclusive are accepted, which covers numbers typed
                    // directly into the field rather than set by the buttons.
                    if (Integer.parseInt(valueInput.getText().toString()) > 999 || Integer.parseInt(valueInput.getText().toString()) < 1){
                        MyToast.showToast(getActivity(), 0, "不能小于1或大于999!", 0);
                    }else{
                        ((GetSetttingValueListener)getActivity()).onValueConfirmed(Integer.parseInt(valueInput.getText().toString()), colorModels.get(selection).getZwxColor());
                        dismiss();
                    }
                }else{
                    MyToast.showToast(getActivity(), 0, "不能为空!", 0);
                }

                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses a full-screen, title-less black theme for the dialog window.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
        prefs = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        prefsEditor = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        // These reads depend on the arguments set by newInstance; a dialog built another way has
        // no arguments to read.
        lineNumber = getArguments().getInt("zwxName");
        initialValue = getArguments().getInt("zwxValue");
        colorHex = getArguments().getString("zwxColor");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_zwx_setting_dialog, container, false);
        mainLayout = (LinearLayout)rootView.findViewById(R.id.linear_zwxdialog_main);
        lineNameText = (TextView)rootView.findViewById(R.id.txt_zwxName);
        minusButton = (ImageButton)rootView.findViewById(R.id.imgbtn_zwxMinus);
        minusButton.setOnClickListener(this);
        valueInput = (EditText)rootView.findViewById(R.id.edit_zwxValue);
        addButton = (ImageButton)rootView.findViewById(R.id.imgbtn_zwxAdd);
        addButton.setOnClickListener(this);
        cancelText = (TextView)rootView.findViewById(R.id.txt_zwxDialogCancle);
        cancelText.setOnClickListener(this);
        okText = (TextView)rootView.findViewById(R.id.txt_zwxDialogOK);
        okText.setOnClickListener(this);

        // Clearing focus together with the ALWAYS_HIDDEN soft-input mode keeps the keyboard closed
        // when the dialog opens.
        valueInput.clearFocus();

        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getDialog().getWindow().setBackgroundDrawableResource(R.mipmap.img_landscape_set_bg);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The parent must be a RelativeLayout for this cast to work. The panel starts 600 pixels
        // down and is lifted to 200 while typing.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mainLayout.getLayoutParams();
        params.topMargin = 600;
        mainLayout.setLayoutParams(params);
        lineNameText.setText("线路"+lineNumber);
        valueInput.setText(String.valueOf(initialValue));
        valueInput.setSelection(String.valueOf(initialValue).length());
        // The first tap raises the panel at once, without waiting for the keyboard callback;
        // marginAdjusted stops later taps from repeating this.
        valueInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!marginAdjusted){
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mainLayout.getLayoutParams();
                    params.topMargin = 200;
                    mainLayout.setLayoutParams(params);
                    marginAdjusted = true;
                }
            }
        });
        // Listens on the host activity's window, moving the panel to 200 when the keyboard shows
        // and back to 600 when it hides.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mainLayout.getLayoutParams();
                params.topMargin = 200;
                mainLayout.setLayoutParams(params);
            }

            @Override
            public void keyBoardHide(int height) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mainLayout.getLayoutParams();
                params.topMargin = 600;
                mainLayout.setLayoutParams(params);
            }
        });
        colorList = (RecyclerView)view.findViewById(R.id.recy_zwx_sellist);
        // Six columns, so the 30 colors fill five rows.
        colorList.setLayoutManager(new GridLayoutManager(getActivity(),6));
        colorModels = new ArrayList<>();

        // Marks the palette entry equal to the passed color as selected. The comparison is
        // case-sensitive, so "#ff0000" does not match the first entry "#FF0000".
        for (int index = 0; index < colorPalette.length; index++){
            ZWXSettingDialogModel model = new ZWXSettingDialogModel();
            model.setZwxColor(colorPalette[index]);
            if (colorHex.equals(colorPalette[index])){
                model.setSel(true);
                previousSelection = index;
                selection = index;
            }else{
                model.setSel(false);
            }

            colorModels.add(model);
        }
        if (previousSelection == 1000){
            ZWXSettingDialogModel model = new ZWXSettingDialogModel();
            model.setZwxColor(colorPalette[lineNumber-1]);
            model.setSel(true);
            previousSelection = lineNumber-1;
            selection = lineNumber-1;
            colorModels.set(lineNumber-1, model);
        }
        colorAdapter = new ZWXSettingDialogAdapter(colorModels, getActivity());
        colorList.setAdapter(colorAdapter);
        // A tap marks the tapped cell, then clears the previous one unless it is the same cell.
        // Passing a payload to notifyItemChanged lets the adapter rebind just those cells.
        colorAdapter.setItemClickListener(new ZWXSettingAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                selection = position;
                //更新颜色选中状态
                ZWXSettingDialogModel model = colorModels.get(position);
                model.setZwxColor(model.getZwxColor());
                model.setSel(true);
                colorModels.set(position, model);
                colorAdapter.notifyItemChanged(position, "cg");
                //更新前面的颜色选中状态
                if (previousSelection != 1000 && previousSelection != position){
                    ZWXSettingDialogModel oldModel = colorModels.get(previousSelection);
                    oldModel.setZwxColor(oldModel.getZwxColor());
                    oldModel.setSel(false);
                    colorModels.set(previousSelection, oldModel);
                    colorAdapter.notifyItemChanged(previousSelection, "cg");
                }
                // The tapped cell becomes the one to clear on the next tap.
                previousSelection = position;
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    //dialog与activity交互
    public interface GetSetttingValueListener {
        /**
         * Called once when OK is pressed, with a value from 1 to 999 and the chosen hex color
         * string.
         */
        public void onValueConfirmed(int value, String zwxColor);
    }

}
