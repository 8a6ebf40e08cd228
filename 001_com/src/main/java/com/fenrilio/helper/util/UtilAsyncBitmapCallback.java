/*
 * Package-private ImageSDCardCache image callback listener implementation with an empty body.
 */
package com.fenrilio.helper.util;

import cn.trinea.android.common.service.impl.ImageSDCardCache;

class UtilAsyncBitmapCallback implements ImageSDCardCache.OnImageSDCallbackListener {
	
}
