/*
 * Landscape-aware variant of the screenshot share page. It decodes the image at the "path" extra
 * and crops away the status and navigation bars. When the image is wider than tall, it tells a
 * side navigation bar from a bottom one. It builds a promotional panel, with a QR code drawn onto
 * it unless "staff_type" is "0", and stacks the cropped shot above that panel into combinedBitmap.
 * Static instance and permission-helper fields track the most recent live instance, and onDestroy
 * clears the bitmap fields. Unlike the portrait page, this class sends no enter or leave messages.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.PermissionHelper;
import com.norlemex.illdvm.baijiacaifu.utils.QRCode;

public class ScreenShotLandscapeActivity extends FragmentActivity {
	private ImageView screenShotView;
	public Context context;
	public Bundle extras;
	String imagePath;
	private boolean shareClicked =false;
	public SharedPreferences preferences;
	String orientation;
	String clickType;
	/**
	 * These stay null whenever the decode or crop step does not run.
	 */
	Bitmap sourceBitmap=null;
	Bitmap displayBitmap=null;
	Bitmap shareBitmap=null;
	Bitmap combinedBitmap=null;

	/**
	 * Returns 0 when the platform has no status_bar_height dimension, since getIdentifier then
	 * gives 0.
	 */
	public static int getStatusBarHeight(Context context){
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if(resourceId > 0){
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	//上下拼接两张图片，flag 为 true 时统一缩放到较宽者的宽度，否则缩放到较窄者的宽度
	public static Bitmap mergeBitmaps(Bitmap source1,Bitmap source2,boolean flag){

		// Either input missing or recycled makes the merge return null instead of drawing.
		if(source1==null||source1.isRecycled()){
			return null;
		}
		if(source2==null||source2.isRecycled()){
			return null;
		}

		int width;
		if(flag){
			if(source1.getWidth()>source2.getWidth()){
				width=source1.getWidth();
			}else{
				width=source2.getWidth();
			}
		}else{
			if(source1.getWidth()<source2.getWidth()){
				width=source1.getWidth();
			}else{
				width=source2.getWidth();
			}
		}
		Bitmap source1Bitmap=null;
		Bitmap source2Bitmap=null;
		// Height scales with the width ratio and is truncated, e.g. 1920x1080 resized to width 960
		// gives (int)(1080/1920*960) = 540.
		if(source1.getWidth()!=width){
			source1Bitmap=Bitmap.createScaledBitmap(source1, width, (int) (source1.getHeight()*1.0f/source1.getWidth()*width), false);
		}else{
			source1Bitmap=source1;
		}
		if(source2.getWidth()!=width){
			source2Bitmap=Bitmap.createScaledBitmap(source2, width, (int) (source2.getHeight()*1.0f/source2.getWidth()*width), false);
		}else{
			source2Bitmap=source2;
		}

		// The output is exactly both heights stacked: the first image at y=0, the second starting
		// at the first's height.
		int height=source1Bitmap.getHeight()+source2Bitmap.getHeight();

		Bitmap result=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(result);
		Rect rect1=new Rect(0, 0,source1Bitmap.getWidth(), source1Bitmap.getHeight());
		Rect rect2=new Rect(0, 0,source2Bitmap.getWidth(), source2Bitmap.getHeight());
		Rect rect3=new Rect(0, source1Bitmap.getHeight(), width, height);
		canvas.drawBitmap(source1Bitmap, rect1, rect1, null);
		canvas.drawBitmap(source2Bitmap, rect2, rect3, null);
		return result;
	}

	//获取底部导航栏高度
	public static int getNavigationBarHeight(Context context) {
		int navigationBarHeight =0;
		Resources resources = context.getResources();
		// Without the config_showNavigationBar resource the height stays 0.
		int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
		//config_showNavigationBar 资源存在时
		if (id != 0) {
			//根据资源ID获取响应的尺寸值
			int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			navigationBarHeight=resources.getDimensionPixelSize(resourceId);
		}
		return navigationBarHeight;
	}
	/**
	 * A bar at the bottom makes the real display taller than the usable area; widths are not
	 * compared here.
	 */
	public boolean hasNavigationBar() {
		Display screenDisplay=getWindowManager().getDefaultDisplay();
		//可用显示区域，不含导航栏
		Point outPoint = new Point();
		screenDisplay.getSize(outPoint);
		// 真实高度
		Point contentPoint = new Point();
		screenDisplay.getRealSize(contentPoint);
		//纵向
		return contentPoint.y != outPoint.y ? true : false;
	}
	/**
	 * The sideways counterpart: a real width of 2340 against a usable 2214 means a bar along a
	 * side, so this returns true.
	 */
	private boolean hasSideNavigationBar() {
		Display screenDisplay=getWindowManager().getDefaultDisplay();
		Point outPoint = new Point();
		screenDisplay.getSize(outPoint);
		Point contentPoint = new Point();
		screenDisplay.getRealSize(contentPoint);
		return contentPoint.x != outPoint.x;
	}
	/**
	 * Hold the latest created instance and its helper; onDestroy clears them only when they still
	 * refer to that instance.
	 */
	public static ScreenShotLandscapeActivity instance;
	public static PermissionHelper permissionHelper;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int oriention = newConfig.orientation;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("ScreenShotActivity_1shot=" + imagePath);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// sp-sized text will now follow density alone and ignore the user's font scale.
		metrics.scaledDensity = metrics.density;

		//透明状态栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		ApplicationClass.getInstance().addActivity(this);
		instance = this;
		context = this;
		permissionHelper=new PermissionHelper(ScreenShotLandscapeActivity.this);
		preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
		setContentView(R.layout.activity_screen_shot);
		screenShotView = (ImageView) findViewById(R.id.screen_shot_iv);
		screenShotView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Starting the activity without extras makes getExtras null and the next line throw.
		extras = getIntent().getExtras();
		clickType=extras.getString("click");
		imagePath = extras.getString("path");
		orientation=extras.getString("orientation");
		// Both paths decode at full size, since inSampleSize is 1; only the second forces
		// ARGB_8888.
		if("1".equals(clickType)){
			sourceBitmap=BitmapFactory.decodeFile(imagePath);
		}else{
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			bitmapOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, bitmapOptions);
			//缩小的倍率
			bitmapOptions.inSampleSize = 1;;

			bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
			System.out.println("ss_inSampleSize" + bitmapOptions.inSampleSize);

			bitmapOptions.inJustDecodeBounds = false;
			sourceBitmap = BitmapFactory.decodeFile(imagePath,bitmapOptions);

		}
		Resources res=getResources();
		// A failed decode leaves every bitmap null, so the view shows nothing and the merge
		// returns null.
		if(sourceBitmap!=null){
			// Portrait: with a 2340 px tall image, an 80 px status bar and a 126 px bottom bar,
			// the kept height is 2134 starting at y=80.
			if(sourceBitmap.getWidth()<sourceBitmap.getHeight()){//竖屏

				if (hasNavigationBar()){
					displayBitmap= Bitmap.createBitmap(sourceBitmap,0, ScreenShotLandscapeActivity.getStatusBarHeight(context) , sourceBitmap.getWidth(), sourceBitmap.getHeight()-ScreenShotLandscapeActivity.getStatusBarHeight(context)-ScreenShotLandscapeActivity.getNavigationBarHeight(context));//抠图
				}else{
					displayBitmap= Bitmap.createBitmap(sourceBitmap,0, ScreenShotLandscapeActivity.getStatusBarHeight(context) , sourceBitmap.getWidth(), sourceBitmap.getHeight()-ScreenShotLandscapeActivity.getStatusBarHeight(context));//抠图
				}
				// staff_type absent reads as "", which takes the QR branch.
				if(preferences.getString("staff_type", "").equals("0")){
					shareBitmap= BitmapFactory.decodeResource(res, R.mipmap.img_headlines_share_qrcode);//适配
				}else{
					Bitmap oldBitmap;

					oldBitmap = BitmapFactory.decodeResource(res, R.mipmap.img_headlines_share_qrcode);
					System.out.println("http://share.example/OpenInstall/Share?staff_id="+preferences.getString("member_id", "0"));
					// QR of the share link with member_id ("0" if unset), sized 57 dp.
					Bitmap codeBmp = QRCode.createQRCode( "http://share.example/OpenInstall/Share?staff_id="+preferences.getString("member_id", "0") , DensityUtil.dip2px(context, 57));
					new DisplayMetrics();
					float density = context.getApplicationContext().getResources().getDisplayMetrics().density;
					Bitmap result = Bitmap.createBitmap(oldBitmap.getWidth(), oldBitmap.getHeight(), oldBitmap.getConfig());
					Canvas canvas = new Canvas(result);
					Matrix matrix = new Matrix();
					canvas.drawBitmap(oldBitmap, matrix, null);
					// QR placed 98 px in from the right edge and 126 px from the top, e.g.
					// 1080-171-98 = 811 for a 171 px code.
					canvas.drawBitmap(codeBmp, oldBitmap.getWidth() - codeBmp.getWidth() - 98,126, null);

					shareBitmap= result; //分享
				}
			}else{
				// The side-bar check runs first, so when both checks would succeed the width is
				// trimmed rather than the height.
				if (hasSideNavigationBar()){
					// In landscape a side navigation bar is trimmed from the right edge, a bottom one from the bottom.
					displayBitmap= Bitmap.createBitmap(sourceBitmap,0,0, sourceBitmap.getWidth()-ScreenShotLandscapeActivity.getNavigationBarHeight(context), sourceBitmap.getHeight());//抠图
				}else if (hasNavigationBar()){
					displayBitmap= Bitmap.createBitmap(sourceBitmap,0,0, sourceBitmap.getWidth(), sourceBitmap.getHeight()-ScreenShotLandscapeActivity.getNavigationBarHeight(context));//抠图
				}else{
					// No bar detected: the crop covers the whole source.
					displayBitmap= Bitmap.createBitmap(sourceBitmap,0,0, sourceBitmap.getWidth(), sourceBitmap.getHeight());//抠图
				}
				if(preferences.getString("staff_type", "").equals("0")){
					shareBitmap= BitmapFactory.decodeResource(res, R.mipmap.horizontal_advertising);//适配
				}else{
					Bitmap oldBitmap;

					oldBitmap = BitmapFactory.decodeResource(res, R.mipmap.horizontal_advertising);
					System.out.println("http://share.example/OpenInstall/Share?staff_id="+preferences.getString("member_id", "0"));
					// The landscape QR is drawn at 34 dp, smaller than the 57 dp portrait one.
					Bitmap codeBmp = QRCode.createQRCode( "http://share.example/OpenInstall/Share?staff_id="+preferences.getString("member_id", "0") , DensityUtil.dip2px(context, 34));
					new DisplayMetrics();
					float density = context.getApplicationContext().getResources().getDisplayMetrics().density;
					Bitmap result = Bitmap.createBitmap(oldBitmap.getWidth(), oldBitmap.getHeight(), oldBitmap.getConfig());
					Canvas canvas = new Canvas(result);
					Matrix matrix = new Matrix();
					canvas.drawBitmap(oldBitmap, matrix, null);
					// Centred, then moved 223 px right: for a 1920 px template and a 100 px code,
					// x = 960-50+223 = 1133 and y = 25+50 = 75.
					canvas.drawBitmap(codeBmp, oldBitmap.getWidth() / 2 - codeBmp.getWidth() / 2 + 223, codeBmp.getHeight() / 4 + 50, null);

					shareBitmap= result;//分享
				}
			}
		}

		screenShotView.setImageBitmap(displayBitmap);
		RelativeLayout sharedclo = (RelativeLayout) findViewById(R.id.ico_shareclose);

		LinearLayout wechatLayout = (LinearLayout) findViewById(R.id.share_wechat_lay);
		LinearLayout sinaLayout=(LinearLayout) findViewById(R.id.share_sina_lay);
		LinearLayout circleLayout = (LinearLayout) findViewById(R.id.share_circle_lay);
		LinearLayout qqLayout = (LinearLayout) findViewById(R.id.share_qq_lay);

		// Both parts are scaled to the wider one before stacking.
		combinedBitmap=mergeBitmaps(displayBitmap,shareBitmap,true);
		wechatLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		circleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		qqLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		sinaLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set only here and never cleared, so just the first tap passes this
				// check.
				if(!shareClicked){//保证只分享一次
					shareClicked =true;
				}
			}
		});
		sharedclo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer instance that already replaced the statics is left untouched.
		if (instance == this) {
			instance = null;
			permissionHelper = null;
		}
		sourceBitmap=null;
		displayBitmap=null;
		shareBitmap=null;
		combinedBitmap=null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is examined; requestCode is not.
		switch (resultCode) {
			case 101:
				if (data != null) {
					Bundle bundle = data.getExtras();
				}
				break;
		}
	}
}
