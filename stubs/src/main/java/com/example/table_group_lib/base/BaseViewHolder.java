// Stand-in for com.example.table_group_lib.base.BaseViewHolder (the table module not in the tree): the row holder of a table.
package com.example.table_group_lib.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
