/*
 * FlowView subtype that fills the flow from a list of entities, creating one child for each entity
 * through createView.
 */
package com.fenrilio.helper.view.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public abstract class FlowHotView<Holder, Entity> extends FlowView {

	public FlowHotView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public abstract View createView(Entity bean);

	public void setEntity(List<Entity> entities){
		for (int i = 0; i < entities.size(); i++) {
			Entity entity = entities.get(i);
			View iview = createView(entity);
			// The entity is stored as the view's tag so it can be read back from the view.
			iview.setTag(entity);
			iview.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
				}});
			addView(iview);
		}
	}
}
