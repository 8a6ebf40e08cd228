package com.fenrilio.helper.scale;

/**
 * 屏幕尺寸自适应基类：screenSize is the device size that ScaleScreenHelper scales design sizes to.
 */
public class ScaleScreen {
	protected float screenSize;
}
