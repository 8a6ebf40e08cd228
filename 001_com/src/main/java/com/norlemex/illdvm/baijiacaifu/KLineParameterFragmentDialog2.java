/*
 * Shows a full-screen dialog with three tabs for editing chart indicator periods: six
 * moving-average slots, the three MACD periods and the three KDJ periods. onCreate reads the saved
 * values from the "data" preferences into fields. onViewCreated then finds the views, picks the
 * opening tab and copies those fields into the editors, so the view lookups must run before the
 * setup that uses them. Tapping OK validates and commits MA, MACD and KDJ in that order, stopping
 * at the first failure with a toast. Only when all three pass is the dialog dismissed and the MACD
 * and KDJ lists handed to the target fragment through onActivityResult; Reset restores defaults on
 * the visible tab without saving.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class KLineParameterFragmentDialog2 extends DialogFragment {
    /**
     * MACD periods in the order long, short, mid, sent back under "mkLine". The list object is
     * created once in bindMacdViews, then cleared and refilled in place by saveMacdParameters.
     */
    ArrayList<Integer> midValues;
    private int macdLong, macdShort, macdMid;
    /**
     * KDJ periods in the order N1, N2, N3, sent back under "KDJkLine". saveKdjParameters replaces
     * it with a new list on each successful save.
     */
    ArrayList<Integer> kdjValues;
    private int kdjN1, kdjN2, kdjN3;
    /**
     * Inclusive bounds checked on OK: MACD long 2–90, short 2–60, mid 2–60; KDJ N1 2–90, N2 2–30,
     * N3 2–30. For example a long period of 1 or 91 is rejected, while 2 and 90 pass.
     */
    private int longMin = 2, longMax = 90, shortMin = 2, shortMax = 60, midMin = 2, midMax = 60, kdjN1Min = 2, kdjN1Max = 90, kdjN2Min = 2, kdjN2Max = 30, kdjN3Min = 2, kdjN3Max = 30;
    /**
     * Moving-average periods keyed by the slot number 5, 10, 20, 60, 120 or 250. A value of 0
     * means the slot is unchecked, so a stored entry "120,0" loads as an unticked 120 slot.
     */
    private SparseArray<Integer> maPeriods = new SparseArray<Integer>();
    RelativeLayout ma5Layout, ma10Layout, ma20Layout, ma60Layout, ma120Layout, ma250Layout, longEditLayout, shortEditLayout, midEditLayout, kdjN1EditLayout, kdjN2EditLayout, kdjN3EditLayout;
    /**
     * The six MA lists (layouts, labels, edits, checks, images) are parallel: index 0 to 5 stands
     * for slot 5, 10, 20, 60, 120, 250 in every one. The index-based helpers selectMaItem,
     * showMaLabel and restoreMaPeriod rely on that shared order.
     */
    List<RelativeLayout> maLayouts;
    LinearLayout longValues, shortValues, midValuesLayout, kdjN1Values, kdjN2Values, kdjN3Values, maPanel, macdPanel, kdjPanel;
    TextView longValue,
            shortValue,
            midValue,
            kdjN1Value, kdjN2Value, kdjN3Value,
            ma5Label, ma10Label, ma20Label, ma60Label, ma120Label, ma250Label,
            longTitle, shortTitle, midTitle,
            kdjN1Title, kdjN2Title, kdjN3Title,
            maTabButton, macdTabButton, kdjTabButton,
            resetButton, okButton, cancelButton;
    List<TextView> maLabels;
    EditText longEdit, shortEdit, midEdit, kdjN1Edit, kdjN2Edit, kdjN3Edit, ma5Edit, ma10Edit, ma20Edit, ma60Edit, ma120Edit, ma250Edit;
    List<EditText> maEdits;
    CheckBox ma5Check, ma10Check, ma20Check, ma60Check, ma120Check, ma250Check;
    List<CheckBox> maChecks;
    private View maLine, macdLine, kdjLine;
    /**
     * 0 is the MA tab, 1 MACD, 2 KDJ. It is set from the launch argument and from tab clicks, and
     * Reset reads it to pick which defaults to restore.
     */
    private int currentTab;
    /**
     * tabLines, tabButtons and panels are all indexed by the same tab number and filled in
     * bindSettingViews.
     */
    List<View> tabLines;
    List<TextView> tabButtons;
    List<LinearLayout> panels;
    ImageView ma5Image, ma10Image, ma20Image, ma60Image, ma120Image, ma250Image;
    List<ImageView> maImages;
    /**
     * Both handles open the "data" file in onCreate. Each save method commits its own keys, so a
     * later failing step leaves the earlier ones already written.
     */
    public SharedPreferences.Editor editor;
    public SharedPreferences prefs;

    /**
     * Colours the button, shows the underline and shows the panel for selectedIndex, and hides the
     * other two tabs' underline and panel. An index outside 0–2 matches no tab, so every panel
     * ends up hidden. Before bindSettingViews has run, tabButtons is null and the call does
     * nothing.
     */
    private void selectTab(int selectedIndex) {
        if (tabButtons != null && tabButtons.size() > 0) {
            //获取标签数
            for (int i = 0; i < tabButtons.size(); i++) {
                if (i == selectedIndex) {
                    tabButtons.get(i).setTextColor(ContextCompat.getColor(getActivity(), R.color.KlineparameterDialogMenuSelectedTextColor));
                    tabLines.get(i).setVisibility(View.VISIBLE);
                    panels.get(i).setVisibility(View.VISIBLE);
                } else {
                    tabButtons.get(i).setTextColor(ContextCompat.getColor(getActivity(), R.color.KlineparameterDialogMenuTextColor));
                    tabLines.get(i).setVisibility(View.GONE);
                    panels.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Wires the three tab buttons, Cancel, OK and Reset. It reads view fields directly, so it must
     * run after all the bind*Views methods.
     */
    private void bindTabClicks() {
        maTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = 0;
                selectTab(currentTab);
            }
        });
        macdTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = 1;
                selectTab(currentTab);
            }
        });
        kdjTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = 2;
                selectTab(currentTab);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without saving anything; values typed so far are discarded and the
                // preferences stay as they were.
                KLineParameterFragmentDialog2.this.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MA is checked first, then MACD, then KDJ. Each returns 0 on success and a
                // positive code after showing its own toast. Because each commits its preferences
                // before the next runs, a KDJ error still leaves new MA and MACD values saved.
                int maResult = saveMaParameters();
                if (maResult > 0)
                    return;

                int macdResult = saveMacdParameters();
                if (macdResult > 0)
                    return;
                int kdjResult = saveKdjParameters();
                if (kdjResult > 0)
                    return;

                // Reached only when all three saves passed. The result is delivered straight to
                // the target fragment with request and result code 101, so the caller must set a
                // target fragment before showing the dialog.
                KLineParameterFragmentDialog2.this.dismiss();
                Intent intent = new Intent();
                // The receiver must read these two extras by the keys "mkLine" and "KDJkLine".
                intent.putIntegerArrayListExtra("mkLine", midValues);
                intent.putIntegerArrayListExtra("KDJkLine", kdjValues);
                getTargetFragment().onActivityResult(101, 101, intent);
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the panel of the visible tab is reset, and only in the views; nothing is
                // written until OK is tapped.
                if (currentTab == 0) {
                    resetMaDefaults();
                } else if (currentTab == 1) {
                    resetMacdDefaults();
                } else if (currentTab == 2) {
                    resetKdjDefaults();
                }
            }
        });
    }

    /**
     * Reads the KDJ periods, falling back to 9, 3 and 3 when a key was never saved.
     */
    private void loadKdjPeriods() {
        kdjN1 = prefs.getInt("KDJN1", 9);
        kdjN2 = prefs.getInt("KDJN2", 3);
        kdjN3 = prefs.getInt("KDJN3", 3);
    }

    /**
     * Fills maPeriods from the string set "maLine", whose entries have the form "slot,period".
     * With no saved set, slots 5, 10, 20 and 60 use their own number and 120 and 250 are off (0).
     * For example the entry "60,30" puts 30 under key 60. An entry whose slot part is none of the
     * six is ignored.
     */
    private void loadMaPeriods() {
        Set<String> set = prefs.getStringSet("maLine", null);
        if (set == null) {
            maPeriods.put(5, 5);
            maPeriods.put(10, 10);
            maPeriods.put(20, 20);
            maPeriods.put(60, 60);
            maPeriods.put(120, 0);
            maPeriods.put(250, 0);
        } else {
            // The set gives entries in no fixed order, so each one is matched to its slot by the
            // text before the comma rather than by position.
            Iterator itor = set.iterator();
            while (itor.hasNext()) {
                String entry = (String) itor.next();
                if (entry.split(",")[0].equals("5")) {
                    maPeriods.put(5, Integer.parseInt(entry.split(",")[1]));
                }
                if (entry.split(",")[0].equals("10")) {
                    maPeriods.put(10, Integer.parseInt(entry.split(",")[1]));
                }
                if (entry.split(",")[0].equals("20")) {
                    maPeriods.put(20, Integer.parseInt(entry.split(",")[1]));
                }
                if (entry.split(",")[0].equals("60")) {
                    maPeriods.put(60, Integer.parseInt(entry.split(",")[1]));
                }
                if (entry.split(",")[0].equals("120")) {
                    maPeriods.put(120, Integer.parseInt(entry.split(",")[1]));
                }
                if (entry.split(",")[0].equals("250")) {
                    maPeriods.put(250, Integer.parseInt(entry.split(",")[1]));
                }
            }
        }
    }

    /**
     * Reads the MACD periods with defaults long 26, short 12 and mid 9.
     */
    private void loadMacdPeriods() {
        macdLong = prefs.getInt("MACDLong", 26);
        macdShort = prefs.getInt("MACDShort", 12);
        macdMid = prefs.getInt("MACDMID", 9);
    }

    /**
     * Closes the editor row of one MA slot and shows its label as "MA" plus the typed text, for
     * example "MA30". An empty edit gives just "MA". The image beside each editor calls this.
     */
    private void showMaLabel(final int index) {
        maLayouts.get(index).setVisibility(View.GONE);
        maLabels.get(index).setVisibility(View.VISIBLE);
        String s = "MA" + maEdits.get(index).getText();
        maLabels.get(index).setText(s);
    }

    /**
     * Looks up the KDJ row views, whose ids must exist in the layout inflated in onCreateView. It
     * also starts kdjValues as an empty list.
     */
    private void bindKdjViews(View rootView) {
        kdjN2Values = (LinearLayout) rootView.findViewById(R.id.linear_N2Values);
        kdjN2Title = (TextView) rootView.findViewById(R.id.txt_N2);
        kdjN2Value = (TextView) rootView.findViewById(R.id.txt_N2Value);
        kdjN2EditLayout = (RelativeLayout) rootView.findViewById(R.id.linear_N2edit);
        kdjN2Edit = (EditText) rootView.findViewById(R.id.edit_N2);
        kdjN1Values = (LinearLayout) rootView.findViewById(R.id.linear_N1Values);
        kdjN1Title = (TextView) rootView.findViewById(R.id.txt_N1);
        kdjN1Value = (TextView) rootView.findViewById(R.id.txt_N1Value);
        kdjN1EditLayout = (RelativeLayout) rootView.findViewById(R.id.linear_N1edit);
        kdjN1Edit = (EditText) rootView.findViewById(R.id.edit_N1);
        kdjN3Values = (LinearLayout) rootView.findViewById(R.id.linear_N3Values);
        kdjN3Title = (TextView) rootView.findViewById(R.id.txt_N3);
        kdjN3Value = (TextView) rootView.findViewById(R.id.txt_N3Value);
        kdjN3EditLayout = (RelativeLayout) rootView.findViewById(R.id.linear_N3edit);
        kdjN3Edit = (EditText) rootView.findViewById(R.id.edit_N3);
        kdjValues = new ArrayList<>();
    }

    /**
     * Looks up the six MA rows and builds the parallel lists in slot order 5, 10, 20, 60, 120,
     * 250. Changing the add order would change which slot each index refers to in every
     * index-based helper.
     */
    private void bindMaViews(View rootView) {
        ma5Layout = (RelativeLayout) rootView.findViewById(R.id.linear_maedit5);
        ma5Check = (CheckBox) rootView.findViewById(R.id.chk_ma5);
        ma5Label = (TextView) rootView.findViewById(R.id.txt_dma5);
        ma5Edit = (EditText) rootView.findViewById(R.id.edit_ma5);
        ma5Image = (ImageView) rootView.findViewById(R.id.img_ma5);
        ma10Layout = (RelativeLayout) rootView.findViewById(R.id.linear_maedit10);
        ma10Check = (CheckBox) rootView.findViewById(R.id.chk_ma10);
        ma10Label = (TextView) rootView.findViewById(R.id.txt_dma10);
        ma10Edit = (EditText) rootView.findViewById(R.id.edit_ma10);
        ma10Image = (ImageView) rootView.findViewById(R.id.img_ma10);
        ma20Layout = (RelativeLayout) rootView.findViewById(R.id.linear_maedit20);
        ma20Check = (CheckBox) rootView.findViewById(R.id.chk_ma20);
        ma20Label = (TextView) rootView.findViewById(R.id.txt_dma20);
        ma20Edit = (EditText) rootView.findViewById(R.id.edit_ma20);
        ma20Image = (ImageView) rootView.findViewById(R.id.img_ma20);
        ma60Layout = (RelativeLayout) rootView.findViewById(R.id.linear_maedit60);
        ma60Check = (CheckBox) rootView.findViewById(R.id.chk_ma60);
        ma60Label = (TextView) rootView.findViewById(R.id.txt_dma60);
        ma60Edit = (EditText) rootView.findViewById(R.id.edit_ma60);
        ma60Image = (ImageView) rootView.findViewById(R.id.img_ma60);
        ma120Layout = (RelativeLayout) rootView.findViewById(R.id.linear_maedit120);
        ma120Check = (CheckBox) rootView.findViewById(R.id.chk_ma120);
        ma120Label = (TextView) rootView.findViewById(R.id.txt_dma120);
        ma120Edit = (EditText) rootView.findViewById(R.id.edit_ma120);
        ma120Image = (ImageView) rootView.findViewById(R.id.img_ma120);
        ma250Layout = (RelativeLayout) rootView.findViewById(R.id.linear_maedit250);
        ma250Check = (CheckBox) rootView.findViewById(R.id.chk_ma250);
        ma250Label = (TextView) rootView.findViewById(R.id.txt_dma250);
        ma250Edit = (EditText) rootView.findViewById(R.id.edit_ma250);
        ma250Image = (ImageView) rootView.findViewById(R.id.img_ma250);
        maLayouts = new ArrayList<RelativeLayout>();
        maLayouts.add(ma5Layout);
        maLayouts.add(ma10Layout);
        maLayouts.add(ma20Layout);
        maLayouts.add(ma60Layout);
        maLayouts.add(ma120Layout);
        maLayouts.add(ma250Layout);
        maChecks = new ArrayList<CheckBox>();
        maChecks.add(ma5Check);
        maChecks.add(ma10Check);
        maChecks.add(ma20Check);
        maChecks.add(ma60Check);
        maChecks.add(ma120Check);
        maChecks.add(ma250Check);
        maLabels = new ArrayList<TextView>();
        maLabels.add(ma5Label);
        maLabels.add(ma10Label);
        maLabels.add(ma20Label);
        maLabels.add(ma60Label);
        maLabels.add(ma120Label);
        maLabels.add(ma250Label);
        maEdits = new ArrayList<EditText>();
        maEdits.add(ma5Edit);
        maEdits.add(ma10Edit);
        maEdits.add(ma20Edit);
        maEdits.add(ma60Edit);
        maEdits.add(ma120Edit);
        maEdits.add(ma250Edit);
        maImages = new ArrayList<ImageView>();
        maImages.add(ma5Image);
        maImages.add(ma10Image);
        maImages.add(ma20Image);
        maImages.add(ma60Image);
        maImages.add(ma120Image);
        maImages.add(ma250Image);
    }

    /**
     * Looks up the MACD rows and creates midValues, which saveMacdParameters later clears and
     * fills in place.
     */
    private void bindMacdViews(View rootView) {
        longValues = (LinearLayout) rootView.findViewById(R.id.linear_LongValues);
        longTitle = (TextView) rootView.findViewById(R.id.txt_Long);
        longValue = (TextView) rootView.findViewById(R.id.txt_LongValue);
        longEditLayout = (RelativeLayout) rootView.findViewById(R.id.linear_Longedit);
        longEdit = (EditText) rootView.findViewById(R.id.edit_Long);
        shortValues = (LinearLayout) rootView.findViewById(R.id.linear_ShortValues);
        shortTitle = (TextView) rootView.findViewById(R.id.txt_Short);
        shortValue = (TextView) rootView.findViewById(R.id.txt_ShortValue);
        shortEditLayout = (RelativeLayout) rootView.findViewById(R.id.linear_Shortedit);
        shortEdit = (EditText) rootView.findViewById(R.id.edit_Short);
        midValuesLayout = (LinearLayout) rootView.findViewById(R.id.linear_MidValues);
        midTitle = (TextView) rootView.findViewById(R.id.txt_Mid);
        midValue = (TextView) rootView.findViewById(R.id.txt_MidValue);
        midEditLayout = (RelativeLayout) rootView.findViewById(R.id.linear_Midedit);
        midEdit = (EditText) rootView.findViewById(R.id.edit_Mid);
        midValues = new ArrayList<>();
    }

    /**
     * index is the list index (0 to 5) and slot is the slot key. For example, (3, 60) with a stored
     * period of 30 ticks the fourth checkbox and sets the label to "MA30" and the edit to "30".
     */
    private void restoreMaPeriod(final int index, final int slot) {
        maChecks.get(index).setChecked(true);
        String s = "MA" + String.valueOf(maPeriods.get(slot));
        maLabels.get(index).setText(s);
        maEdits.get(index).setText(String.valueOf(maPeriods.get(slot)));
    }

    /**
     * Looks up the tab headers, underlines, panels and the three action buttons. It builds the tab
     * lists in the order MA, MACD, KDJ that selectTab and currentTab index by.
     */
    private void bindSettingViews(View rootView) {
        maTabButton = (TextView) rootView.findViewById(R.id.txt_maSeting);
        macdTabButton = (TextView) rootView.findViewById(R.id.txt_macdSeting);
        kdjTabButton = (TextView) rootView.findViewById(R.id.txt_kdjSeting);
        maLine = rootView.findViewById(R.id.view_maLine);
        macdLine = rootView.findViewById(R.id.view_macdLine);
        kdjLine = rootView.findViewById(R.id.view_kdjLine);
        tabButtons = new ArrayList<TextView>();
        tabButtons.add(maTabButton);
        tabButtons.add(macdTabButton);
        tabButtons.add(kdjTabButton);
        tabLines = new ArrayList<View>();
        tabLines.add(maLine);
        tabLines.add(macdLine);
        tabLines.add(kdjLine);
        resetButton = (TextView) rootView.findViewById(R.id.txt_reset);
        okButton = (TextView) rootView.findViewById(R.id.btn_maOK);
        cancelButton = (TextView) rootView.findViewById(R.id.btn_maCancel);
        maPanel = (LinearLayout) rootView.findViewById(R.id.linear_maSeting);
        macdPanel = (LinearLayout) rootView.findViewById(R.id.linear_macdSeting);
        kdjPanel = (LinearLayout) rootView.findViewById(R.id.linear_kdjSeting);
        panels = new ArrayList<LinearLayout>();
        panels.add(maPanel);
        panels.add(macdPanel);
        panels.add(kdjPanel);
    }

    /**
     * 创建实例
     */
    public static KLineParameterFragmentDialog2 newInstance(int tab) {
        // onCreate reads the tab index back from "Nowparameter", so the dialog must be created
        // through this method for that argument to be present.
        KLineParameterFragmentDialog2 f = new KLineParameterFragmentDialog2();
        Bundle args = new Bundle();
        args.putInt("Nowparameter", tab);
        f.setArguments(args);
        return f;
    }

    /**
     * Puts the KDJ rows back to display mode showing 9, 3, 3 and sets the edits to match, because
     * OK reads the edits; OK after Reset therefore saves those values.
     */
    private void resetKdjDefaults() {
        kdjN2Value.setVisibility(View.VISIBLE);
        kdjN2EditLayout.setVisibility(View.GONE);
        kdjN2Value.setText("3");
        kdjN2Edit.setText("3");
        kdjN1Value.setVisibility(View.VISIBLE);
        kdjN1EditLayout.setVisibility(View.GONE);
        kdjN1Value.setText("9");
        kdjN1Edit.setText("9");
        kdjN3Value.setVisibility(View.VISIBLE);
        kdjN3EditLayout.setVisibility(View.GONE);
        kdjN3Value.setText("3");
        kdjN3Edit.setText("3");
    }

    /**
     * Shows every MA slot as a label and restores each edit to its own slot number. It ticks 5,
     * 10, 20 and 60 and unticks 120 and 250, matching the first-run defaults in loadMaPeriods.
     */
    private void resetMaDefaults() {
        ma5Layout.setVisibility(View.GONE);
        ma5Label.setVisibility(View.VISIBLE);
        ma5Edit.setText("5");
        ma5Label.setText("MA5");
        ma5Check.setChecked(true);
        ma10Layout.setVisibility(View.GONE);
        ma10Label.setVisibility(View.VISIBLE);
        ma10Edit.setText("10");
        ma10Label.setText("MA10");
        ma10Check.setChecked(true);
        ma20Layout.setVisibility(View.GONE);
        ma20Label.setVisibility(View.VISIBLE);
        ma20Edit.setText("20");
        ma20Label.setText("MA20");
        ma20Check.setChecked(true);
        ma60Layout.setVisibility(View.GONE);
        ma60Label.setVisibility(View.VISIBLE);
        ma60Edit.setText("60");
        ma60Label.setText("MA60");
        ma60Check.setChecked(true);
        ma120Layout.setVisibility(View.GONE);
        ma120Label.setVisibility(View.VISIBLE);
        ma120Edit.setText("120");
        ma120Label.setText("MA120");
        ma120Check.setChecked(false);
        ma250Layout.setVisibility(View.GONE);
        ma250Label.setVisibility(View.VISIBLE);
        ma250Edit.setText("250");
        ma250Label.setText("MA250");
        ma250Check.setChecked(false);
    }

    /**
     * Puts the MACD rows back to display mode with 26, 12 and 9 in both the label and the edit.
     */
    private void resetMacdDefaults() {
        longValue.setVisibility(View.VISIBLE);
        longEditLayout.setVisibility(View.GONE);
        longValue.setText("26");
        longEdit.setText("26");
        shortValue.setVisibility(View.VISIBLE);
        shortEditLayout.setVisibility(View.GONE);
        shortValue.setText("12");
        shortEdit.setText("12");
        midValue.setVisibility(View.VISIBLE);
        midEditLayout.setVisibility(View.GONE);
        midValue.setText("9");
        midEdit.setText("9");
    }

    /**
     * Returns 0 after saving or 1 after a toast. The first test rejects a field that is empty or
     * exactly "0"; text such as "00" passes it but then fails the range check. Example: N1 9, N2
     * 3, N3 3 gives kdjValues [9, 3, 3] and commits KDJN1, KDJN2 and KDJN3.
     */
    private int saveKdjParameters() {
        if (kdjN2Edit.getText().toString().equals("") || kdjN2Edit.getText().toString().equals("0") || kdjN1Edit.getText().toString().equals("") || kdjN1Edit.getText().toString().equals("0") || kdjN3Edit.getText().toString().equals("") || kdjN3Edit.getText().toString().equals("0")) {
            Toast.makeText(getActivity(), "不能有值为空或是0!", Toast.LENGTH_SHORT).show();
            return 1;
        } else {
            // The fields are overwritten before the range checks, so after a failed save they hold
            // the rejected numbers instead of the loaded ones.
            kdjN2 = Integer.parseInt(kdjN2Edit.getText().toString());
            kdjN1 = Integer.parseInt(kdjN1Edit.getText().toString());
            kdjN3 = Integer.parseInt(kdjN3Edit.getText().toString());
            if (kdjN1 < kdjN1Min || kdjN1 > kdjN1Max) {
                Toast.makeText(getActivity(), "N1只能是" + kdjN1Min + " - " + kdjN1Max + "之间的数!", Toast.LENGTH_SHORT).show();
                return 1;
            }
            if (kdjN2 < kdjN2Min || kdjN2 > kdjN2Max) {
                Toast.makeText(getActivity(), "N2只能是" + kdjN2Min + " - " + kdjN2Max + "之间的数!", Toast.LENGTH_SHORT).show();
                return 1;
            }
            if (kdjN3 < kdjN3Min || kdjN3 > kdjN3Max) {
                Toast.makeText(getActivity(), "N3只能是" + kdjN3Min + " - " + kdjN3Max + "之间的数!", Toast.LENGTH_SHORT).show();
                return 1;
            }
            kdjValues = new ArrayList<>();
            kdjValues.add(kdjN1);
            kdjValues.add(kdjN2);
            kdjValues.add(kdjN3);
            // The three keys go into one commit, which writes them together.
            editor.putInt("KDJN1", kdjN1).putInt("KDJN2", kdjN2).putInt("KDJN3", kdjN3).commit();
            return 0;
        }
    }

    /**
     * Validates the six MA slots in order 5 to 250, filling maPeriods and the "slot,period" string
     * set, and saves only if every check passes. A checked slot with an empty edit is set to 1,
     * and a checked value must be 1–365 and differ as text from every later checked slot.
     * Unchecked slots are stored with period 0. Returns 0 on save, 1 after a toast.
     */
    private int saveMaParameters() {
        // Cleared first so periods from an earlier call do not carry over. If a check fails
        // partway, maPeriods holds only the slots handled before the failure until the next OK.
        maPeriods.clear();
        int setToDefault = 0;
        Set<String> maLineSet = new HashSet<String>();
        if (ma5Check.isChecked()) {
            if (ma5Edit.getText().toString().equals("")) {
                setToDefault++;
                // An empty checked slot becomes period 1 in the edit, the map and the set, for
                // example "5,1", instead of being rejected.
                ma5Edit.setText("1");
                maPeriods.put(5, 1);
                maLineSet.add("5,1");
            } else if (Integer.parseInt(ma5Edit.getText().toString()) <= 0 || Integer.parseInt(ma5Edit.getText().toString()) >= 366) {
                Toast.makeText(getActivity(), "均线只能在1至365之间!", Toast.LENGTH_SHORT).show();
                return 1;
            } else if (ma10Check.isChecked() && ma5Edit.getText().toString().equals(ma10Edit.getText().toString())) {
                Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                return 1;
            } else if (ma20Check.isChecked() && ma5Edit.getText().toString().equals(ma20Edit.getText().toString())) {
                Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                return 1;
            } else if (ma60Check.isChecked() && ma5Edit.getText().toString().equals(ma60Edit.getText().toString())) {
                Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                return 1;
            } else if (ma120Check.isChecked() && ma5Edit.getText().toString().equals(ma120Edit.getText().toString())) {
                Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                return 1;
            } else if (ma250Check.isChecked() && ma5Edit.getText().toString().equals(ma250Edit.getText().toString())) {
                Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                return 1;
            } else {
                maPeriods.put(5, Integer.parseInt(ma5Edit.getText().toString()));
                maLineSet.add("5," + ma5Edit.getText().toString());
            }
        } else {
            // Unchecked slots are kept as period 0 so the next load knows they are off.
            maPeriods.put(5, 0);
            maLineSet.add("5,0");
        }
        if (ma10Check.isChecked()) {
            if (ma10Edit.getText().toString().equals("")) {
                setToDefault++;
                ma10Edit.setText("1");
                maPeriods.put(10, 1);
                maLineSet.add("10,1");
            } else if (Integer.parseInt(ma10Edit.getText().toString()) <= 0 || Integer.parseInt(ma10Edit.getText().toString()) >= 366) {
                Toast.makeText(getActivity(), "均线只能在1至365之间!", Toast.LENGTH_SHORT).show();
                return 1;
            } else if (ma20Check.isChecked() && ma10Edit.getText().toString().equals(ma20Edit.getText().toString())) {
                Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                return 1;
            } else if (ma60Check.isChecked() && ma10Edit.getText().toString().equals(ma60Edit.getText().toString())) {
                Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                return 1;
            } else if (ma120Check.isChecked() && ma10Edit.getText().toString().equals(ma120Edit.getText().toString())) {
                Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                return 1;
            } else if (ma250Check.isChecked() && ma10Edit.getText().toString().equals(ma250Edit.getText().toString())) {
                Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                return 1;
            } else {
                maPeriods.put(10, Integer.parseInt(ma10Edit.getText().toString()));
                maLineSet.add("10," + ma10Edit.getText().toString());
            }
        } else {
            maPeriods.put(10, 0);
            maLineSet.add("10," + 0);
        }
        if (ma20Check.isChecked()) {
            if (ma20Edit.getText().toString().equals("")) {
                setToDefault++;
                ma20Edit.setText("1");
                maPeriods.put(20, 1);
                maLineSet.add("20,1");
            } else if (Integer.parseInt(ma20Edit.getText().toString()) <= 0 || Integer.parseInt(ma20Edit.getText().toString()) >= 366) {
                Toast.makeText(getActivity(), "均线只能在1至365之间!", Toast.LENGTH_SHORT).show();
                return 1;
            } else if (ma60Check.isChecked() && ma20Edit.getText().toString().equals(ma60Edit.getText().toString())) {
                Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                return 1;
            } else if (ma120Check.isChecked() && ma20Edit.getText().toString().equals(ma120Edit.getText().toString())) {
                Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                return 1;
            } else if (ma250Check.isChecked() && ma20Edit.getText().toString().equals(ma250Edit.getText().toString())) {
                Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                return 1;
            } else {
                maPeriods.put(20, Integer.parseInt(ma20Edit.getText().toString()));
                maLineSet.add("20," + ma20Edit.getText().toString());
            }
        } else {
            maPeriods.put(20, 0);
            maLineSet.add("20," + 0);
        }
        if (ma60Check.isChecked()) {
            if (ma60Edit.getText().toString().equals("")) {
                setToDefault++;
                ma60Edit.setText("1");
                maPeriods.put(60, 1);
                maLineSet.add("60,1");
            } else if (Integer.parseInt(ma60Edit.getText().toString()) <= 0 || Integer.parseInt(ma60Edit.getText().toString()) >= 366) {
                Toast.makeText(getActivity(), "均线只能在1至365之间!", Toast.LENGTH_SHORT).show();
                return 1;
            } else if (ma120Check.isChecked() && ma60Edit.getText().toString().equals(ma120Edit.getText().toString())) {
                Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                return 1;
            } else if (ma250Check.isChecked() && ma60Edit.getText().toString().equals(ma250Edit.getText().toString())) {
                Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                return 1;
            } else {
                maPeriods.put(60, Integer.parseInt(ma60Edit.getText().toString()));
                maLineSet.add("60," + ma60Edit.getText().toString());
            }
        } else {
            maPeriods.put(60, 0);
            maLineSet.add("60," + 0);
        }
        if (ma120Check.isChecked()) {
            if (ma120Edit.getText().toString().equals("")) {
                setToDefault++;
                ma120Edit.setText("1");
                maPeriods.put(120, 1);
                maLineSet.add("120,1");
            } else if (Integer.parseInt(ma120Edit.getText().toString()) <= 0 || Integer.parseInt(ma120Edit.getText().toString()) >= 366) {
                Toast.makeText(getActivity(), "均线只能在1至365之间!", Toast.LENGTH_SHORT).show();
                return 1;
            } else if (ma250Check.isChecked() && ma120Edit.getText().toString().equals(ma250Edit.getText().toString())) {
                Toast.makeText(getActivity(), "均线数重复！", Toast.LENGTH_SHORT).show();
                return 1;
            } else {
                maPeriods.put(120, Integer.parseInt(ma120Edit.getText().toString()));
                maLineSet.add("120," + ma120Edit.getText().toString());
            }
        } else {
            maPeriods.put(120, 0);
            maLineSet.add("120," + 0);
        }
        // The 250 slot is last, so it gets only the empty and range checks; any text match with it
        // was already tested by the earlier slots.
        if (ma250Check.isChecked()) {
            if (ma250Edit.getText().toString().equals("")) {
                setToDefault++;
                ma250Edit.setText("1");
                maPeriods.put(250, 1);
                maLineSet.add("250,1");
            } else if (Integer.parseInt(ma250Edit.getText().toString()) <= 0 || Integer.parseInt(ma250Edit.getText().toString()) >= 366) {
                Toast.makeText(getActivity(), "均线只能在1至365之间!", Toast.LENGTH_SHORT).show();
                return 1;
            } else {
                maPeriods.put(250, Integer.parseInt(ma250Edit.getText().toString()));
                maLineSet.add("250," + ma250Edit.getText().toString());
            }
        } else {
            maPeriods.put(250, 0);
            maLineSet.add("250," + 0);
        }


        // With no slot ticked every block above took its 0 branch, so this is the check that
        // refuses such a form.
        if (!ma5Check.isChecked() && !ma10Check.isChecked() && !ma20Check.isChecked() && !ma60Check.isChecked() && !ma120Check.isChecked() && !ma250Check.isChecked()) {
            Toast.makeText(getActivity(), "均线最少要选择一个!", Toast.LENGTH_SHORT).show();
            return 1;
        } else {
            // Two checked slots with the same period, such as an empty slot filled with 1 or a
            // period typed with a leading zero, count as a duplicate.
            if (hasDuplicateMaPeriod()) {
                Toast.makeText(getActivity(), "均线数重复!", Toast.LENGTH_SHORT).show();
                return 1;
            } else {
                // Putting the whole set under "maLine" replaces the earlier set, so entries from a
                // previous save do not remain.
                editor.putStringSet("maLine", maLineSet).commit();
                return 0;
            }
        }
    }

    /**
     * Returns true when any nonzero period appears in two slots. Zeros are skipped because every
     * unchecked slot holds 0. Example: {5:5, 10:0, 20:5} adds 5, skips 0, then fails to add 5 a
     * second time and returns true.
     */
    private boolean hasDuplicateMaPeriod() {
        Set<Integer> seen = new HashSet<>();
        for (int k = 0; k < maPeriods.size(); k++) {
            if (maPeriods.valueAt(k) != 0 && !seen.add(maPeriods.valueAt(k))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Follows the same steps as the KDJ save, but range failures return 1, 2 or 3 for long, short
     * or mid; an empty or "0" field returns 1. The OK handler treats any positive value the same
     * way. Example: long 26, short 12, mid 9 fills midValues as [26, 12, 9] and commits MACDLong,
     * MACDShort and MACDMID.
     */
    private int saveMacdParameters() {
        if (longEdit.getText().toString().equals("") || longEdit.getText().toString().equals("0") || shortEdit.getText().toString().equals("") || shortEdit.getText().toString().equals("0") || midEdit.getText().toString().equals("") || midEdit.getText().toString().equals("0")) {
            Toast.makeText(getActivity(), "不能有值为空或是0!", Toast.LENGTH_SHORT).show();
            return 1;
        } else {
            macdLong = Integer.parseInt(longEdit.getText().toString());
            macdShort = Integer.parseInt(shortEdit.getText().toString());
            macdMid = Integer.parseInt(midEdit.getText().toString());
            if (macdLong < longMin || macdLong > longMax) {
                Toast.makeText(getActivity(), "长周期只能是" + longMin + " - " + longMax + "之间的数!", Toast.LENGTH_SHORT).show();
                return 1;
            }
            if (macdShort < shortMin || macdShort > shortMax) {
                Toast.makeText(getActivity(), "短周期只能是" + shortMin + " - " + shortMax + "之间的数!", Toast.LENGTH_SHORT).show();
                return 2;
            }
            if (macdMid < midMin || macdMid > midMax) {
                Toast.makeText(getActivity(), "MID只能是" + midMin + " - " + midMax + "之间的数!", Toast.LENGTH_SHORT).show();
                return 3;
            }
            midValues.clear();
            midValues.add(macdLong);
            midValues.add(macdShort);
            midValues.add(macdMid);
            editor.putInt("MACDLong", macdLong).putInt("MACDShort", macdShort).putInt("MACDMID", macdMid).commit();
            return 0;
        }
    }

    /**
     * Opens the editor of one MA slot with the keyboard and collapses every other slot to its
     * label. Each collapsed label is refreshed from its edit so typed values stay visible, for
     * example "MA15" after typing 15.
     */
    private void selectMaItem(int selectedIndex) {
        if (maLayouts != null && maLayouts.size() > 0) {
            //获取标签数
            for (int i = 0; i < maLayouts.size(); i++) {
                if (i == selectedIndex) {
                    maLabels.get(i).setVisibility(View.GONE);
                    maLayouts.get(i).setVisibility(View.VISIBLE);
                    KLineUntils.showKeyboard(maEdits.get(i));
                } else {
                    maLayouts.get(i).setVisibility(View.GONE);
                    maLabels.get(i).setVisibility(View.VISIBLE);
                    String s = "MA" + maEdits.get(i).getText();
                    maLabels.get(i).setText(s);
                }
            }
        }
    }

    /**
     * Copies the loaded KDJ periods into both the edit and the label of each row, and wires each
     * row so that tapping it opens its own editor. N1 starts with its editor open while N2 and N3
     * show labels.
     */
    private void bindKdjEditors() {
        kdjN2Edit.setText(String.valueOf(kdjN2));
        kdjN2Value.setText(String.valueOf(kdjN2));
        kdjN2Values.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kdjN2Value.setVisibility(View.GONE);
                kdjN2EditLayout.setVisibility(View.VISIBLE);
                KLineUntils.showKeyboard(kdjN2Edit);
                //每次点击前将另外两个组件还原成显示状态避免之前编辑的值没有保存
                kdjN1Value.setVisibility(View.VISIBLE);
                kdjN1EditLayout.setVisibility(View.GONE);
                kdjN1Value.setText(kdjN1Edit.getText().toString());
                kdjN3Value.setVisibility(View.VISIBLE);
                kdjN3EditLayout.setVisibility(View.GONE);
                kdjN3Value.setText(kdjN3Edit.getText().toString());
            }
        });
        kdjN1Edit.setText(String.valueOf(kdjN1));
        kdjN1Value.setText(String.valueOf(kdjN1));
        kdjN1Value.setVisibility(View.GONE);
        kdjN1EditLayout.setVisibility(View.VISIBLE);
        kdjN1Values.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kdjN1Value.setVisibility(View.GONE);
                kdjN1EditLayout.setVisibility(View.VISIBLE);
                KLineUntils.showKeyboard(kdjN1Edit);
                //每次点击前将另外两个组件还原成显示状态避免之前编辑的值没有保存
                kdjN2Value.setVisibility(View.VISIBLE);
                kdjN2EditLayout.setVisibility(View.GONE);
                kdjN2Value.setText(kdjN2Edit.getText().toString());
                kdjN3Value.setVisibility(View.VISIBLE);
                kdjN3EditLayout.setVisibility(View.GONE);
                kdjN3Value.setText(kdjN3Edit.getText().toString());
            }
        });
        kdjN3Edit.setText(String.valueOf(kdjN3));
        kdjN3Value.setText(String.valueOf(kdjN3));
        kdjN3Values.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kdjN3Value.setVisibility(View.GONE);
                kdjN3EditLayout.setVisibility(View.VISIBLE);
                KLineUntils.showKeyboard(kdjN3Edit);
                //每次点击前将另外两个组件还原成显示状态避免之前编辑的值没有保存
                kdjN2Value.setVisibility(View.VISIBLE);
                kdjN2EditLayout.setVisibility(View.GONE);
                kdjN2Value.setText(kdjN2Edit.getText().toString());
                kdjN1Value.setVisibility(View.VISIBLE);
                kdjN1EditLayout.setVisibility(View.GONE);
                kdjN1Value.setText(kdjN1Edit.getText().toString());
            }
        });
    }

    /**
     * Does for the long, short and mid rows what bindKdjEditors does for KDJ; here the short row
     * starts in edit mode.
     */
    private void bindMacdEditors() {
        longEdit.setText(String.valueOf(macdLong));
        longValue.setText(String.valueOf(macdLong));
        longValues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                longValue.setVisibility(View.GONE);
                longEditLayout.setVisibility(View.VISIBLE);
                KLineUntils.showKeyboard(longEdit);
                // Collapses the other two rows and copies their typed text into their labels, so
                // values edited there stay visible.
                shortValue.setVisibility(View.VISIBLE);
                shortEditLayout.setVisibility(View.GONE);
                shortValue.setText(shortEdit.getText().toString());
                midValue.setVisibility(View.VISIBLE);
                midEditLayout.setVisibility(View.GONE);
                midValue.setText(midEdit.getText().toString());
            }
        });
        shortEdit.setText(String.valueOf(macdShort));
        shortValue.setText(String.valueOf(macdShort));
        shortValue.setVisibility(View.GONE);
        shortEditLayout.setVisibility(View.VISIBLE);
        shortValues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shortValue.setVisibility(View.GONE);
                shortEditLayout.setVisibility(View.VISIBLE);
                KLineUntils.showKeyboard(shortEdit);
                longValue.setVisibility(View.VISIBLE);
                longEditLayout.setVisibility(View.GONE);
                longValue.setText(longEdit.getText().toString());
                midValue.setVisibility(View.VISIBLE);
                midEditLayout.setVisibility(View.GONE);
                midValue.setText(midEdit.getText().toString());
            }
        });
        midEdit.setText(String.valueOf(macdMid));
        midValue.setText(String.valueOf(macdMid));
        midValuesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                midValue.setVisibility(View.GONE);
                midEditLayout.setVisibility(View.VISIBLE);
                KLineUntils.showKeyboard(midEdit);
                longValue.setVisibility(View.VISIBLE);
                longEditLayout.setVisibility(View.GONE);
                longValue.setText(longEdit.getText().toString());
                shortValue.setVisibility(View.VISIBLE);
                shortEditLayout.setVisibility(View.GONE);
                shortValue.setText(shortEdit.getText().toString());
            }
        });
    }

    /**
     * Ticks the box and shows the period for each slot with a saved nonzero period; slots stored
     * as 0 keep the box state and text the layout gives them. Tapping a label opens that slot's
     * editor and tapping its image closes it. The 5 slot starts with its editor open.
     */
    private void bindMaEditors() {
        // get with a default of 0 also covers a saved set that has no entry for this slot, which
        // then counts as off.
        if (maPeriods.get(5, 0) != 0) {
            restoreMaPeriod(0, 5);
        }
        ma5Label.setVisibility(View.GONE);
        ma5Layout.setVisibility(View.VISIBLE);
        ma5Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMaItem(0);
            }
        });
        ma5Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMaLabel(0);
            }
        });
        if (maPeriods.get(10, 0) != 0) {
            restoreMaPeriod(1, 10);
        }
        ma10Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMaItem(1);
            }
        });
        ma10Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMaLabel(1);
            }
        });
        if (maPeriods.get(20, 0) != 0) {
            restoreMaPeriod(2, 20);
        }
        ma20Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMaItem(2);
            }
        });
        ma20Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMaLabel(2);
            }
        });
        if (maPeriods.get(60, 0) != 0) {
            restoreMaPeriod(3, 60);
        }
        ma60Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMaItem(3);
            }
        });
        ma60Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMaLabel(3);
            }
        });
        if (maPeriods.get(120, 0) != 0) {
            restoreMaPeriod(4, 120);
        }
        ma120Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMaItem(4);
            }
        });
        ma120Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMaLabel(4);
            }
        });
        if (maPeriods.get(250, 0) != 0) {
            restoreMaPeriod(5, 250);
        }
        ma250Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMaItem(5);
            }
        });
        ma250Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMaLabel(5);
            }
        });
    }

    /***
     * 创建时回调
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a full-screen black theme; the title bar is removed later in onCreateView.
        this.setStyle(DialogFragment.STYLE_NORMAL,
                android.R.style.Theme_Black);
        // Both handles point at the private "data" file; mode 0 is the same as MODE_PRIVATE.
        prefs = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        editor = getActivity().getSharedPreferences("data",
                0).edit();
        //获取是从哪个标签打开的对话框，为了显示控制标签开始显示哪个面版
        currentTab = getArguments().getInt("Nowparameter");
        // Saved values are loaded here, before any view exists, into the fields that the editor
        // setup in onViewCreated copies into the views.
        loadMaPeriods();
        loadMacdPeriods();
        loadKdjPeriods();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.klineparameter_fragment_dialog, container, false);
        // requestWindowFeature has to run before the dialog's content is set, so it is called here
        // while the view is being created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置对话框无标题
        getDialog().getWindow().setBackgroundDrawableResource(R.mipmap.img_landscape_set_bg);

        return view;
    }

    @Override
    public void onStart() {
        // Keeps only the default start behaviour.
        super.onStart();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: the tab lists must exist before selectTab, and every view must be
        // found before the click wiring and the editor setup that use them.
        bindSettingViews(view);
        selectTab(currentTab);
        bindMaViews(view);
        bindMacdViews(view);
        bindKdjViews(view);
        bindTabClicks();
        bindMaEditors();
        bindMacdEditors();
        bindKdjEditors();
    }
}
