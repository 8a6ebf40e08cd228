// Stand-in for com.github.jdsjlzx.interfaces.OnItemClickListener (LRecyclerView): item clicks of an LRecyclerViewAdapter.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
