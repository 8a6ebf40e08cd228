/*
 * Shows a full-screen dialog where the user turns on up to six moving-average lines and picks a
 * period for each, then saves the choice to shared preferences and notifies the fragment that
 * opened it. onCreate seeds maValues from the argument list or from built-in defaults.
 * onCreateView copies those values into six rows, each with a checkbox, label, edit field and
 * confirm icon, and the OK button reads the rows back, checks them and rebuilds maValues. maValues
 * is the state these steps share: its keys are the fixed slots 5, 10, 20, 60, 120 and 250, and its
 * values are the chosen periods, where 0 means the slot is off. onCreate must run before the OK
 * handler, because it creates the preference editor that the handler commits through.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Must be shown with an arguments bundle and a target fragment set, because onCreate reads the
 * bundle and a successful OK reports to getTargetFragment() without checking either one for null.
 */
public class KLineMaFragmentDialog extends DialogFragment {
    private String tag = "KLineMaFragmentDialog";
    /**
     * Editor on the private "data" preferences file; it is created in onCreate and used only by
     * the OK handler to store the "maLine" set.
     */
    public SharedPreferences.Editor editor;

    /**
     * Keys are the six fixed slots and values are the periods for those slots, with 0 meaning the
     * slot is disabled; the map is seeded in onCreate and rebuilt from the rows on each OK press.
     */
    private SparseArray<Integer> maValues = new SparseArray<>();

