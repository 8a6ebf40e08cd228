/*
 * Loads URL images into ImageViews through an ImageSDCardCache kept in an SD card folder. After
 * the signature check, the constructor creates that folder and a .nomedia entry, configures the
 * cache and registers one callback. get tags the view with its URL and shows a placeholder, then
 * asks the cache. On success the callback decodes the file with a power-of-two sample size fitted
 * to the screen, but only if the view still carries that URL. On failure the URL is removed from
 * the cache.
 */
package com.fenrilio.helper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.trinea.android.common.entity.FailedReason;
import cn.trinea.android.common.service.impl.FileNameRuleImageUrl;
import cn.trinea.android.common.service.impl.ImageSDCardCache;
import cn.trinea.android.common.service.impl.RemoveTypeLastUsedTimeFirst;

import com.fenrilio.helper.sign.Sign;
import com.fenrilio.helper.sign.SignHelper;
import com.fenrilio.helper.sign.SignValue;

import java.io.File;

/**
 * 异步加载位图
 * 
 */
@Sign(SignValue.value)
public class UtilAsyncBitmap
{
	// 图片下载器
	private ImageSDCardCache							IMAGE_SD_CACHE	= new ImageSDCardCache(1024 * 5, 10);                                                                                                                // 1024 * 5
	// 图片加载器加载完成回调对象
	private ImageSDCardCache.OnImageSDCallbackListener	imageCallBack	= new ImageSDCardCache.OnImageSDCallbackListener()
															{
																private static final long	serialVersionUID	= 1L;

																@Override
																public void onPreGet(String imageUrl, View view)
																{
													
																}

																@Override
																public void onGetNotInCache(String imageUrl, View view)
																{
																	// 判断是否为ImageView
																	if (null == view || !(view instanceof ImageView))
																	{
																		// Views that are not ImageViews get no placeholder.
																		return;
																	}

																	ImageView imageView = (ImageView) view;

																	// 尝试加载默认图片
																	Object tag = imageView.getTag(keyId);

																	// The tag holds the per-view default id set by
																	// get(url, view, defaultID). Without it, the
																	// constructor's default drawable is shown.
																	if (null != tag)
																	{
																		imageView.setImageResource((Integer) tag);
																	}
																	else
																	{
																		// 加载默认错误图片
																		imageView.setImageDrawable(drawable);
																	}
																}

																@Override
																public void onGetSuccess(String imageUrl, String imagePath, View view, boolean isInCache)
																{
																	// A recycled view retagged with another URL in the
																	// meantime ignores this stale result.
																	if (view.getTag().equals(imageUrl))
																	{
																		BitmapFactory.Options options = new BitmapFactory.Options();
																		// Sample size keeps the decoded bitmap below screen
																		// size; see getImageScale.
																		options.inSampleSize = getImageScale(imagePath);

																		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);

																		if (null != bitmap)
																		{
																			((ImageView) view).setImageBitmap(bitmap);

																		}
																	}
																}

