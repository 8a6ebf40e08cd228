/*
 * Shows a list of strings in a RecyclerView, one per row, in the txt_flagName TextView of
 * activity_floatlist_vp_flagitem. onCreateViewHolder inflates a row and finds its TextView once,
 * and onBindViewHolder only sets the string at that position. The list is the caller's own
 * reference, read on every count and bind.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlemex.illdvm.baijiacaifu.R;

import java.util.List;

public class FloatListViewPageFlagListAdapter extends RecyclerView.Adapter<FloatListViewPageFlagListAdapter.myViewHolder>{
    private List<String> products;//用来装载数据源的集合
    private LayoutInflater inflater;//模具

    public FloatListViewPageFlagListAdapter(Context context, List<String> products){
        this.products = products;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     *绑定数据
     */
    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, int position) {
        holder.flagName.setText(products.get(position));

    }

    /**
     * 创建ViewHolder（用来存放加载的组件）
     * @param parent
     * @param viewType
     * @return
     */
    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params while leaving
        // RecyclerView to attach the row itself.
        View view = inflater.inflate(R.layout.activity_floatlist_vp_flagitem, parent, false);//加载模具
        return new myViewHolder(view);//返回一个myViewHolder对象
    }

    @Override
    public int getItemCount() {
        return products.size();
    }


    /**
     * view控件的内部类，用来包装控件
     */
    class myViewHolder extends RecyclerView.ViewHolder{
        TextView flagName;
        public myViewHolder(@NonNull View view) {
            super(view);
            // The lookup runs once per holder, so rebinding a recycled holder only sets the text.
            flagName = view.findViewById(R.id.txt_flagName);
        }
    }
}
