package com.fenrilio.helper.scale;

import android.view.View;

import com.fenrilio.helper.rebound.ReboundList;

/**
 * 控件转换盒：ScaleScreenHelper.scaleChildren hands it every view of a group with the view's tag as
 * text. The tag rules of the original box are not in the tree, so this one leaves each view as it
 * is; a subclass that reads its own tags overrides scaleView and may call the helper's setters and
 * add rebounds to the list, which scaleGroup then plays.
 */
public class ScaleBox {

	public void scaleView(String tag, View view, ScaleScreenHelper helper, ReboundList reboundList) {
	}
}