																@Override
																public void onGetFailed(String imageUrl, String imagePath, View view, FailedReason failedReason)
																{
																	IMAGE_SD_CACHE.remove(imageUrl);
																}
															};
	/**
	 * Tag key under which the per-view default resource id is stored.
	 */
	private int								keyId;
	/**
	 * Screen width and height from UtilScreen, the bounds used by getImageScale.
	 */
	private int[]							screen;
	private Drawable						drawable;
	/**
	 * Cache name, reused as the key for initData and saveDataToDb.
	 */
	private String							cache;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param cache
	 *            缓存名称
	 * @param keyId
	 *            记录加载的图片ID的标记id
	 * @param defaultImageResourceId
	 *            默认图片id
	 */
	public UtilAsyncBitmap(Context context, String cache, int keyId, int defaultImageResourceId)
	{
		// If the check fails, the constructor returns with the cache unconfigured and drawable
		// null.
		if (!SignHelper.sign(context, this))
		{
			return;
		}
		this.keyId = keyId;
		screen = UtilScreen.screenSize(context);

		// 图片缓存路径
		String cachePath = UtilSDCard.getSDCardPath() + cache;
		// The SD card path and cache are joined with no separator between them.
		createFilePath(cachePath + File.separator);
		createFilePath(cachePath + File.separator + ".nomedia");
		IMAGE_SD_CACHE.initData(context, cache);
		this.cache = cache;
		IMAGE_SD_CACHE.setContext(context);
		IMAGE_SD_CACHE.setCacheFolder(cachePath);
		IMAGE_SD_CACHE.setOnImageSDCallbackListener(imageCallBack);
		IMAGE_SD_CACHE.setCacheFullRemoveType(new RemoveTypeLastUsedTimeFirst());
		IMAGE_SD_CACHE.setFileNameRule(new FileNameRuleImageUrl());
		// Read timeout of 10 * 60 * 1000 ms, which is ten minutes.
		IMAGE_SD_CACHE.setHttpReadTimeOut(10 * 60 * 1000);
		IMAGE_SD_CACHE.setOpenWaitingQueue(true);
		// 缓存有效期
		IMAGE_SD_CACHE.setValidTime(-1);
		// 获取默认错误图片
		drawable = context.getResources().getDrawable(defaultImageResourceId);
	}

	/**
	 * 根据图片url加载图片
	 * 
	 * @param imageUrl
	 * @param imageView
	 * @param defaultID
	 *            默认错误图片id
	 */
	public void get(String imageUrl, View imageView, int defaultID)
	{
		// The default id is stored before loading so onGetNotInCache can show it.
		imageView.setTag(keyId, defaultID);
		get(imageUrl, imageView);
	}

	/**
	 * 根据图片url加载图片
	 * 
	 * @param imageUrl
	 * @param imageView
	 */
	public void get(String imageUrl, View imageView)
	{
		// A null URL leaves the view and its previous tag untouched.
		if (null == imageUrl)
		{
			return;
		}

		// 放入跟踪器
		imageView.setTag(imageUrl);
		// 如果不存在则显示等待图片
		imageCallBack.onGetNotInCache("", imageView);

		// 通过url获取图片
		IMAGE_SD_CACHE.get(imageUrl, imageView);
	}

	/**
	 * 获取缓存路径
	 * 
	 * @param imageUrl
	 * @return
	 */
	public String getImagePath(String imageUrl)
	{
		return IMAGE_SD_CACHE.getImagePath(imageUrl);
	}

	/**
	 * 保存缓存数据到数据库方法
	 * 
	 * @param context
	 */
	public void saveDataToDb(Context context)
	{
		IMAGE_SD_CACHE.saveDataToDb(context, cache);
	}

	/**
	 * 在缓存中移除imageUrl
	 * 
	 * @param imageUrl
	 */
	public void remove(String imageUrl)
	{
		IMAGE_SD_CACHE.remove(imageUrl);
	}

	/**
	 * 清空缓存
	 */
	public void clear()
	{
		IMAGE_SD_CACHE.clear();
	}

	/**
	 * 创建文件夹
	 * 
	 * @param filePath
	 */
	private void createFilePath(String filePath)
	{
		File file = new File(filePath);
		if (!file.exists())
		{
			file.mkdirs();
		}
	}

	/**
	 * 计算图片缩放度
	 * 
	 * @param imagePath
	 * @return
	 */
	private int getImageScale(String imagePath)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);

		int scale = 1;
		// A 2000x1500 image on a 1080x1920 screen: 2000 >= 1080 gives scale 2, then 1000 and 750
		// both fit, so 2 is returned. The check is >=, so an image exactly screen-sized is halved.
		// If the bounds cannot be read, outWidth and outHeight are -1 and the result stays 1.
		while (options.outWidth / scale >= screen[0] || options.outHeight / scale >= screen[1])
		{
			scale *= 2;
		}
		return scale;
	}

	/**
	 * 淡入动画
	 * 
	 * @param durationMillis
	 *            动画播放时间
	 * @return
	 */
	@SuppressWarnings("unused")
	private AlphaAnimation getInAlphaAnimation(long durationMillis)
	{
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(durationMillis);
		return animation;
	}

}
