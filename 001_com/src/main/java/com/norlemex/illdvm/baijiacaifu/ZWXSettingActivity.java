/*
 * Edits which chart lines are active and what colour each one has, loading the full list from
 * preference key ZWXLineMain into a three-column grid. Tapping a cell, or the check callback with
 * isChecked false, opens ZWXSettingFragmentDialog for selectedPoint, and onValueConfirmed writes
 * the chosen number and colour back and marks the line selected. The check callback with isChecked
 * true greys the line and unselects it, keeping its colour in selCustomlList so the dialog can
 * offer it again. The back button and the back key both save through updateMyLines. It leaves only
 * when at least one line is selected, and then restarts ZWXActivity with the same security_id and
 * symbol.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.ZWXSettingAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.model.ZWXLineModel;
import com.norlemex.illdvm.baijiacaifu.myRecyclerView.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ZWXSettingActivity extends BaseActivity implements ZWXSettingFragmentDialog.GetSetttingValueListener  {
    private TextView titleTextView;
    private ImageButton backButton;
    private RecyclerView recyclerView;
    private ZWXSettingAdapter lineAdapter;
    private List<ZWXLineModel> lineList;
    /**
     * Rebuilt from the selected entries of lineList on each save, which replaces what
     * initLineDatas loaded.
     */
    private List<ZWXLineModel> selLineList;// 选择了的线 参数
    /**
     * Colours lines had before they were unselected, keyed by 0-based grid position stored in
     * lineNumber. The check listener keeps at most one entry per position.
     */
    private List<ZWXLineModel> selCustomlList;// 自定义的线 参数
    /**
     * Grid position of the line the open dialog edits. onValueConfirmed writes to this index.
     */
    private  int selectedPoint;// 点击的位置
    private  String assetId,symbol;

    @Override
    public void initViews() {

        assetId = getIntent().getStringExtra("security_id");
        symbol = getIntent().getStringExtra("symbol");

        // 标题设置
        backButton =(ImageButton) this.findViewById(R.id.title_left_btn);
        titleTextView =(TextView) this.findViewById(R.id.title_textview);
        titleTextView.setText("子午线设置");

        // 数据
        recyclerView = (RecyclerView) this.findViewById(R.id.recy_zwx_list);
        GridLayoutManager glm=new GridLayoutManager(this, 3);
        //设置布局管理器
        recyclerView.setLayoutManager(glm);
        //设置分隔线
        recyclerView.addItemDecoration(new DividerGridItemDecoration(this));

       lineList = new ArrayList<>();
        selLineList = new ArrayList<>();
        initLineDatas();
       lineAdapter = new ZWXSettingAdapter(this.lineList,this);
        recyclerView.setAdapter(lineAdapter);

          // Created before initListeners, whose callbacks are its only readers.
          selCustomlList = new ArrayList<>();

    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_zwxsetting);
    }

    @Override
    public void initListeners() {
        // The back button saves instead of finishing directly, and updateMyLines decides whether
        // to leave.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存到 preferences
                 updateMyLines();
            }
        });

        // 点击时 当前的颜色
        lineAdapter.setItemClickListener(new ZWXSettingAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Recorded so the dialog's confirmation updates this position.
                selectedPoint = position;
                // The stored colour is the default. For an unselected line, the last matching
                // entry in selCustomlList overrides it.
                String color  = lineList.get(position).getLineColor();
                for(int i=0;i<selCustomlList.size();i++){
                    if(!lineList.get(position).isSel() && selCustomlList.get(i).getLineNumber() == position){
                        color = selCustomlList.get(i).getLineColor();
                    }
                }
                // The dialog gets the 1-based grid position, the line's stored number and the
                // colour chosen above.
                ZWXSettingFragmentDialog newFragment = ZWXSettingFragmentDialog.newInstance(position+1,lineList.get(position).getLineNumber(),color);

                newFragment.show(getSupportFragmentManager(), "zwx");

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // 选择框
        lineAdapter.setCheckListener(new ZWXSettingAdapter.OnCheckSelectedLitener() {
            @Override
            public void onCheckSelected(View buttonView, int position, boolean isChecked) {
                // A true isChecked here unselects the line.
                if(isChecked == true) {


                    ZWXLineModel line = lineList.get(position);
                    boolean exit  = false;
                   // Replaces the saved colour for this position if one exists, otherwise appends
                   // one. Example: unselecting position 2 while it is #ff0000 stores {lineNumber
                   // 2, #ff0000} and paints the cell #cccccc.
                   for(int i=0;i<selCustomlList.size();i++){
                         if( selCustomlList.get(i).getLineNumber() == position){
                             ZWXLineModel lineModel =new ZWXLineModel();
                             lineModel.setLineNumber( position);
                             lineModel.setLineColor(line.getLineColor());
                             selCustomlList.set(i, lineModel);
                             exit = true;
                         }
                    }
                    if(exit==false){
                        ZWXLineModel lineModel =new ZWXLineModel();
                        lineModel.setLineNumber( position);
                        lineModel.setLineColor(line.getLineColor());
                        selCustomlList.add( lineModel);
                    }
                    line.setLineColor("#cccccc");
                    line.setSel(false);
                    lineList.set(position,line);
                    lineAdapter.notifyItemChanged(position,"cg");

                }else{
                    // Unlike the item click, this path uses the saved colour whatever the line's
                    // isSel value is.
                    selectedPoint = position;
                    String color  = lineList.get(position).getLineColor();
                    for(int i=0;i<selCustomlList.size();i++){
                        if(selCustomlList.get(i).getLineNumber() == position){
                            color = selCustomlList.get(i).getLineColor();
                        }
                    }
                    ZWXSettingFragmentDialog newFragment = ZWXSettingFragmentDialog.newInstance(position+1,lineList.get(position).getLineNumber(),color);
                    newFragment.show(getSupportFragmentManager(), "zwx");
                }

            }
        });
    }

    /**
     *  1.读取 全部的线
     *  2.读取 选择的线
     */
    public void initLineDatas(){

        // 1.读取 全部线 lineList
        String zwxLineMain = preferences.getString("ZWXLineMain","");

        // Both keys must already hold JSON lists of ZWXLineModel, because the parsed lists are
        // iterated without a null check.
        List<ZWXLineModel> lineListTmp = gson.fromJson(zwxLineMain,new TypeToken<List<ZWXLineModel>>() {}.getType());

        for(int i =0;i<lineListTmp.size();i++){
            lineList.add(lineListTmp.get(i));
        }

        // 2. 读取 选择线 selLineList
        String zwxLineSel = preferences.getString("ZWXLineSel","");

        List<ZWXLineModel> lineSelListTmp = gson.fromJson(zwxLineSel,new TypeToken<List<ZWXLineModel>>() {}.getType());

        for(int i =0;i<lineSelListTmp.size();i++){
            selLineList.add(lineSelListTmp.get(i));
        }
    }

    @Override
    public void onValueConfirmed(int lineNumber, String color) {
        // Applies the dialog's result to the line at selectedPoint and marks it selected. The "cg"
        // payload goes to the adapter with the change notice.
        ZWXLineModel line = lineList.get(selectedPoint);
        line.setLineColor(color);
        line.setLineNumber(lineNumber);
        line.setSel(true);
        lineList.set(selectedPoint,line);
        lineAdapter.notifyItemChanged( selectedPoint,"cg" );
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * 按返回键保存子午线设置
     */
    @Override
    public void onBackPressed(){
        // Does not call super, so the back key leaves this screen only through updateMyLines and
        // only when a line is selected.
        updateMyLines();
    }
    private void updateMyLines(){
        selLineList.clear();

        for(int i=0;i<lineList.size();i++){
           if(lineList.get(i).isSel()){
               selLineList.add(lineList.get(i));
           }else{
               ZWXLineModel line = lineList.get(i);
               line.setLineNumber(i+1);
               line.setLineColor("#cccccc");
               lineList.set(i,line);
           }
        }
        // commit writes synchronously, so both keys are stored before ZWXActivity starts.
        // ZWXLineMain is saved even when the toast keeps this screen open.
        editor.putString("ZWXLineMain",gson.toJson(lineList)).commit();
        if(selLineList.size()>0) {
            editor.putString("ZWXLineSel", gson.toJson(selLineList)).commit();
            launchBundle.putString("security_id",assetId);
            launchBundle.putString("symbol",symbol);
            startPage(ZWXActivity.class,launchBundle);
            finish();
        }else{
            // With no selected line, ZWXLineSel keeps its earlier value and the screen stays open.
            MyToast.showToast(this, 0, "子午线最少选择一根线", 0);
        }
    }
    @Override
    public void startPage(Class<?> cls, Bundle launchBundle) {
        Intent launchIntent = new Intent(context, cls);
        if (null != launchBundle) {
            launchIntent.putExtras(launchBundle);
        }
        startActivity(launchIntent);
    }
}
