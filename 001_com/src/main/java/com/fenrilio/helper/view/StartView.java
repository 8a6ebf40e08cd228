/*
 * Row with a fixed number of item views, shown as a progress-style run: selecting a position
 * highlights it and every item before it. Items are built in the constructor and tagged with their
 * index.
 */
package com.fenrilio.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class StartView extends LinearLayout{
	
	public StartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for(int i = 0; i < getItemCount(); i++){
			View view = createItemView(new View(context));
			view.setTag(i);
			if(isItemClickable())
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						setSelect((Integer) arg0.getTag());
					}
				});
			addView(view);
		}
		// Position 0 is selected at the start, and since no listener is set yet, nothing is
		// reported.
		setSelect(0);
	}

	protected abstract boolean isItemClickable();
	protected abstract int getItemCount();
	protected abstract View createItemView(View view);
	protected abstract int getSelectedBackground();
	protected abstract int getUnselectedBackground();
	
	private OnItemSelectListener listener;
	
	public void setOnItemSelectListener(OnItemSelectListener listener){
		this.listener = listener;
		// Position 0 is reported straight away, whatever is selected at the moment.
		listener.onItemSelect(0);
	}
	
	// Every item up to and including the given position is shown as selected
	public void setSelect(int position){
		// With five items, setSelect(2) gives items 0 to 2 the selected background and items 3 and
		// 4 the unselected one.
		for(int i = 0; i < getChildCount(); i++)
			getChildAt(i).setBackgroundResource(i <= position ? getSelectedBackground() : getUnselectedBackground());
		if(listener != null)
			listener.onItemSelect(position);
	}
	
	public interface OnItemSelectListener{
		public void onItemSelect(int position);
	}
}
