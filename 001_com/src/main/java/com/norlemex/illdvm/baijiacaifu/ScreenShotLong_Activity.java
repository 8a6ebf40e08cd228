/*
 * Displays a long screenshot combined with a share poster. onCreate reads the image path and flags
 * from the intent extras and starts MyTask. MyTask decodes the file off the UI thread and crops
 * the system bars. Unless staff_type is "0", it draws a member-specific QR code onto a bundled
 * poster. It then stacks a header image, the screenshot and the poster vertically with
 * mergeBitmaps, and the UI thread shows the result. Each resume and pause sends a JSON enter or
 * leave message through the application's binder. On Android 8.0, orientation handling for
 * translucent windows is bypassed by reflection.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.PermissionHelper;
import com.norlemex.illdvm.baijiacaifu.utils.QRCode;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenShotLong_Activity extends FragmentActivity  {
	RelativeLayout closeLayout;
	ImageView screenShotView;
	LinearLayout wechatLayout,sinaLayout,circleLayout,qqLayout;
	/**
	 * Filled from the "click", "path" and "orientation" intent extras in onCreate; clickAction "1"
	 * selects the plain decode in MyTask.
	 */
	String clickAction,imagePath,orientation;
	
	MyTask loadTask;
	public Context activityContext;
	public SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Assigned in onCreate, so it points at the most recently created instance.
	 */
	public static ScreenShotLong_Activity instance = null;
	private boolean sharingEnabled = false;

	/**
	 * Written on the background thread in MyTask.doInBackground and read on the UI thread in
	 * onPostExecute; onDestroy drops all five references.
	 */
	Bitmap sourceBitmap = null;
    Bitmap salemanBitmap = null;
    Bitmap croppedBitmap = null;
    Bitmap qrBitmap = null;
    Bitmap resultBitmap = null;
    
	public Bundle intentExtras;
	private PermissionHelper permissionHelper;
	public MyLoading loading;
	/**
	 * Looks up the platform's status_bar_height dimension by name and returns 0 when no resource
	 * id is found, so callers then crop nothing from the top.
	 */
	public static int getStatusBarHeight(Context context) {
	    int statusBarHeight = 0;
	    //获取status_bar_height资源的ID
	    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
	    if (resourceId > 0) {
	        //根据资源ID获取响应的尺寸值
	        statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
	    }
	    return statusBarHeight;
	}
	/** 窗口是否透明或浮动*/
    private boolean isWindowTranslucent() {
        boolean translucentStatusBar = false;
        try {
            @SuppressLint("PrivateApi") Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            int[] windowStyleable = (int[]) styleableClass.getField("Window").get(null);
            TypedArray typedArray = obtainStyledAttributes(windowStyleable);
            @SuppressLint("PrivateApi") Method isTranslucentOrFloating = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            isTranslucentOrFloating.setAccessible(true);
            translucentStatusBar = (boolean) isTranslucentOrFloating.invoke(null, typedArray);
            isTranslucentOrFloating.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return translucentStatusBar;
    }
    /** 内在的竖直整合两个图片*/
    public static Bitmap mergeBitmaps(Bitmap background,Bitmap foreground,boolean max_or_min){
        //空值判定
        if (background ==null||background.isRecycled()||foreground==null ||foreground.isRecycled()){
            return null;
        }

        int width;
        if(max_or_min){
            if(background.getWidth()>foreground.getWidth()){
                width = background.getWidth();
            }else{
                width = foreground.getWidth();
            }
        }else{
            if(background.getWidth()<foreground.getWidth()){
                width = background.getWidth();
            }else{
                width = foreground.getWidth();
            }
        }
        //调整图片
        if (background.getWidth()!=width){
            // Keeps the aspect ratio by computing in float and truncating to int.
            int height = (int)(background.getHeight()*1.0f /background.getWidth()*width);
            background = Bitmap.createScaledBitmap(background,width,height,false);
        }else if (foreground.getWidth()!=width){
            int height = (int)(foreground.getHeight()*1.0f /foreground.getWidth()*width);
            foreground = Bitmap.createScaledBitmap(foreground,width,height,false);
        }

        int height_new = background.getHeight()+foreground.getHeight();
        Bitmap newBitmap = Bitmap.createBitmap(width,height_new, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);  //画布
        Rect srcRect = new Rect(0,0 ,background.getWidth(),background.getHeight());//原位置
        Rect srcRect_f = new Rect(0,0,foreground.getWidth(),foreground.getHeight());//原位置
        Rect dstRect = new Rect(0, background.getHeight(), width,height_new);   //要画的位置，
        // srcRect doubles as the destination, so the background sits unscaled at the top-left,
        // directly above dstRect.
        canvas.drawBitmap(background,srcRect,srcRect,null);   //画上去
        canvas.drawBitmap(foreground,srcRect_f,dstRect,null);
        return newBitmap;
    }
    /**清除界面的方向固定*/
    @SuppressLint("WrongConstant")
    private boolean clearFixedOrientation(){
        boolean result = false;
        try {
            Field field_mActivityInfo = Activity.class.getDeclaredField("mActivityInfo");
            field_mActivityInfo.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field_mActivityInfo.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field_mActivityInfo.setAccessible(false);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**返回底部导航栏的高度*/
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        // 系统存在config_showNavigationBar配置项时才取导航栏高度
        if (res.getIdentifier("config_showNavigationBar", "bool", "android") == 0) {
            return 0;
        }
        int resourceId = res.getIdentifier("navigation_bar_height",
                "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Releases the activity's references to the five bitmaps; the ImageView may still
		// reference resultBitmap.
		sourceBitmap = null;
        salemanBitmap = null;
        croppedBitmap = null;
        qrBitmap = null;
        resultBitmap = null;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();

		
		// The leave message is sent only after onCreate has set activityContext and only while the
		// application's binder exists; JSON errors are printed and swallowed.
		try {
			if (activityContext != null) {
				
				ApplicationClass.getInstance();
				if (ApplicationClass.mMyBinder != null) {
					ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveMessage());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		
	}
	
	/**
	 * Builds {"action":"leave","member_id":...}; member_id defaults to "0" when the "data"
	 * preferences lack it, and preferences must already be set by onCreate.
	 */
	public String buildLeaveMessage() throws JSONException {
		JSONObject msgObject = new JSONObject();
		msgObject.put("action", "leave");
		msgObject.put("member_id", preferences.getString("member_id", "0"));
		System.out.println("msgObject="+msgObject.toString());
		

		return msgObject.toString();
	}
	
	/**
	 * Same shape as the leave message, but the action names this screen and app_version is added
	 * from MyUtils.getLocalVersion.
	 */
	public String buildEnterMessage() throws JSONException {
		JSONObject msgObject = new JSONObject();
		msgObject.put("action", "ScreenShotLong_Activity");
		msgObject.put("member_id", preferences.getString("member_id", "0"));
		msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		System.out.println(msgObject.toString());
		return msgObject.toString();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Mirrors onPause: the enter message goes out on every resume while the binder exists.
		try {
			if (activityContext != null) {
			
				ApplicationClass.getInstance();
				if (ApplicationClass.mMyBinder != null) {
					ApplicationClass.getInstance().mMyBinder.sendMessage(buildEnterMessage());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Compares the display's real height with the height available to the app and treats any
	 * difference as a navigation bar.
	 */
	public boolean hasNavigationBar(){
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        boolean result = realSize.y!=size.y;
        return result ;
    }

	@SuppressLint({"SourceLockedOrientationActivity", "WrongConstant"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		editor = getSharedPreferences("data", MODE_PRIVATE).edit();
        // On API 26 the platform throws when a translucent or floating activity requests a fixed
        // orientation. The orientation is therefore cleared before super.onCreate performs that
        // check.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isWindowTranslucent()) {
            clearFixedOrientation();
        }
		super.onCreate(savedInstanceState);
		loading = MyLoading.create(this);
		permissionHelper = new PermissionHelper(this);

		DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // Making scaledDensity equal to density renders sp units like dp, so text here ignores the
        // system font scale.
        displayMetrics.scaledDensity = displayMetrics.density;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状体栏
		ApplicationClass.getInstance().addActivity(this);
		activityContext = this;
		instance = this;
		preferences = getSharedPreferences("data", MODE_PRIVATE);
		
		setContentView(R.layout.activity_screen_shot_long);
		
		screenShotView = findViewById(R.id.screen_shot_iv);
		screenShotView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Precondition: the starting intent carries extras, with "path" naming the image file to
		// decode.
		intentExtras = getIntent().getExtras();
		clickAction = intentExtras.getString("click");
		imagePath = intentExtras.getString("path");
		orientation = intentExtras.getString("orientation");
		// Any other value, including null, leaves the requested orientation unchanged; both calls
		// go through the override of setRequestedOrientation below.
		if ("portrait".equals(orientation)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
		} else if ("landscape".equals(orientation)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
		}
		
		closeLayout = findViewById(R.id.ico_shareclose);
		wechatLayout = findViewById(R.id.share_wechat_lay);
		sinaLayout = findViewById(R.id.share_sina_lay);
		circleLayout = findViewById(R.id.share_circle_lay);
		qqLayout = findViewById(R.id.share_qq_lay);
		
		// Decoding and composition run off the UI thread; the close listener is attached only in
		// onPostExecute.
		loadTask = new MyTask();
		loadTask.execute();
		
	}
	
	/**
	 * Shows the loading dialog, builds resultBitmap in the background, then displays it and wires
	 * the buttons. It passes data only through the activity's bitmap fields; its String result is
	 * always null.
	 */
	private class MyTask extends AsyncTask<String, Integer,String> {
		
		String statusText = null;
		@Override
		protected void onCancelled() {

		}
		
		@Override
		protected void onPostExecute(String result) {
			
			// resultBitmap is null when decoding or merging produced nothing, which leaves the
			// view empty.
			screenShotView.setImageBitmap(resultBitmap);
			
			if (loading != null) {
				if (loading.isShowing()) {
					loading.dismiss();
				}
			}
			
			System.out.println("final_b===" + resultBitmap);
			
			
			wechatLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
				}
			});
			
			circleLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				
				}
			});
			
			qqLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
				}
			});
			
			sinaLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

				}
			});
			
			// Both this layout and a tap on the screenshot finish the activity.
			closeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});

		}

		@Override
		protected void onPreExecute() {
			
			loading.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}
		
		@Override
		protected String doInBackground(String... params) {
			// "1" decodes the file directly. Any other value reads only the bounds first, then
			// decodes at full size (inSampleSize 1) in ARGB_8888. An unreadable path yields null,
			// which skips all the cropping below.
			if ("1".equals(clickAction)) {
                sourceBitmap = BitmapFactory.decodeFile(imagePath);//屏幕长截图
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                options.inSampleSize = 1;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                System.out.println("ss_inSampleSize" + options.inSampleSize);
                options.inJustDecodeBounds = false;
                sourceBitmap = BitmapFactory.decodeFile(imagePath, options);//屏幕长截图
            }

            Resources res = getResources();
			if (sourceBitmap != null) {

                // Taller-than-wide images take the portrait branch; square or wider ones take the
                // landscape branch.
                if (sourceBitmap.getWidth() < sourceBitmap.getHeight()) { //竖版截屏

                    //屏幕截图上裁剪掉顶部状态栏的高度
                    if (hasNavigationBar()) {
                        // Drops the status bar rows at the top and the navigation bar rows at the
                        // bottom. Example: a 1080x2340 image with a 72px status bar and 126px
                        // navigation bar gives 1080x2142, starting at y=72.
                        croppedBitmap = Bitmap.createBitmap(sourceBitmap, 0, getStatusBarHeight(activityContext), sourceBitmap.getWidth(), sourceBitmap.getHeight() - getStatusBarHeight(activityContext) - getNavigationBarHeight(activityContext));  //从原图中裁切
                    } else {
                        croppedBitmap = Bitmap.createBitmap(sourceBitmap, 0, getStatusBarHeight(activityContext), sourceBitmap.getWidth(), sourceBitmap.getHeight() - getStatusBarHeight(activityContext));  //从原图中裁切
                    }
                    croppedBitmap = Bitmap.createBitmap(sourceBitmap, 0, getStatusBarHeight(activityContext), sourceBitmap.getWidth(), sourceBitmap.getHeight() - getStatusBarHeight(activityContext));  //从原图中裁切

                    // A missing staff_type reads as "" and so counts as not "0"; only "0" gets the
                    // bundled poster without a personal QR code.
                    if (!preferences.getString("staff_type", "").equals("0")) {
                        //二维码生成 并与背景海报合并
                        Bitmap Qabitmap = BitmapFactory.decodeResource(res, R.mipmap.img_headlines_share_qrcode);
                        System.out.println("http://share.example/OpenInstall/Share?staff_id=" + preferences.getString("member_id", "0"));
                        // The QR code encodes a share link carrying member_id and is sized to 57dp
                        // converted to pixels for this display.
                        Bitmap Qrbitmap = QRCode.createQRCode("http://share.example/OpenInstall/Share?staff_id=" + preferences.getString("member_id", "0"), DensityUtil.dip2px(activityContext, 57));

                        DisplayMetrics dm = new DisplayMetrics();
                        float density = ((Context) activityContext).getApplicationContext().getResources().
                                getDisplayMetrics().density;

                        // 处理二维码bitmap
                        Bitmap mPosterBitmap;  //海报图
                        int backgroundWidth = Qabitmap.getWidth();
                        int backgroundHeight = Qabitmap.getHeight();
                        Bitmap.Config config = Qabitmap.getConfig();
                        // Copies the bundled poster into a new bitmap of the same size and config
                        // so the QR code can be painted over it.
                        mPosterBitmap = Bitmap.createBitmap(backgroundWidth, backgroundHeight, config);
                        Canvas canvas = new Canvas(mPosterBitmap);
                        Matrix matrix = new Matrix();
                        canvas.drawBitmap(Qabitmap, matrix, null);
                        // 处理二维码图
                        int qrCodeMargin = 126;

                        // Places the QR code's right edge a fixed distance from the poster's right
                        // edge, at y=126. Example: a 1080px poster and a 171px code give x =
                        // 1080-171-98 = 811.
                        int qrcodeX = backgroundWidth - Qrbitmap.getWidth() - 98;
                        canvas.drawBitmap(Qrbitmap, qrcodeX, qrCodeMargin, null);
                        qrBitmap = mPosterBitmap;
                    } else {
                        qrBitmap = BitmapFactory.decodeResource(res, R.mipmap.img_headlines_share_qrcode);
                    }
                } else {//横版截屏
                    if (hasNavigationBar()) {
                        // Landscape shots lose the navigation bar width on the right; the full
                        // height is kept.
                        croppedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth() - getNavigationBarHeight(activityContext), sourceBitmap.getHeight());  //从原图中裁切
                    } else {
                        croppedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());  //从原图中裁切
                    }

                    if (!preferences.getString("staff_type", "").equals("0")) {
                        Bitmap Qabitmap = BitmapFactory.decodeResource(res, R.mipmap.horizontal_advertising);
                        System.out.println("http://share.example/OpenInstall/Share?staff_id=" + preferences.getString("member_id", "0"));
                        Bitmap Qrbitmap = QRCode.createQRCode("http://share.example/OpenInstall/Share?staff_id=" + preferences.getString("member_id", "0"), DensityUtil.dip2px(activityContext, 57));

                        DisplayMetrics dm = new DisplayMetrics();
                        float density = ((Context) activityContext).getApplicationContext().getResources().
                                getDisplayMetrics().density;

                        // 处理二维码bitmap
                        Bitmap mPosterBitmap;  //海报图
                        int backgroundWidth = Qabitmap.getWidth();
                        int backgroundHeight = Qabitmap.getHeight();
                        Bitmap.Config config = Qabitmap.getConfig();
                        mPosterBitmap = Bitmap.createBitmap(backgroundWidth, backgroundHeight, config);
                        Canvas canvas = new Canvas(mPosterBitmap);
                        Matrix matrix = new Matrix();
                        canvas.drawBitmap(Qabitmap, matrix, null);
                        // 处理二维码图
                        int spacing_X = 223;
                        int spacing_Y = 50;
                        // Centres the code horizontally, then shifts it right; y depends on the
                        // code's own height. Example: a 1920px poster and a 171px code give x =
                        // 960-85+223 = 1098 and y = 42+50 = 92.
                        int qrcodeX = Qabitmap.getWidth() / 2 - Qrbitmap.getWidth() / 2 + spacing_X;
                        canvas.drawBitmap(Qrbitmap, qrcodeX, Qrbitmap.getHeight() / 4 + spacing_Y, null);
                        qrBitmap = mPosterBitmap;
                    } else {
                        qrBitmap = BitmapFactory.decodeResource(res, R.mipmap.horizontal_advertising);
                    }
                }
            }

            // Puts the header on top, the screenshot below it and the poster last, all at the
            // widest width. If the decode failed, mergeBitmaps returns null for the first merge
            // and so also for the second.
            salemanBitmap = BitmapFactory.decodeResource(res, R.mipmap.img_share_saleman);
            Bitmap tempResultBitmap = mergeBitmaps(salemanBitmap,sourceBitmap, true);
            resultBitmap = mergeBitmaps(tempResultBitmap, qrBitmap, true);

            return null;
		}
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isWindowTranslucent()) {

		} else {
			super.setRequestedOrientation(requestedOrientation);
		}
	}

	/**
	 * Shows a success toast with an icon through the activity's context; the activity field must
	 * be assigned before run, because run dereferences it.
	 */
	static class SavedToastRunnable implements Runnable {

		ScreenShotLong_Activity activity;


		@Override
		public void run() {
			MyToast.showToast(activity.activityContext ,R.mipmap.ico_topup_succeed ,"已保存至相册" , 0);


		}
	}
}
