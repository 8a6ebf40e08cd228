/*
 * Shows one note type card from a NoteTypeModel passed in through the fragment arguments.
 * newInstance stores the model under "data", onCreate reads it back, and onViewCreated fills the
 * texts and chooses the background, badge and text colours by note level. onStart also switches
 * the host window to lay out behind the status bar with dark status-bar icons.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.model.NoteTypeModel;

import java.lang.reflect.Type;
import java.util.List;

public class NoteTypeFragment extends BaseFragment {

    private NoteTypeModel noteModel;
    private Type listType;

    /**
     * Use this rather than the constructor: onCreate reads the "data" argument set here, and the
     * value must be a NoteTypeModel for that read to succeed.
     */
    public static NoteTypeFragment newInstance(Parcelable data) {
        NoteTypeFragment fragment = new NoteTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noteModel = getArguments().getParcelable("data");
        // Captures the generic type List<NoteTypeModel> for Gson, which a plain class literal
        // cannot express because of type erasure.
        listType = new TypeToken<List<NoteTypeModel>>() {
        }.getType();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_note_type, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 找到笔记类型主布局
        RelativeLayout typeViewLayout = view.findViewById(R.id.rela_notetypeMain);

        TextView noteNameTV = view.findViewById(R.id.txt_note_name);
        TextView downNameTV = view.findViewById(R.id.txt_down_name_str);
        TextView commandStockTV = view.findViewById(R.id.txt_command_stock);
        TextView commandStockInfoTV = view.findViewById(R.id.txt_command_stock_info);
        TextView recommendReasonTV = view.findViewById(R.id.txt_recommend_reason);
        TextView recommendReasonInfoTV = view.findViewById(R.id.txt_recommend_reason_info);
        ImageView typeLevelIV = view.findViewById(R.id.img_note_level);

        // The whole setup sits in one try: a null model or a missing view throws, is logged, and
        // leaves the remaining fields at their layout defaults.
        try {
            // Level "1" is gold and "2" platinum; every other value, including null, falls to the
            // diamond images.
            if ("1".equals(noteModel.getNote_level())) {
                typeViewLayout.setBackgroundResource(R.mipmap.img_gold_bg);
                typeLevelIV.setImageResource(R.mipmap.img_gold);
            } else if ("2".equals(noteModel.getNote_level())) {
                typeViewLayout.setBackgroundResource(R.mipmap.img_platinum_bg);
                typeLevelIV.setImageResource(R.mipmap.img_platinum);
            } else {
                typeViewLayout.setBackgroundResource(R.mipmap.img_diamonds_bg);
                typeLevelIV.setImageResource(R.mipmap.img_diamonds);
            }
            noteNameTV.setText(noteModel.getNote_name());
            downNameTV.setText(noteModel.getDown_name_str());
            commandStockTV.setText(noteModel.getCommand_stock());
            recommendReasonTV.setText(noteModel.getRecommend_reason());
            // Text colours change only for levels "1" to "3", so any other level keeps the
            // layout's colours although it got the diamond background. Value colours go to the
            // name, stock and reason fields, info colours to the down-name field and the two info
            // labels.
            if ("1".equals(noteModel.getNote_level())) {
                noteNameTV.setTextColor(ContextCompat.getColor(context, R.color.noteTypeValueTextColor));
                commandStockTV.setTextColor(ContextCompat.getColor(context, R.color.noteTypeValueTextColor));
                recommendReasonTV.setTextColor(ContextCompat.getColor(context, R.color.noteTypeValueTextColor));
                downNameTV.setTextColor(ContextCompat.getColor(context, R.color.noteTypeInfoTextColor));
                commandStockInfoTV.setTextColor(ContextCompat.getColor(context, R.color.noteTypeInfoTextColor));
                recommendReasonInfoTV.setTextColor(ContextCompat.getColor(context, R.color.noteTypeInfoTextColor));
            } else if ("2".equals(noteModel.getNote_level())) {
                noteNameTV.setTextColor(ContextCompat.getColor(context, R.color.noteTypeValue2TextColor));
                commandStockTV.setTextColor(ContextCompat.getColor(context, R.color.noteTypeValue2TextColor));
                recommendReasonTV.setTextColor(ContextCompat.getColor(context, R.color.noteTypeValue2TextColor));
                downNameTV.setTextColor(ContextCompat.getColor(context, R.color.noteTypeInfo2TextColor));
                commandStockInfoTV.setTextColor(ContextCompat.getColor(context, R.color.noteTypeInfo2TextColor));
                recommendReasonInfoTV.setTextColor(ContextCompat.getColor(context, R.color.noteTypeInfo2TextColor));
            } else if ("3".equals(noteModel.getNote_level())) {
                noteNameTV.setTextColor(ContextCompat.getColor(context, R.color.noteTypeValue3TextColor));
                commandStockTV.setTextColor(ContextCompat.getColor(context, R.color.noteTypeValue3TextColor));
                recommendReasonTV.setTextColor(ContextCompat.getColor(context, R.color.noteTypeValue3TextColor));
                downNameTV.setTextColor(ContextCompat.getColor(context, R.color.noteTypeInfo3TextColor));
                commandStockInfoTV.setTextColor(ContextCompat.getColor(context, R.color.noteTypeInfo3TextColor));
                recommendReasonInfoTV.setTextColor(ContextCompat.getColor(context, R.color.noteTypeInfo3TextColor));
            }
        } catch (Exception e) {
            Log.e("NoteTypeFragment", "行数:112 错误：" + e.getMessage());
        }

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applies to the host activity's whole window, not only this fragment: content is laid out
        // under the status bar and the status-bar icons are drawn dark. The flags are set again on
        // each start.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

    }
}
