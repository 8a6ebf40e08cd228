// Stand-in for com.example.table_group_lib.TableScrollView (the table module not in the tree): the horizontally scrolling column strip of a header or row; the strips of one table scroll together.
package com.example.table_group_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class TableScrollView extends HorizontalScrollView {
    private TableGroupLayout table;

    public TableScrollView(Context context) {
        super(context);
    }

    public TableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void setTable(TableGroupLayout table) {
        this.table = table;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (table != null) {
            table.onStripScrolled(this, l);
        }
    }
}