    /**
     * Sets the theme, fills maValues and opens the preference editor; this runs before
     * onCreateView, which reads maValues to prime the rows.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called before the dialog is created, which is why it sits in
        // onCreate; this theme covers the screen and has no title bar.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        Bundle bundle = getArguments();
        // The list is read by position: index 0 goes to slot 5, 1 to 10, 2 to 20, 3 to 60, 4 to
        // 120 and 5 to 250, so it must hold at least six entries in that order or get() throws
        // IndexOutOfBoundsException.
        ArrayList<Integer> ma = bundle.getIntegerArrayList("maArray");
        if (ma != null) {
            maValues.put(5, ma.get(0));
            maValues.put(10, ma.get(1));
            maValues.put(20, ma.get(2));
            maValues.put(60, ma.get(3));
            maValues.put(120, ma.get(4));
            maValues.put(250, ma.get(5));
        } else {
            // With no list, the first four slots start enabled with their own number as the period
            // (slot 20 gets 20, and so on), and slots 120 and 250 start disabled with 0.
            maValues.put(5, 5);
            maValues.put(10, 10);
            maValues.put(20, 20);
            maValues.put(60, 60);
            maValues.put(120, 0);
            maValues.put(250, 0);
        }

        // getActivity() is non-null here because the fragment is attached before onCreate;
        // MODE_PRIVATE keeps the "data" file to this app.
        SharedPreferences pref = getActivity().getSharedPreferences("data", Activity.MODE_PRIVATE);
        // Kept as a field so the OK handler can commit through it later; nothing is written until
        // OK passes every check.
        editor = pref.edit();
    }

    /**
     * Builds six rows, primes each one from maValues, makes label taps open one row at a time for
     * editing, makes each confirm icon close its row, and makes OK check and save the result.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.klinemadialog_fragment, container, false);

        // Drops the dialog title and sets a transparent window background (ARGB 0), so only the
        // inflated layout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Each slot has five views: a layout that holds the edit field and confirm icon, an
        // enabling checkbox, a label with the "MA" text, the period field and the confirm icon;
        // the label and the edit layout take turns being visible.
        final RelativeLayout linear_maedit5 = (RelativeLayout) view.findViewById(R.id.linear_maedit5);
        final CheckBox chk_ma5 = (CheckBox) view.findViewById(R.id.chk_ma5);
        final TextView txt_dma5 = (TextView) view.findViewById(R.id.txt_dma5);
        final EditText edit_ma5 = (EditText) view.findViewById(R.id.edit_ma5);
        final ImageView img_ma5 = (ImageView) view.findViewById(R.id.img_ma5);

        final RelativeLayout linear_maedit10 = (RelativeLayout) view.findViewById(R.id.linear_maedit10);
        final CheckBox chk_ma10 = (CheckBox) view.findViewById(R.id.chk_ma10);
        final TextView txt_dma10 = (TextView) view.findViewById(R.id.txt_dma10);
        final EditText edit_ma10 = (EditText) view.findViewById(R.id.edit_ma10);
        final ImageView img_ma10 = (ImageView) view.findViewById(R.id.img_ma10);

        final RelativeLayout linear_maedit20 = (RelativeLayout) view.findViewById(R.id.linear_maedit20);
        final CheckBox chk_ma20 = (CheckBox) view.findViewById(R.id.chk_ma20);
        final TextView txt_dma20 = (TextView) view.findViewById(R.id.txt_dma20);
        final EditText edit_ma20 = (EditText) view.findViewById(R.id.edit_ma20);
        final ImageView img_ma20 = (ImageView) view.findViewById(R.id.img_ma20);

        final RelativeLayout linear_maedit60 = (RelativeLayout) view.findViewById(R.id.linear_maedit60);
        final CheckBox chk_ma60 = (CheckBox) view.findViewById(R.id.chk_ma60);
        final TextView txt_dma60 = (TextView) view.findViewById(R.id.txt_dma60);
        final EditText edit_ma60 = (EditText) view.findViewById(R.id.edit_ma60);
        final ImageView img_ma60 = (ImageView) view.findViewById(R.id.img_ma60);

        final RelativeLayout linear_maedit120 = (RelativeLayout) view.findViewById(R.id.linear_maedit120);
        final CheckBox chk_ma120 = (CheckBox) view.findViewById(R.id.chk_ma120);
        final TextView txt_dma120 = (TextView) view.findViewById(R.id.txt_dma120);
        final EditText edit_ma120 = (EditText) view.findViewById(R.id.edit_ma120);
        final ImageView img_ma120 = (ImageView) view.findViewById(R.id.img_ma120);

        final RelativeLayout linear_maedit250 = (RelativeLayout) view.findViewById(R.id.linear_maedit250);
        final CheckBox chk_ma250 = (CheckBox) view.findViewById(R.id.chk_ma250);
        final TextView txt_dma250 = (TextView) view.findViewById(R.id.txt_dma250);
        final EditText edit_ma250 = (EditText) view.findViewById(R.id.edit_ma250);
        final ImageView img_ma250 = (ImageView) view.findViewById(R.id.img_ma250);
        // 初始化均线
        if (maValues.get(5, 0) != 0) {
            // get(5, 0) gives 0 for a missing key, so a slot is primed only when its value is
            // non-zero; for example, value 30 makes the label read MA30 and the field read 30,
            // while a zero slot keeps the layout's own checkbox state and texts.
            chk_ma5.setChecked(true);
            txt_dma5.setText("MA" + String.valueOf(maValues.get(5)));
            edit_ma5.setText(String.valueOf(maValues.get(5)));
        }
        // Only slot 5 has its visibility set at startup, so its row opens in edit mode when the
        // dialog appears; the other rows keep the layout's visibility until a label or icon is
        // tapped.
        txt_dma5.setVisibility(View.GONE);
        linear_maedit5.setVisibility(View.VISIBLE);

        // A label tap swaps the label for its edit row, focuses the field through
        // KLineFragmentDialog.focusAndShowInput, and closes every other open row back to its
        // label, so after any label tap only that slot is in edit mode; the five handlers below do
        // the same for their own slots.
        txt_dma5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_dma5.setVisibility(View.GONE);
                linear_maedit5.setVisibility(View.VISIBLE);
                KLineFragmentDialog.focusAndShowInput(edit_ma5);
                // Closing another row here does not update that row's label from its field,
                // because only its confirm icon does that, so a closed label can still show an old
                // period while its field holds a new one.
                if (linear_maedit10.getVisibility() == View.VISIBLE) {
                    linear_maedit10.setVisibility(View.GONE);
                    txt_dma10.setVisibility(View.VISIBLE);
                }

                if (linear_maedit20.getVisibility() == View.VISIBLE) {
                    linear_maedit20.setVisibility(View.GONE);
                    txt_dma20.setVisibility(View.VISIBLE);
                }

                if (linear_maedit60.getVisibility() == View.VISIBLE) {
                    linear_maedit60.setVisibility(View.GONE);
                    txt_dma60.setVisibility(View.VISIBLE);
                }

                if (linear_maedit120.getVisibility() == View.VISIBLE) {
                    linear_maedit120.setVisibility(View.GONE);
                    txt_dma120.setVisibility(View.VISIBLE);
                }

                if (linear_maedit250.getVisibility() == View.VISIBLE) {
                    linear_maedit250.setVisibility(View.GONE);
                    txt_dma250.setVisibility(View.VISIBLE);
                }
            }
        });

        // The confirm icon closes the row and copies the field text into the label as it is, with
        // no check, so an empty field shows just "MA"; the period is only checked and stored when
        // OK is pressed.
        img_ma5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_maedit5.setVisibility(View.GONE);
                txt_dma5.setVisibility(View.VISIBLE);
                String ma5 = "MA" + edit_ma5.getText().toString();
                txt_dma5.setText(ma5);
            }
        });

        // 初始化均线
        if (maValues.get(10, 0) != 0) {
            // Primed the same way as slot 5, but no starting visibility is set for this row.
            chk_ma10.setChecked(true);
            txt_dma10.setText("MA" + String.valueOf(maValues.get(10)));
            edit_ma10.setText(String.valueOf(maValues.get(10)));
        }
        txt_dma10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_dma10.setVisibility(View.GONE);
                linear_maedit10.setVisibility(View.VISIBLE);
                KLineFragmentDialog.focusAndShowInput(edit_ma10);
                if (linear_maedit5.getVisibility() == View.VISIBLE) {
                    linear_maedit5.setVisibility(View.GONE);
                    txt_dma5.setVisibility(View.VISIBLE);
                }

                if (linear_maedit20.getVisibility() == View.VISIBLE) {
                    linear_maedit20.setVisibility(View.GONE);
                    txt_dma20.setVisibility(View.VISIBLE);
                }

                if (linear_maedit60.getVisibility() == View.VISIBLE) {
                    linear_maedit60.setVisibility(View.GONE);
                    txt_dma60.setVisibility(View.VISIBLE);
                }

                if (linear_maedit120.getVisibility() == View.VISIBLE) {
                    linear_maedit120.setVisibility(View.GONE);
                    txt_dma120.setVisibility(View.VISIBLE);
                }

                if (linear_maedit250.getVisibility() == View.VISIBLE) {
                    linear_maedit250.setVisibility(View.GONE);
                    txt_dma250.setVisibility(View.VISIBLE);
                }
            }
        });

        img_ma10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_maedit10.setVisibility(View.GONE);
                txt_dma10.setVisibility(View.VISIBLE);
                String ma10 = "MA" + edit_ma10.getText().toString();
                txt_dma10.setText(ma10);
            }
        });

        // 初始化均线
        if (maValues.get(20, 0) != 0) {
            chk_ma20.setChecked(true);
            txt_dma20.setText("MA" + String.valueOf(maValues.get(20)));
            edit_ma20.setText(String.valueOf(maValues.get(20)));
        }
        txt_dma20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_dma20.setVisibility(View.GONE);
                linear_maedit20.setVisibility(View.VISIBLE);
                KLineFragmentDialog.focusAndShowInput(edit_ma20);
                if (linear_maedit5.getVisibility() == View.VISIBLE) {
                    linear_maedit5.setVisibility(View.GONE);
                    txt_dma5.setVisibility(View.VISIBLE);
                }

                if (linear_maedit10.getVisibility() == View.VISIBLE) {
                    linear_maedit10.setVisibility(View.GONE);
                    txt_dma10.setVisibility(View.VISIBLE);
                }

                if (linear_maedit60.getVisibility() == View.VISIBLE) {
                    linear_maedit60.setVisibility(View.GONE);
                    txt_dma60.setVisibility(View.VISIBLE);
                }

                if (linear_maedit120.getVisibility() == View.VISIBLE) {
                    linear_maedit120.setVisibility(View.GONE);
                    txt_dma120.setVisibility(View.VISIBLE);
                }

                if (linear_maedit250.getVisibility() == View.VISIBLE) {
                    linear_maedit250.setVisibility(View.GONE);
                    txt_dma250.setVisibility(View.VISIBLE);
                }
            }
        });

        img_ma20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_maedit20.setVisibility(View.GONE);
                txt_dma20.setVisibility(View.VISIBLE);
                String ma20 = "MA" + edit_ma20.getText().toString();
                txt_dma20.setText(ma20);
            }
        });

        // 初始化均线
        if (maValues.get(60, 0) != 0) {
            chk_ma60.setChecked(true);
            txt_dma60.setText("MA" + String.valueOf(maValues.get(60)));
            edit_ma60.setText(String.valueOf(maValues.get(60)));
        }
        txt_dma60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_dma60.setVisibility(View.GONE);
                linear_maedit60.setVisibility(View.VISIBLE);
                KLineFragmentDialog.focusAndShowInput(edit_ma60);
                if (linear_maedit5.getVisibility() == View.VISIBLE) {
                    linear_maedit5.setVisibility(View.GONE);
                    txt_dma5.setVisibility(View.VISIBLE);
                }

                if (linear_maedit10.getVisibility() == View.VISIBLE) {
                    linear_maedit10.setVisibility(View.GONE);
                    txt_dma10.setVisibility(View.VISIBLE);
                }

                if (linear_maedit20.getVisibility() == View.VISIBLE) {
                    linear_maedit20.setVisibility(View.GONE);
                    txt_dma20.setVisibility(View.VISIBLE);
                }

                if (linear_maedit120.getVisibility() == View.VISIBLE) {
                    linear_maedit120.setVisibility(View.GONE);
                    txt_dma120.setVisibility(View.VISIBLE);
                }

                if (linear_maedit250.getVisibility() == View.VISIBLE) {
                    linear_maedit250.setVisibility(View.GONE);
                    txt_dma250.setVisibility(View.VISIBLE);
                }
            }
        });

        img_ma60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_maedit60.setVisibility(View.GONE);
                txt_dma60.setVisibility(View.VISIBLE);
                String ma60 = "MA" + edit_ma60.getText().toString();
                txt_dma60.setText(ma60);
            }
        });

        // 初始化均线
        if (maValues.get(120, 0) != 0) {
            chk_ma120.setChecked(true);
            txt_dma120.setText("MA" + String.valueOf(maValues.get(120)));
            edit_ma120.setText(String.valueOf(maValues.get(120)));
        }

        txt_dma120.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_dma120.setVisibility(View.GONE);
                linear_maedit120.setVisibility(View.VISIBLE);
                KLineFragmentDialog.focusAndShowInput(edit_ma120);
                if (linear_maedit5.getVisibility() == View.VISIBLE) {
                    linear_maedit5.setVisibility(View.GONE);
                    txt_dma5.setVisibility(View.VISIBLE);
                }

                if (linear_maedit10.getVisibility() == View.VISIBLE) {
                    linear_maedit10.setVisibility(View.GONE);
                    txt_dma10.setVisibility(View.VISIBLE);
                }

                if (linear_maedit20.getVisibility() == View.VISIBLE) {
                    linear_maedit20.setVisibility(View.GONE);
                    txt_dma20.setVisibility(View.VISIBLE);
                }

                if (linear_maedit60.getVisibility() == View.VISIBLE) {
                    linear_maedit60.setVisibility(View.GONE);
                    txt_dma60.setVisibility(View.VISIBLE);
                }

                if (linear_maedit250.getVisibility() == View.VISIBLE) {
                    linear_maedit250.setVisibility(View.GONE);
                    txt_dma250.setVisibility(View.VISIBLE);
                }
            }
        });

        img_ma120.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_maedit120.setVisibility(View.GONE);
                txt_dma120.setVisibility(View.VISIBLE);
                String ma120 = "MA" + edit_ma120.getText().toString();
                txt_dma120.setText(ma120);
            }
        });

        // 初始化均线
        if (maValues.get(250, 0) != 0) {
            chk_ma250.setChecked(true);
            // Slot 250 is zero in the defaults, so with no argument list its checkbox is left as
            // the layout sets it.
            txt_dma250.setText("MA" + String.valueOf(maValues.get(250)));
            edit_ma250.setText(String.valueOf(maValues.get(250)));
        }
        txt_dma250.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_dma250.setVisibility(View.GONE);
                linear_maedit250.setVisibility(View.VISIBLE);
                KLineFragmentDialog.focusAndShowInput(edit_ma250);
                if (linear_maedit5.getVisibility() == View.VISIBLE) {
                    linear_maedit5.setVisibility(View.GONE);
                    txt_dma5.setVisibility(View.VISIBLE);
                }

                if (linear_maedit10.getVisibility() == View.VISIBLE) {
                    linear_maedit10.setVisibility(View.GONE);
                    txt_dma10.setVisibility(View.VISIBLE);
                }

                if (linear_maedit20.getVisibility() == View.VISIBLE) {
                    linear_maedit20.setVisibility(View.GONE);
                    txt_dma20.setVisibility(View.VISIBLE);
                }

                if (linear_maedit60.getVisibility() == View.VISIBLE) {
                    linear_maedit60.setVisibility(View.GONE);
                    txt_dma60.setVisibility(View.VISIBLE);
                }

                if (linear_maedit120.getVisibility() == View.VISIBLE) {
                    linear_maedit120.setVisibility(View.GONE);
                    txt_dma120.setVisibility(View.VISIBLE);
                }
            }
        });

        img_ma250.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_maedit250.setVisibility(View.GONE);
                txt_dma250.setVisibility(View.VISIBLE);
                String ma250 = "MA" + edit_ma250.getText().toString();
                txt_dma250.setText(ma250);
            }
        });

        TextView btn_maOK = (TextView) view.findViewById(R.id.btn_maOK);
        // Rebuilds maValues and a set of "slot,period" strings from the six rows in slot order;
        // the first row that fails a check stops the handler with a toast and leaves the dialog
        // open.
        btn_maOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before the rows are read, so after an early return maValues holds only
                // the slots handled up to that point, not the values from onCreate.
                maValues.clear();
                // Each entry carries its slot key, for example "60,30", because a HashSet keeps no
                // order; a disabled slot is stored as "120,0", so every successful OK writes
                // exactly six entries.
                Set<String> maSet = new HashSet<>();
                // Counts checked slots whose field was empty; each of these gets period 1, so two
                // or more of them would clash at 1 and are rejected after the loop.
                int maCount = 0;
                if (chk_ma5.isChecked()) {
                    // An empty field is not an error: it becomes "1" on screen and is saved as
                    // period 1, and this branch skips the range and duplicate checks; the "1"
                    // stays in the field even if a later row fails.
                    if (edit_ma5.getText().toString().equals("")) {
                        maCount++;
                        edit_ma5.setText("1");
                        maValues.put(5, 1);
                        maSet.add("5,1");
                    } else if (Integer.parseInt(edit_ma5.getText().toString()) <= 0 ||
                            Integer.parseInt(edit_ma5.getText().toString()) >= 366) {
                        // Rejects periods outside 1 to 365; for example "366" and "0" fail and
                        // "365" passes.
                        Toast.makeText(getActivity(), "均线只能在1至365之间!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (chk_ma10.isChecked() && edit_ma5.getText().toString().equals(edit_ma10.getText().toString())) {
                        // Duplicates are checked only against later checked slots and by comparing
                        // field text, so "10" against "10" is caught here, while "10" against
                        // "010" gets through here and is caught after the loop by hasDuplicateMa,
                        // which compares integers.
                        Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (chk_ma20.isChecked() && edit_ma5.getText().toString().equals(edit_ma20.getText().toString())) {
                        Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (chk_ma60.isChecked() && edit_ma5.getText().toString().equals(edit_ma60.getText().toString())) {
                        Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                        return;

                    } else if (chk_ma120.isChecked() && edit_ma5.getText().toString().equals(edit_ma120.getText().toString())) {
                        Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                        return;

                    } else if (chk_ma250.isChecked() && edit_ma5.getText().toString().equals(edit_ma250.getText().toString())) {
                        Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Stored only after every check for this slot passes; the set entry uses
                        // the raw text, so "010" is saved as "5,010" while maValues holds 10.
                        maValues.put(5, Integer.parseInt(edit_ma5.getText().toString()));
                        maSet.add("5," + edit_ma5.getText().toString());
                    }
                } else {
                    // An unchecked slot is saved as 0 whatever its field holds, and it takes no
                    // part in any duplicate check.
                    maValues.put(5, 0);
                    maSet.add("5,0");
                }
                // Slot 10 follows the same steps but is compared only with 20, 60, 120 and 250,
                // because its pair with slot 5 was already compared above.
                if (chk_ma10.isChecked()) {
                    if (edit_ma10.getText().toString().equals("")) {
                        maCount++;
                        edit_ma10.setText("1");
                        maValues.put(10, 1);
                        maSet.add("10,1");
                    } else if (Integer.parseInt(edit_ma10.getText().toString()) <= 0 ||
                            Integer.parseInt(edit_ma10.getText().toString()) >= 366) {
                        Toast.makeText(getActivity(), "均线只能在1至365之间!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (chk_ma20.isChecked() && edit_ma10.getText().toString().equals(edit_ma20.getText().toString())) {
                        Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (chk_ma60.isChecked() && edit_ma10.getText().toString().equals(edit_ma60.getText().toString())) {
                        Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                        return;

                    } else if (chk_ma120.isChecked() && edit_ma10.getText().toString().equals(edit_ma120.getText().toString())) {
                        Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                        return;

                    } else if (chk_ma250.isChecked() && edit_ma10.getText().toString().equals(edit_ma250.getText().toString())) {
                        Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        maValues.put(10, Integer.parseInt(edit_ma10.getText().toString()));
                        maSet.add("10," + edit_ma10.getText().toString());
                    }
                } else {
                    maValues.put(10, 0);
                    maSet.add("10,0");
                }
                // Slot 20 is compared only with 60, 120 and 250.
                if (chk_ma20.isChecked()) {
                    if (edit_ma20.getText().toString().equals("")) {
                        maCount++;
                        edit_ma20.setText("1");
                        maValues.put(20, 1);
                        maSet.add("20,1");
                    } else if (Integer.parseInt(edit_ma20.getText().toString()) <= 0 ||
                            Integer.parseInt(edit_ma20.getText().toString()) >= 366) {
                        Toast.makeText(getActivity(), "均线只能在1至365之间!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (chk_ma60.isChecked() && edit_ma20.getText().toString().equals(edit_ma60.getText().toString())) {
                        Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                        return;

                    } else if (chk_ma120.isChecked() && edit_ma20.getText().toString().equals(edit_ma120.getText().toString())) {
                        Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                        return;

                    } else if (chk_ma250.isChecked() && edit_ma20.getText().toString().equals(edit_ma250.getText().toString())) {
                        Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        maValues.put(20, Integer.parseInt(edit_ma20.getText().toString()));
                        maSet.add("20," + edit_ma20.getText().toString());
                    }
                } else {
                    maValues.put(20, 0);
                    maSet.add("20,0");
                }
                // Slot 60 is compared only with 120 and 250.
                if (chk_ma60.isChecked()) {
                    if (edit_ma60.getText().toString().equals("")) {
                        maCount++;
                        edit_ma60.setText("1");
                        maValues.put(60, 1);
                        maSet.add("60,1");
                    } else if (Integer.parseInt(edit_ma60.getText().toString()) <= 0 ||
                            Integer.parseInt(edit_ma60.getText().toString()) >= 366) {
                        Toast.makeText(getActivity(), "均线只能在1至365之间!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (chk_ma120.isChecked() && edit_ma60.getText().toString().equals(edit_ma120.getText().toString())) {
                        Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                        return;

                    } else if (chk_ma250.isChecked() && edit_ma60.getText().toString().equals(edit_ma250.getText().toString())) {
                        Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        maValues.put(60, Integer.parseInt(edit_ma60.getText().toString()));
                        maSet.add("60," + edit_ma60.getText().toString());
                    }
                } else {
                    maValues.put(60, 0);
                    maSet.add("60,0");
                }
                // Slot 120 is compared only with 250.
                if (chk_ma120.isChecked()) {
                    if (edit_ma120.getText().toString().equals("")) {
                        maCount++;
                        edit_ma120.setText("1");
                        maValues.put(120, 1);
                        maSet.add("120,1");
                    } else if (Integer.parseInt(edit_ma120.getText().toString()) <= 0 ||
                            Integer.parseInt(edit_ma120.getText().toString()) >= 366) {
                        Toast.makeText(getActivity(), "均线只能在1至365之间!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (chk_ma250.isChecked() && edit_ma120.getText().toString().equals(edit_ma250.getText().toString())) {
                        Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        maValues.put(120, Integer.parseInt(edit_ma120.getText().toString()));
                        maSet.add("120," + edit_ma120.getText().toString());
                    }
                } else {
                    maValues.put(120, 0);
                    maSet.add("120,0");
                }
                // The last slot has no later slots to compare with, so only the empty and range
                // rules apply here; any clash involving it is caught by an earlier slot or by
                // hasDuplicateMa.
                if (chk_ma250.isChecked()) {
                    if (edit_ma250.getText().toString().equals("")) {
                        maCount++;
                        edit_ma250.setText("1");
                        maValues.put(250, 1);
                        maSet.add("250,1");
                    } else if (Integer.parseInt(edit_ma250.getText().toString()) <= 0 ||
                            Integer.parseInt(edit_ma250.getText().toString()) >= 366) {
                        Toast.makeText(getActivity(), "均线只能在1至365之间!", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        maValues.put(250, Integer.parseInt(edit_ma250.getText().toString()));
                        maSet.add("250," + edit_ma250.getText().toString());
                    }
                } else {
                    maValues.put(250, 0);
                    maSet.add("250,0");
                }
                // The rule that at least one line must be chosen is checked only after all six
                // rows are read, so when nothing is checked every slot in maValues has already
                // been set to 0 before the toast.
                if (!chk_ma5.isChecked() && !chk_ma10.isChecked() && !chk_ma20.isChecked() && !chk_ma60.isChecked() &&
                        !chk_ma120.isChecked() && !chk_ma250.isChecked()) {
                    Toast.makeText(getActivity(), "均线最少要选择一个!", Toast.LENGTH_SHORT).show();
                    return;
                } else if (maCount > 1 || hasDuplicateMa()) {
                    Toast.makeText(getActivity(), "均线数重复!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // commit() writes synchronously, and the new set replaces any earlier "maLine"
                // value as a whole.
                editor.putStringSet("maLine", maSet).commit();
                // The dialog is dismissed before the target fragment is notified.
                dismiss();
                Intent intent = new Intent();
                // onActivityResult is called directly with request and result code 101 and an
                // empty Intent; the chosen periods are not in the intent, only in the "maLine"
                // preference.
                getTargetFragment().onActivityResult(101, 101, intent);
            }
        });

        return view;
    }

    /**
     * Reports whether two enabled slots in maValues share a period, comparing integers and
     * skipping zeros, because zero marks a disabled slot and several disabled slots are never a
     * clash. For example, {5:10, 10:20, 20:10} gives true when 10 appears a second time, and
     * {5:10, 120:0, 250:0} gives false.
     */
    private boolean hasDuplicateMa() {
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < maValues.size(); i++) {
            int value = maValues.valueAt(i);
            // HashSet.add returns false when the value is already present, which signals the
            // duplicate, and the method returns on the first one it finds.
            if (value != 0 && !seen.add(value)) {
                return true;
            }
        }
        return false;
    }
}
