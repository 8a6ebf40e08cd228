/*
 * One ranking card inside a pager. newInstance packs a rank id and a FloatListThreeModel into the
 * arguments, onCreate reads them back, and onViewCreated fills the name, code and rise text, picks
 * a background by rank and shows up to six tag names built from the comma-separated security type
 * codes. Tapping the card builds one CharacteristicIndexModel per type code, with a date and a
 * K-line period taken from the card's date and lift-deal strings, and opens
 * DiagnosisStockDetailActivity2 with the list serialized as JSON. updateData swaps in a new card
 * and rank but does not rebuild views already created.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.model.FloatListThreeModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;

import java.util.ArrayList;
import java.util.List;

public class FloatListViewPageFragment extends BaseFragment  {

    private String rankKind;

    private TextView securityNameView;

    private TextView securityCodeView;

    private TextView securityRoseView;

    private FloatListThreeModel cardModel;
    private TextView flagView1;
    private TextView flagView2;
    private TextView flagView3;
    private TextView flagView4;
    private TextView flagView5;
    private TextView flagView6;
    private List<TextView> flagViews;
    /**
     * Display names for the tags, capped at six so that each one has its own flag view.
     */
    private List<String> tagNames;

    private int securityTypeCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // The fragment must be created through newInstance so that "id" and "card" are present in
        // its arguments.
        rankKind = getArguments().getString("id");
        cardModel = getArguments().getParcelable("card");
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_floatlist_viewpageitem,container,false);
        return view;
    }

    @Override
    protected void loadData() {

    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static FloatListViewPageFragment newInstance(String id, FloatListThreeModel m){
        FloatListViewPageFragment fragment = new FloatListViewPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        bundle.putParcelable("card",m);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tagNames = new ArrayList<>();
        // String.split drops trailing empty pieces, so "3," splits into the single element "3";
        // this is how a string containing a comma can still yield a length of 1.
        if(cardModel.getSecurityType().contains(",")) {
            String[] split = cardModel.getSecurityType().split(",");
            if(split.length == 1) {
                securityTypeCount = 1;
            }else if(split.length == 2){
                securityTypeCount = 2;
            }else{
                securityTypeCount = 3;
            }
            int count = split.length;
            // At most six codes become tags, matching the six flag views below.
            if(count > 6) {
                count = 6;
            }
            for (int i = 0; i < count; i++) {
                tagNames.add(myUntils.getSignalName(split[i]));
            }
        }else{
            tagNames.add(myUntils.getSignalName(cardModel.getSecurityType()));
            securityTypeCount = 1;
        }
        final RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rela_viewpageMain);
        // Rank "1" to "3" each pick a background; any other id keeps the layout's own background.
        switch (rankKind) {
            case "1":
                layout.setBackgroundResource(R.mipmap.bg_ranking_one);
                break;
            case "2":
                layout.setBackgroundResource(R.mipmap.bg_ranking_two);
                break;
            case "3":
                layout.setBackgroundResource(R.mipmap.bg_ranking_three);
                break;

        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String[] split,splitTemp,splitAll;
                if(cardModel.getSecurityType().contains(",")) {
                    split =cardModel.getSecurityType().split(",");
                    // The dates use limit -1 so that empty trailing entries keep their positions
                    // and stay aligned with the codes. The deal info is split after each comma,
                    // keeping the comma on every piece, so "x|D,9," becomes "x|D," and "9,", which
                    // is why the compared strings end in a comma.
                    splitTemp = cardModel.getSecurityTypeDate().split(",", -1);
                    splitAll = cardModel.getLiftDealInfo().split("(?<=,)");
                }else{
                    split = new String[1];
                    split[0] = cardModel.getSecurityType();
                    splitTemp = new String[1];
                    splitTemp[0] = cardModel.getSecurityTypeDate();
                    splitAll = new String[1];
                    splitAll[0] = cardModel.getLiftDealInfo();
                }
                List<CharacteristicIndexModel> characteristicIndexModels = new ArrayList<>();
                int index = 0;
                int kLineCode = 1;
                for (int i = 0; i < split.length; i++) {
                    CharacteristicIndexModel model = new CharacteristicIndexModel();
                    // By default the date comes from the card's per-type date, converted from
                    // yyyy.MM.dd to yyyyMMdd.
                    String time = myUntils.reformatDate(splitTemp[i],"yyyy.MM.dd","yyyyMMdd");
                    int kLineCodeTemp = 1;
                    // For code 1, a deal piece other than "9," has the form date|period,: the
                    // period picks the K-line code and the date is reformatted for that period.
                    if(Integer.parseInt(split[i]) == 1 && !splitAll[i].equals("9,")) {
                        kLineCodeTemp = getKLineTypeCode(splitAll[i].split("\\|")[1]);
                        time = convertDateByType(splitAll[i].split("\\|")[0],splitAll[i].split("\\|")[1]);
                    }
                    model.setKLineType(kLineCodeTemp);
                    model.setCIType(getCIType(split[i]));
                    model.setKLineDate(time);
                    model.setChildType(0);
                    characteristicIndexModels.add(model);
                    // The first code's CI type and K-line code become the initial selection passed
                    // to the detail page.
                    if(i == 0) {
                        Log.v("TAG", "195==" + getCIType(split[i]));
                        index = getCIType(split[i]);
                        kLineCode = kLineCodeTemp;
                    }
                }

              JumpActivity.JumpDiagnosisStockDetailActivity(getActivity(),DiagnosisStockDetailActivity2.class,cardModel.getSecurityCode(),cardModel.getSecurityName(),"3",kLineCode,index,gson.toJson(characteristicIndexModels),true);

            }
        });

        securityNameView = (TextView) view.findViewById(R.id.txt_SecurityName);
        securityNameView.setText(cardModel.getSecurityName());
        securityCodeView = (TextView) view.findViewById(R.id.txt_SecurityCode);
        securityCodeView.setText(cardModel.getSecurityCode());
        securityRoseView = (TextView) view.findViewById(R.id.txt_SecurityRose);
        securityRoseView.setText(cardModel.getSecurityRose());
        flagView1 = (TextView) view.findViewById(R.id.txt_flagName1);
        flagView2 = (TextView)view.findViewById(R.id.txt_flagName2);
        flagView3 = (TextView)view.findViewById(R.id.txt_flagName3);
        flagView4 = (TextView)view.findViewById(R.id.txt_flagName4);
        flagView5 = (TextView)view.findViewById(R.id.txt_flagName5);
        flagView6 = (TextView)view.findViewById(R.id.txt_flagName6);
        flagViews = new ArrayList<>();
        flagViews.add(flagView1);
        flagViews.add(flagView2);
        flagViews.add(flagView3);
        flagViews.add(flagView4);
        flagViews.add(flagView5);
        flagViews.add(flagView6);
        // All six views are hidden first and then only the first min(6, tag count) are shown, so
        // four tags show views 1 to 4 and leave 5 and 6 hidden.
        for (int i = 0; i < flagViews.size(); i++) {
            flagViews.get(i).setVisibility(View.GONE);
        }
        int visibleCount = 6;
        if(visibleCount > tagNames.size()) {
            visibleCount = tagNames.size();
        }
        for (int i = 0; i < visibleCount; i++) {
            flagViews.get(i).setVisibility(View.VISIBLE);
            flagViews.get(i).setText(tagNames.get(i));
        }
    }


    /**
     * Maps a type code to a CI type, for example "5" to 11. "3" and any unmatched code give 1.
     */
    public int getCIType(String citype) {
        int cType = 1;
        switch(citype) {
            case "1":
                cType = 6;
                break;
            case "2":
                cType = 7;
                break;
            case "3":
                cType = 1;
                break;
            case "4":
                cType = 8;
                break;
            case "5":
                cType = 11;
                break;
            case "6":
                cType = 12;
                break;
            case "7":
                cType = 3;
                break;
            case "8":
                cType = 2;
                break;
            case "9":
                cType = 9;
                break;
        }
        return cType;
    }
    /**
     * Period keys carry the trailing comma left by the split above; an unlisted period such as
     * "M5," falls back to 1.
     */
    private int getKLineTypeCode(String kind) {
        int type = 1;
        switch (kind) {
            case "M60,":
                type = 5;
                break;
            case "M30,":
                type = 4;
                break;
            case "W,":
                type = 2;
                break;
            case "M,":
                type = 3;
                break;
            case "D,":
                type = 1;
                break;
        }
        return type;
    }
    /**
     * The input has no separator between date and time. Minute periods give MMddHHmm without the
     * year, "M," gives yyyyMM, and every other period gives the yyyyMMdd value computed first.
     */
    private String convertDateByType(String pre,String type) {
        String result = myUntils.reformatDate(pre,"yyyy-MM-ddHH:mm","yyyyMMdd");
        switch(type) {
            case "M1,":
            case "M5,":
            case "M15,":
            case "M30,":
            case "M60,":
                result = myUntils.reformatDate(pre,"yyyy-MM-ddHH:mm","MMddHHmm");
                break;
            case "M,":
                result = myUntils.reformatDate(pre,"yyyy-MM-ddHH:mm","yyyyMM");
                break;
            case "W,":
                result = myUntils.reformatDate(pre,"yyyy-MM-ddHH:mm","yyyyMMdd");
                break;
            case "D,":
                result = myUntils.reformatDate(pre,"yyyy-MM-ddHH:mm","yyyyMMdd");
                break;
            case "M10,":
                result = myUntils.reformatDate(pre,"yyyy-MM-ddHH:mm","yyyyMMdd");
                break;

        }
        return result;
    }

    /**
     * The new values are also written into the arguments so a recreated fragment reads them in
     * onCreate; views already built keep their old content until onViewCreated runs again.
     */
    public void updateData(String rankKind, FloatListThreeModel cardModel) {
        this.rankKind = rankKind;
        this.cardModel = cardModel;
        Bundle arguments = getArguments();
        if(arguments != null) {
            arguments.putString("id", rankKind);
            arguments.putParcelable("card", cardModel);
        }

    }

}
