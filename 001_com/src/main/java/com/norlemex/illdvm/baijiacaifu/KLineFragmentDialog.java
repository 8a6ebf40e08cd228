/*
 * Full-screen dialog for editing three indicator periods, in MACD mode (Flag 1) or KDJ mode (any
 * other flag). Arguments supply the starting values. Tapping a row switches it into an edit box
 * and closes the other two. OK rejects empty, zero or out-of-range values and saves them to the
 * "data" preferences. It then hands the three numbers to the target fragment through
 * onActivityResult and dismisses the dialog.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

public class KLineFragmentDialog extends DialogFragment {
    /**
     * The same three fields serve both modes: in KDJ mode longPeriod holds N2 (row 1), shortPeriod
     * holds N1 (row 2) and midPeriod holds N3 (row 3), matching the labels and preference keys
     * used below.
     */
    private int flag,longPeriod,shortPeriod,midPeriod;
    /**
     * Inclusive MACD bounds: long 2–90, short 2–60, mid 2–60.
     */
    private int longMin=2,longMax=90,shortMin=2,shortMax=60,midMin=2,midMax=60;
    /**
     * Inclusive KDJ bounds: N1 2–90, N2 2–30, N3 2–30.
     */
    private int n1Min=2,n1Max=90,n2Min=2,n2Max=30,n3Min=2,n3Max=30;
    /**
     * Editor on the private "data" preferences; values are written only when OK passes validation.
     */
    public SharedPreferences.Editor prefsEditor;

    /**
     * Gives the box focus, puts the cursor after its last character and asks the input method to
     * show the keyboard; every row click calls this.
     */
    public static void focusAndShowInput(EditText etId) {
        etId.setFocusable(true);
        etId.setFocusableInTouchMode(true);
        etId.requestFocus();
        etId.setSelection(etId.getText().toString().length());
        InputMethodManager imm = (InputMethodManager) etId.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etId, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A no-title fullscreen theme makes the dialog cover the whole screen.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Arguments must be set before the dialog is created. Both modes read the keys MACDLong,
        // MACDShort and MACDMID, so in KDJ mode the caller's N2, N1 and N3 must arrive under those
        // names. Defaults are 26/12/9 for MACD and 9/3/3 for KDJ.
        flag = getArguments().getInt("Flag",1);
        if (flag==1) {
            longPeriod = getArguments().getInt("MACDLong", 26);
            shortPeriod = getArguments().getInt("MACDShort", 12);
            midPeriod = getArguments().getInt("MACDMID", 9);
        } else {
            longPeriod = getArguments().getInt("MACDLong", 9);
            shortPeriod = getArguments().getInt("MACDShort", 3);
            midPeriod = getArguments().getInt("MACDMID", 3);
        }
        prefsEditor = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).edit();  //保存数据到sharedpreferences
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.klinefragment, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Each of the three rows has a label, a read-only value, and an edit layout holding the
        // editable box.
        final LinearLayout vLayout1=(LinearLayout)view.findViewById(R.id.linear_MKValues1);
        final TextView v1=(TextView)view.findViewById(R.id.txt_MK1);
        final TextView valWert1=(TextView)view.findViewById(R.id.txt_MKValue1);
        final RelativeLayout editLayout1=(RelativeLayout) view.findViewById(R.id.linear_MKedit1);
        final EditText editWert1=(EditText)view.findViewById(R.id.edit_MK1);
        final LinearLayout vLayout2=(LinearLayout)view.findViewById(R.id.linear_MKValues2);
        final TextView v2=(TextView)view.findViewById(R.id.txt_MK2);
        final TextView valWert2=(TextView)view.findViewById(R.id.txt_MKValue2);
        final RelativeLayout editLayout2=(RelativeLayout) view.findViewById(R.id.linear_MKedit2);
        final EditText editWert2=(EditText)view.findViewById(R.id.edit_MK2);
        final LinearLayout vLayout3=(LinearLayout)view.findViewById(R.id.linear_MKValues3);
        final TextView v3=(TextView)view.findViewById(R.id.txt_MK3);
        final TextView valWert3=(TextView)view.findViewById(R.id.txt_MKValue3);
        final RelativeLayout editLayout3=(RelativeLayout) view.findViewById(R.id.linear_MKedit3);
        final EditText editWert3=(EditText)view.findViewById(R.id.edit_MK3);
        editWert1.setText(String.valueOf(longPeriod));
        valWert1.setText(String.valueOf(longPeriod));
        if (flag==1) v1.setText(R.string.MACDLong);
        else v1.setText(R.string.KDJN2);
        // Opening one row's editor closes the other two and copies their typed text into their
        // read-only values, so they show what was typed rather than the starting number.
        vLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                valWert1.setVisibility(View.GONE);
                editLayout1.setVisibility(View.VISIBLE);  //点下这里就显示edit编辑图层
                focusAndShowInput(editWert1);
                valWert2.setVisibility(View.VISIBLE);
                editLayout2.setVisibility(View.GONE);
                valWert2.setText(editWert2.getText().toString());
                valWert3.setVisibility(View.VISIBLE);
                editLayout3.setVisibility(View.GONE);
                valWert3.setText(editWert3.getText().toString());
            }
        });
        editWert2.setText(String.valueOf(shortPeriod));
        valWert2.setText(String.valueOf(shortPeriod));
        valWert2.setVisibility(View.GONE);
        // Row 2 is put into edit mode explicitly at start; rows 1 and 3 are left in their layout
        // state.
        editLayout2.setVisibility(View.VISIBLE);
        if (flag==1) v2.setText(R.string.MACDShort);
        else v2.setText(R.string.KDJN1);
        vLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                valWert2.setVisibility(View.GONE);
                editLayout2.setVisibility(View.VISIBLE);  //点下这里就显示edit编辑图层
                focusAndShowInput(editWert2);
                valWert1.setVisibility(View.VISIBLE);
                editLayout1.setVisibility(View.GONE);
                valWert1.setText(editWert1.getText().toString());
                valWert3.setVisibility(View.VISIBLE);
                editLayout3.setVisibility(View.GONE);
                valWert3.setText(editWert3.getText().toString());
            }
        });
        editWert3.setText(String.valueOf(midPeriod));
        valWert3.setText(String.valueOf(midPeriod));
        if (flag==1) v3.setText(R.string.MACDMID);
        else v3.setText(R.string.KDJN3);
        vLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                valWert3.setVisibility(View.GONE);
                editLayout3.setVisibility(View.VISIBLE);  //点下这里就显示edit编辑图层
                focusAndShowInput(editWert3);
                valWert1.setVisibility(View.VISIBLE);
                editLayout1.setVisibility(View.GONE);
                valWert1.setText(editWert1.getText().toString());
                valWert2.setVisibility(View.VISIBLE);
                editLayout2.setVisibility(View.GONE);
                valWert2.setText(editWert2.getText().toString());
            }
        });
        TextView OK=(TextView)view.findViewById(R.id.btn_macdkdjOK);
        OK.setOnClickListener(new View.OnClickListener() {   //点下确定按钮的处理
            @Override
            public void onClick(View v) {
                // Without a target fragment there is nowhere to deliver the result, so OK does
                // nothing and the dialog stays open.
                if (getTargetFragment() == null) return;
                // Only the exact texts "" and "0" are caught here. A value like "00" passes,
                // parses to 0 and is then rejected by the range check below.
                if (editWert1.getText().toString().equals("") || editWert1.getText().toString().equals("0")
                        || editWert2.getText().toString().equals("") || editWert2.getText().toString().equals("0")
                        || editWert3.getText().toString().equals("") || editWert3.getText().toString().equals("0")) {
                    Toast.makeText(getActivity(), "不能有值为空或是0!", Toast.LENGTH_SHORT).show();
                } else {
                    // The fields are overwritten before the range checks, but a rejected set is
                    // neither saved nor delivered.
                    longPeriod = Integer.parseInt(editWert1.getText().toString());
                    shortPeriod = Integer.parseInt(editWert2.getText().toString());
                    midPeriod = Integer.parseInt(editWert3.getText().toString());
                    if (flag==1) {
                        // Checks run in order and stop at the first failure, leaving the dialog
                        // open; for example, a long value of 100 triggers the "2 - 90" toast.
                        if (longPeriod < longMin || longPeriod > longMax) {
                            Toast.makeText(getActivity(), "长周期只能是" + longMin + " - " + longMax + "之间的数!",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        } else if (shortPeriod < shortMin || shortPeriod > shortMax) {
                            Toast.makeText(getActivity(), "短周期只能是" + shortMin + " - " + shortMax + "之间的数!",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        } else if (midPeriod < midMin || midPeriod > midMax) {
                            Toast.makeText(getActivity(), "MID只能是" + midMin + " - " + midMax + "之间的数!",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        // In KDJ mode N1 is row 2 (shortPeriod, 2–90) and N2 is row 1 (longPeriod,
                        // 2–30).
                        if (shortPeriod < n1Min || shortPeriod > n1Max) {
                            Toast.makeText(getActivity(), "N1只能是" + n1Min + " - " + n1Max + "之间的数!",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        } else if (longPeriod < n2Min || longPeriod > n2Max) {
                            Toast.makeText(getActivity(), "N2只能是" + n2Min + " - " + n2Max + "之间的数!",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        } else if (midPeriod < n3Min || midPeriod > n3Max) {
                            Toast.makeText(getActivity(), "N3只能是" + n3Min + " - " + n3Max + "之间的数!",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // The list order is always long, short, mid; in KDJ mode that means N2, N1,
                    // N3.
                    ArrayList<Integer> xlist=new ArrayList<>();
                    xlist.add(longPeriod);
                    xlist.add(shortPeriod);
                    xlist.add(midPeriod);
                    // commit writes synchronously, so the saved values are stored before the
                    // result is delivered.
                    if (flag==1)
                        prefsEditor.putInt("MACDLong",longPeriod).putInt("MACDShort",shortPeriod).putInt("MACDMID",midPeriod).commit();
                    else prefsEditor.putInt("KDJN1",shortPeriod).putInt("KDJN2",longPeriod).putInt("KDJN3",midPeriod).commit();
                    Intent data = new Intent();
                    data.putIntegerArrayListExtra("mkLine", xlist);
                    // Both the request code and the result code are 102 for MACD and 103 for KDJ,
                    // and the values travel under "mkLine".
                    getTargetFragment().onActivityResult(flag==1?102:103, flag==1?102:103, data);
                    dismiss();
                }
            }
        });
        return view;
    }
}
