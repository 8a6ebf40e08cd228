/*
 * Image toggle that shows one of two subclass-supplied drawables for its checked state and reports
 * changes to an optional listener. The subclass decides whether a tap toggles it.
 */
package com.fenrilio.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public abstract class CheckView extends ImageView{

	public CheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_XY);
		// getOnClick is read only once, here, so a later change in what it returns has no effect.
		if(getOnClick())
			setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					setCheck(!checked);
				}
			});
		// The view starts unchecked and draws the "no" image without notifying anyone.
		setCheck(checked, false);
	}

	protected abstract boolean getOnClick();
	protected abstract int getCheckYes();
	protected abstract int getCheckNo();

	private OnCheckChangeListener listener;
	public void setOnCheckChangeListener(OnCheckChangeListener listener) {
		this.listener = listener;
	}

	private boolean checked;
	
	public void setCheck(boolean checked) {
		setCheck(checked, true);
	}
	
	/**
	 * Passing false redraws the image without calling the listener.
	 */
	public void setCheck(boolean checked, boolean isNotify) {
		this.checked = checked;
		setImageResource(checked ? getCheckYes() : getCheckNo());
		if(listener != null && isNotify)
			listener.onCheckChanged(this, checked);
	}
	
	public interface OnCheckChangeListener{
		public void onCheckChanged(View view, boolean ischecked);
	}
}
