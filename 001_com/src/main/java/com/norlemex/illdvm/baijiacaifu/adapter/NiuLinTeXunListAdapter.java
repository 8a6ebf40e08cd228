/*
 * Binds XYRecommendModel items into layoutResId rows through BaseQuickAdapter, fills six text
 * fields per row, and opens DiagnosisStockDetailActivity2 when a row's ll_main is tapped. convert
 * runs for each bound row and also recomputes headerOffset from that row's layout position.
 * selected holds one flag per item at construction and gains one slot for each addSelection call.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norlemex.illdvm.baijiacaifu.DiagnosisStockDetailActivity2;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.XYRecommendModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;

import java.util.Arrays;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class NiuLinTeXunListAdapter extends BaseQuickAdapter<XYRecommendModel,BaseViewHolder> {
	/**
	 * The bound row's layout position, less one when expanded is true: position 4 gives 4, or 3
	 * when expanded. It is overwritten on every convert, so it reflects only the last row bound.
	 */
	int headerOffset=0;
    private boolean[] selected;
    private List<XYRecommendModel> items;
    private LayoutInflater inflater;
    private String filter;
    public boolean expanded;
    public Gson gson;
    private Context context;
    public NiuLinTeXunListAdapter(Context context, int layoutResId, List<XYRecommendModel> data, String filter) {
        super(layoutResId, data);
        this.items = data;
        this.inflater = LayoutInflater.from(context);
        // Sized from data at construction. Calling addSelection once per item appended later keeps
        // one flag per item.
        selected = new boolean[data.size()];
        this.filter = filter;
        gson = new Gson();
        this.context=context;
    }

    public void addSelection(XYRecommendModel item) {
        // Arrays.copyOf pads with false, and the next line sets the new slot to false again.
        selected = Arrays.copyOf(selected, selected.length + 1);
        selected[selected.length - 1] = false;
    }

    @Override
    protected void convert(BaseViewHolder helper,final XYRecommendModel item) {
		if (!expanded){
	   		headerOffset = helper.getLayoutPosition();
	   	}else{
	   		headerOffset = helper.getLayoutPosition() - 1;
	   	}
		helper.setText(R.id.tv_1,item.getSymbol());
		helper.setText(R.id.tv_2,item.getSecurityID());
		helper.setText(R.id.tv_3,item.getData_type());
		helper.setText(R.id.tv_4,item.getTime());
		helper.setText(R.id.tv_6,item.getExample());
		helper.setText(R.id.tv_7,item.getLevel_num());
		helper.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// KLineUntils.finishDetailActivities runs before the detail screen starts. The
				// intent carries the tapped row's security id and symbol and a fixed color of "3".
				// item is final, so each listener keeps the row it was bound with.
				KLineUntils.finishDetailActivities();
				context.startActivity(new Intent(context, DiagnosisStockDetailActivity2.class)
						.putExtra("security_id", item.getSecurityID())
						.putExtra("symbol", item.getSymbol())
						.putExtra("color",
								"3"));
			}
		});

		
    }
    
    
    public void setFilter(String filter){
    	this.filter = filter;
    }
    
    
    public class MyViewHolder extends BaseViewHolder {
    	
    	public MyViewHolder(View itemView) {
    		super(itemView);
    	}
    }

	/**
	 * Passes straight through to BaseQuickAdapter.
	 */
	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		super.onBindViewHolder(holder,position);
	}

}
