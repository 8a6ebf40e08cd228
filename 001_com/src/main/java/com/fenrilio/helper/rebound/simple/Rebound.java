package com.fenrilio.helper.rebound.simple;

import android.view.MotionEvent;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * Subclasses map the spring value onto view properties. Value 0 is the resting state and value 1
 * is fully displaced.
 */
public abstract class Rebound {

	public View view;
	public Spring spring;
	public OnClickListener listener;
	
	public void setSpringValue(double value) {
		this.spring.setCurrentValue(value);
	}
	
	public void setEndValue(double value) {
		this.spring.setEndValue(value);
	}
	
	protected abstract SimpleSpringListener createListener();
	
	public Rebound(View view, Spring spring) {
		this(view, spring, null);
	}
	
	public Rebound(View view, Spring spring, OnClickListener listener) {
		this.view = view;
		this.spring = spring;
		this.listener = listener;
		
		// A touch listener is installed only when a listener is given. Press drives the spring to
		// 1, and release or cancel drives it back to 0. A release is the click.
		if (listener != null) {
			this.view.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int act = event.getAction();
					switch (act) {
					case MotionEvent.ACTION_DOWN:
						setEndValue(1);
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						setEndValue(0);
						if (act == MotionEvent.ACTION_UP) {
							listener.onClick(v);
						}
						break;
					}
					// Returning true consumes every touch event, so the view's own click handling
					// never receives them; the given listener gets the click instead.
					return true;
				}
			});
		}
		
		// createListener runs here, before the subclass constructor assigns its fields. Listeners
		// must therefore read those fields only inside update callbacks.
		this.spring.addListener(createListener());
	}
	
	public interface OnClickListener {
		void onClick(View v);
	}

}
