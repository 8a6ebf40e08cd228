/*
 * Static helpers shared by the app's screens: list scroll tracking that shows or hides a view once
 * a list has scrolled past 50 dp, soft keyboard show and hide, blocking of copy, paste and text
 * handles in an EditText, network, screen, version and device checks, number unit labels, bitmap
 * helpers and a launch check for the main screen. The scroll helpers share the static recordSp and
 * mCurrentfirstVisibleItem, so MyScrollMethod must run from the scroll callback before getScrollY
 * reads them. judgeAuthorityByMember reads a server response and writes feature flags and a JSON
 * list of KLineCharacteristicIndex into the SharedPreferences it is given. The notch and system
 * property queries use reflection and fall back to false or zero when the lookup fails.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.MainViewPager;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyUtils {
    private static SharedPreferences.Editor shared_editor;
    private MyUtils(){}

    public static int ChatIsLogin(Context context, JSONObject json_data, SharedPreferences.Editor editor){
    	int login = 1;
    	return login;
    }

    public static void ChatisOut(Context context){
    	shared_editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
    	Log.v("TAG", "ChatisOut=");
    }

    /**
     * Returns the canonical path of the app's external cache directory, or null when there is no
     * external cache or resolving the path throws an IOException, so callers must handle null.
     */
    static String getAppCacheDir(Context context) {
        String cachePath = null;
        try {
            if (context.getExternalCacheDir() != null) {
                cachePath = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cachePath;
    }
    /**
     * Height and top offset of a list row, as seen when it was the first visible child; top is
     * negative when the row is partly scrolled off above the list.
     */
    static class ItemRecod {
        int height = 0;
        int top = 0;
    }
    /**
     * Keyed by adapter position; MyScrollMethod fills it and getScrollY sums it. Being static, it
     * holds records across calls and across every list that uses these helpers.
     */
    public static SparseArray recordSp = new SparseArray(0);
    /**
     * Position of the first visible row, set by MyScrollMethod just before getScrollY reads it.
     */
    public static int mCurrentfirstVisibleItem = 0;
    /**
     * Estimates the list's vertical scroll offset: sum the recorded heights of every row above the
     * first visible one, then subtract that row's top. Example: rows 0 and 1 recorded at 120 px
     * each and first visible row 2 with top -30 gives 240 - (-30) = 270. A row with no record adds
     * nothing to the sum.
     */
    private static int getScrollY() {
        int height = 0;
        for (int i = 0; i < MyUtils.mCurrentfirstVisibleItem; i++) {
            ItemRecod itemRecod = (MyUtils.ItemRecod)MyUtils.recordSp.get(i);
            Log.v("TAG", "itemRecod="+itemRecod);
            if (itemRecod != null) {
                height += itemRecod.height;
            }
        }
        // If the first visible row has no record yet, a fresh ItemRecod with top 0 means nothing
        // is subtracted.
        MyUtils.ItemRecod itemRecod = (MyUtils.ItemRecod)MyUtils.recordSp.get(MyUtils.mCurrentfirstVisibleItem);
        if (null == itemRecod) {
        	itemRecod = new MyUtils.ItemRecod();
        }
        return height - itemRecod.top;
    }
    /**
     * Takes the firstVisibleItem that an onScroll callback receives, records the first visible
     * child's height and top under that position, then shows up_uprl when the estimated offset is
     * above 50 dp converted by DensityUtil and sets it GONE otherwise.
     */
    public static void MyScrollMethod(AbsListView view, int firstVisibleItem, Context mContext, TextView up_uprl){
		MyUtils.mCurrentfirstVisibleItem = firstVisibleItem;
        // getChildAt(0) is the child for firstVisibleItem; an empty list has no child and the
        // method does nothing.
        View firstVisiableChildView = view.getChildAt(0);
        if (firstVisiableChildView != null) {
            ItemRecod itemRecode = (ItemRecod)MyUtils.recordSp.get(firstVisibleItem);
            if (itemRecode == null) {
                itemRecode = new ItemRecod();
            }
            itemRecode.height = firstVisiableChildView.getHeight();
            itemRecode.top = firstVisiableChildView.getTop();
            // append replaces an existing entry for the same key, so each position keeps only its
            // latest measurement.
            MyUtils.recordSp.append(firstVisibleItem, itemRecode);
            int scrowY = getScrollY();
            // The comparison is strict, so an offset exactly equal to the threshold still hides
            // the view.
            if(scrowY > DensityUtil.dip2px(mContext,50)){
            	up_uprl.setVisibility(View.VISIBLE);
            }else{
            	up_uprl.setVisibility(View.GONE);
            }
            Log.v("TAG", "滚动距离="+scrowY+";"+DensityUtil.dip2px(mContext,50));
        }
    }
	//隐藏键盘
	public static void hideInput(Activity mActivity) {
        // peekDecorView returns null before the window's decor view exists; then there is no
        // window token and nothing is hidden.
        Log.v("TAG", "隐藏键盘");
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = mActivity.getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
    //显示键盘
    public static void showInput(EditText mEditText ,Activity mActivity) {
		// Focus is requested first because showSoftInput acts on the view that has input focus;
		// SHOW_IMPLICIT is a request the system may decline.
		mEditText.requestFocus();
		InputMethodManager inputManager =(InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
	}
	//限制EditView输入内容
	public static void disableCopyAndPaste(final EditText editText) {
        // Blocks copy and paste three ways: a long-click listener that consumes the event plus
        // setLongClickable(false) stop the long-press menu, the touch listener turns off the
        // insertion and selection handles on each press, and an action mode callback whose
        // onCreateActionMode returns false cancels the selection toolbar. A null field returns at
        // once.
        if(editText == null){
            return;
        }
        try {
            editText.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            editText.setLongClickable(false);
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN){
                        // Runs on every press, before the EditText itself handles the touch.
                        setInsertionDisabled(editText);
                    }
                    // Returning false leaves the touch to the EditText's own handling, so tapping
                    // still focuses the field and moves the cursor.
                    return false;
                }
            });
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }
                public void onDestroyActionMode(ActionMode mode) {
                }
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
	}

    /**
     * Reads TextView's private mEditor object through reflection and sets its
     * mInsertionControllerEnabled and mSelectionControllerEnabled fields to false, turning off the
     * cursor handle and the selection handles. If any lookup fails the exception is printed; a
     * failure after the first set leaves insertion off but selection unchanged.
     */
    public static void setInsertionDisabled(EditText editText) {
        try {
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editorObject = editorField.get(editText);

            Class<?> editorClass = Class.forName("android.widget.Editor");
            Field ipField = editorClass.getDeclaredField("mInsertionControllerEnabled");
            ipField.setAccessible(true);
            ipField.set(editorObject, false);

            Field efield = editorClass.getDeclaredField("mSelectionControllerEnabled");
            efield.setAccessible(true);
            efield.set(editorObject, false);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * True only when a context is given and the active network's info reports it available; a null
     * context or no active network gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
	//获取屏幕分辨率
	public static int getAndroiodScreenProperty(Context context) {
		// Returns the screen width in dp: the default display's pixel width divided by density and
		// truncated, e.g. 1080 px at density 3.0 gives 360. Height, density and dpi are computed
		// only for the log lines.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
	    Display display = wm.getDefaultDisplay();
	    display.getMetrics(dm);
	    int screenWidth = dm.widthPixels;     //宽度（PX）
		int screenHeight = dm.heightPixels;   //高度（PX）
		float density = dm.density;           //像素密度（0.75 / 1.0 / 1.5）
	    int densityDpi = dm.densityDpi;       //密度dpi（120 / 160 / 240）
	    // 2. 屏幕尺寸
	    int dw = (int)(screenWidth/density);  //宽度（DP）
	    int dh = (int)(screenHeight/density); //高度（DP）
	    Log.d("h_bl", "屏幕宽度（像素）：" + screenWidth);
	    Log.d("h_bl", "屏幕高度（像素）：" + screenHeight);
	    Log.d("h_bl", "屏幕密度（0.75 / 1.0 / 1.5）：" + density);
	    Log.d("h_bl", "屏幕密度dpi（120 / 160 / 240）：" + densityDpi);
	    Log.d("h_bl", "屏幕宽度（dp）：" + dw);
	    Log.d("h_bl", "屏幕高度（dp）：" + dh);
	    return dw;
    }

    /**
     * 得到版本号
     * @return
     */
    public static int getLocalVersion(Context ctx) {
        // Reads versionCode from the installed package, deletes every occurrence of 999 from its
        // decimal text and parses what is left; e.g. 19990 becomes 10 while 1005 stays 1005.
        // Returns 0 if the package is not found. A code of exactly 999 leaves nothing to parse,
        // and the NumberFormatException from parseInt is not caught here.
        int versionCode = 0;
        try {
            PackageManager manager = ctx.getApplicationContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            String str = String.valueOf(info.versionCode);
            str = str.contains("999") ? str.replace("999", "") : str;
            versionCode = Integer.parseInt(str);
            System.out.println("本软件的版本号。。" + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

	/**
	 * Uses integer division, so the result is true only when the height is at least twice the
	 * width: 1080x2340 gives 2 and true, 1080x1920 gives 1 and false, and in landscape the
	 * quotient is 0.
	 */
	public static boolean getLongScreenProperty(Context context){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
	    Display display = wm.getDefaultDisplay();
	    display.getMetrics(dm);
	    int width = dm.widthPixels;     //宽度（PX）
		int mheight = dm.heightPixels;   //高度（PX）
		Log.d("h_bl", "屏幕宽度（像素）：" + width);
	    Log.d("h_bl", "屏幕高度（像素）：" + mheight);
		int height = mheight/width;
    	return height > 1;
    }

	/**
	 * Picks a unit by magnitude: floor(log10(x)) is one less than the count of integer digits, so
	 * values from 1e8 get 亿, values from 1e4 get 万, and smaller ones none; e.g. 56,000 gives 4 and
	 * 万. For 0 log10 is -Infinity and for negatives NaN, which cast to Integer.MIN_VALUE and 0,
	 * both giving the empty label.
	 */
	public static String getLimitUnit(float fVolLimit) {
		String strVolLimit;
		int count = (int) Math.floor(Math.log10(fVolLimit)); //位数

		if (count >= 8){
			strVolLimit="亿";
		}else if (count >= 4){
			strVolLimit="万";
		}else{
			strVolLimit = "";
		}
		return strVolLimit;
	}

	/**
	 * Same thresholds and edge cases as getLimitUnit, but each label ends in 手, and 手 alone is
	 * returned below 10,000.
	 */
	public static String getVolUnit(float fVolLimit) {
		String strVolUnit;
		int count = (int) Math.floor(Math.log10(fVolLimit)); //位数

		if(count >= 8){
			strVolUnit = "亿手";
		}else if (count >= 4){
			strVolUnit = "万手";
		}else{
			strVolUnit = "手";
		}
		return strVolUnit;
	}

    /**
     * 返回true，则是竖屏模式，否则是横屏模式
     *
     * @param context
     * @return
     */
    public static boolean isScreenOriatationPortrait(Context context) {
        // Only ORIENTATION_PORTRAIT counts, so an undefined orientation is reported as landscape.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
    /***
     * 获得当前手机mac地址
     * @param context
     * @return
     */
    public static String getMacAddress(Context context){
        // Takes the address from the current Wi-Fi connection info; newer platform versions hand
        // apps a fixed placeholder instead of the real address.
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        return wifiInfo.getMacAddress();
    }

    /**
     * 是否有刘海屏
     * @param context
     * @return
     */
    public static boolean hasNotchInScreen(Context context) {
        // Loads a vendor notch helper class by name through the app's class loader and calls its
        // static hasNotchInScreen; for a static call invoke ignores the receiver passed in. Where
        // the class or method is absent, or the call fails, the exception is logged and ret stays
        // false. The return inside finally makes ret the result on every path.
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("TAG", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("TAG", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("TAG", "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    /**
     * 判断是否是华为手机
     */
    public static boolean isBrandHuawei() {
        // Case-insensitive comparison of Build.BRAND with the brand literal, so letter case in the
        // build property does not matter.
        if ("huawei".equalsIgnoreCase(Build.BRAND)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是EMUI系统
     */

    public static boolean isEMUI() {
        // Reads a vendor system property through the hidden SystemProperties.get via reflection
        // and treats any positive integer as a match. An absent property or failed lookup does not
        // parse, the exception is printed, apiLevel stays 0 and the result is false.
        int apiLevel = 0;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getDeclaredMethod("get", String.class);
            String version = (String) method.invoke(clz, "ro.build.hw_emui_api_level");
            apiLevel = Integer.parseInt(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (apiLevel > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取刘海屏尺寸数值 int[0]值为刘海宽度 int[1]值为刘海高度
     */
    public static int getNotchSize(Context context) {
        // Same reflective lookup as hasNotchInScreen, but the vendor method returns a two-element
        // array of notch width and height; only the height at index 1 is returned, and 0 when the
        // lookup fails because the default {0, 0} is kept.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("TAG", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("TAG", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("TAG", "getNotchSize Exception");
        } finally {
            Log.v("TAG", "2113="+ret[0]+";"+ret[1]);
            return ret[1];
        }
    }
    	
    /**
     * Turns the member_authority array of a server response into stored feature switches. In
     * order: seed CharacteristicIndexInfo with the default list if it is empty, load it, save
     * stocks_free_str, build list_app_project from every entry, set one OPEN_ boolean per known
     * goods_type, copy each entry's status into a fixed slot of the loaded list, and store the
     * list back.
     */
    public static void judgeAuthorityByMember(JSONObject json_data,SharedPreferences.Editor shared_editor, SharedPreferences shared_data, Gson gson) {
    	DataTools.showLog("judgeAuthorityByMember===",json_data.toString());
		// On first run the stored string is empty, so the default list from KLineUntils is written
		// before fromJson reads it back into list_ci.
		if("".equals(shared_data.getString("CharacteristicIndexInfo", ""))){
			shared_editor.putString("CharacteristicIndexInfo", gson.toJson(KLineUntils.createCharacteristicIndexList())).commit();
		}
		List<KLineCharacteristicIndex> list_app_project = new ArrayList<>();
		// list_ci comes from storage; its positions are the fixed slots that the second switch
		// below writes to.
		List<KLineCharacteristicIndex> list_ci = gson.fromJson(shared_data.getString("CharacteristicIndexInfo", ""), new TypeToken<List<KLineCharacteristicIndex>>() {}.getType());
		try {
    		// getString throws JSONException when stocks_free_str is missing, which jumps to the
    		// catch and skips every flag update, though the list is still saved at the end.
    		Log.v("TAG", "stocks_free_str="+json_data.getString("stocks_free_str"));
    		//保存免费股票
    		shared_editor.putString("FreeAdmission", json_data.getString("stocks_free_str")).commit();
	        // optJSONArray returns null when member_authority is absent; length() would then throw
	        // NullPointerException, which the JSONException catch does not handle.
	        JSONArray list_member_authority = json_data.optJSONArray("member_authority");
             for(int i=0; i<list_member_authority.length();i++){
                 JSONObject temp = list_member_authority.optJSONObject(i);
                 KLineCharacteristicIndex app_ci = new KLineCharacteristicIndex();
                 app_ci.setCharacteristicIndexName(temp.optString("goods_name"));
                 app_ci.setGoods_type(temp.optString("goods_type"));
                 // status must be an integer string; a non-numeric value throws
                 // NumberFormatException out of this method.
                 app_ci.setBuy(Integer.parseInt(temp.optString("status")));
                 list_app_project.add(app_ci);
             }
            // list_app_project holds one item per array entry in the same order, so index i here
            // and data refer to the same entry.
            for(int i=0;i<list_app_project.size();i++){
               JSONObject data = list_member_authority.optJSONObject(i);
               // Each listed goods_type maps to one boolean key: status "0" stores false and any
               // other status stores true, each committed at once. Types not listed leave their
               // keys unchanged. Example: an entry with goods_type 4 and status 1 sets OPEN_BA to
               // true.
               switch (Integer.parseInt(list_app_project.get(i).getGoods_type())) {
                   case 3:
                   		//生死信号
                   		if ("0".equals(data.getString("status"))) {
							shared_editor.putBoolean("OPEN_SHENG", false).commit();
						} else {
							shared_editor.putBoolean("OPEN_SHENG", true).commit();
						}
                       break;
                   case 4:
                   		//八阵图
                   		if ("0".equals(data.getString("status"))) {
							shared_editor.putBoolean("OPEN_BA", false).commit();
						} else {
							shared_editor.putBoolean("OPEN_BA", true).commit();
						}
                       break;
                   case 5:
                   		//红色货币
                   		if ("0".equals(data.getString("status"))) {
							shared_editor.putBoolean("OPEN_HONG", false).commit();
						} else {
							shared_editor.putBoolean("OPEN_HONG", true).commit();
						}
                       break;
				   case 14:
					   if ("0".equals(data.getString("status"))) {
						   shared_editor.putBoolean("OPEN_YJJB", false).commit();
					   } else {
						   shared_editor.putBoolean("OPEN_YJJB", true).commit();
					   }
					   break;
                   case 47:
                   		//牛熊分界
						if ("0".equals(data.getString("status"))) {
							shared_editor.putBoolean("OPEN_NIU", false).commit();
						} else {
							shared_editor.putBoolean("OPEN_NIU", true).commit();
						}
                       break;
                   case 48:
                   		//趋势研判
						if ("0".equals(data.getString("status"))) {
							shared_editor.putBoolean("OPEN_QU", false).commit();
						} else {
							shared_editor.putBoolean("OPEN_QU", true).commit();
						}
                       break;
                   case 114:
					   if ("0".equals(data.getString("status"))) {
						   shared_editor.putBoolean("OPEN_YJJB_114", false).commit();
					   } else {
						   shared_editor.putBoolean("OPEN_YJJB_114", true).commit();
					   }
					   break;
				   case 115:
					   if ("0".equals(data.getString("status"))) {
						   shared_editor.putBoolean("OPEN_YJJB_115", false).commit();
					   } else {
						   shared_editor.putBoolean("OPEN_YJJB_115", true).commit();
					   }
					   break;
				   case 117:
					   if ("0".equals(data.getString("status"))) {
						   shared_editor.putBoolean("OPEN_YJJB_117", false).commit();
					   } else {
						   shared_editor.putBoolean("OPEN_YJJB_117", true).commit();
					   }
					   break;
				   case 118:
					   if ("0".equals(data.getString("status"))) {
						   shared_editor.putBoolean("OPEN_YJJB_118", false).commit();
					   } else {
						   shared_editor.putBoolean("OPEN_YJJB_118", true).commit();
					   }
					   break;
				   case 119:
					   if ("0".equals(data.getString("status"))) {
						   shared_editor.putBoolean("OPEN_YJJB_119", false).commit();
					   } else {
						   shared_editor.putBoolean("OPEN_YJJB_119", true).commit();
					   }
					   break;
				   case 121:
					   if ("0".equals(data.getString("status"))) {
						   shared_editor.putBoolean("OPEN_YJJB_121", false).commit();
					   } else {
						   shared_editor.putBoolean("OPEN_YJJB_121", true).commit();
					   }
					   break;
				   case 122:
					   if ("0".equals(data.getString("status"))) {
						   shared_editor.putBoolean("OPEN_YJJB_122", false).commit();
					   } else {
						   shared_editor.putBoolean("OPEN_YJJB_122", true).commit();
					   }
					   break;
               }
            }
           Log.v("TAG", "产品开通 八阵图="+shared_data.getBoolean("OPEN_BA", false));
           Log.v("TAG", "产品开通 红色货币="+shared_data.getBoolean("OPEN_HONG", false));
           Log.v("TAG", "产品开通 生死信号="+shared_data.getBoolean("OPEN_SHENG", false));
           Log.v("TAG", "产品开通 牛熊分界="+shared_data.getBoolean("OPEN_NIU", false));
           Log.v("TAG", "产品开通 趋势研判="+shared_data.getBoolean("OPEN_QU", false));
           Log.v("TAG", "1_list_ci="+list_ci.toString());
           // Second pass over the raw array: each known goods_type writes its status into one
           // fixed index of list_ci, covering 0 to 15, so the stored list must hold at least 16
           // items or get throws IndexOutOfBoundsException. Example: goods_type 11 with status 1
           // calls setBuy(1) on list_ci[0]. Here getString is used, so an entry missing goods_type
           // or status throws JSONException and ends the pass.
           for(int i=0;i<list_member_authority.length();i++){
        	   JSONObject temp = list_member_authority.optJSONObject(i);
               switch (Integer.parseInt(temp.getString("goods_type"))) {
	                   case 3:
	                	   list_ci.get(11).setBuy(Integer.parseInt(temp.getString("status")));
	                       break;
	                   case 4:
	                	   list_ci.get(10).setBuy(Integer.parseInt(temp.getString("status")));
	                       break;
	                   case 5:
	                	   list_ci.get(6).setBuy(Integer.parseInt(temp.getString("status")));
	                       break;
	                   case 6:
	                	   list_ci.get(12).setBuy(Integer.parseInt(temp.getString("status")));
	                       break;
	                   case 10:
	                	   list_ci.get(1).setBuy(Integer.parseInt(temp.getString("status")));
	                       break;
	                   case 11:
	                	   list_ci.get(0).setBuy(Integer.parseInt(temp.getString("status")));
	                       break;
	                   case 14:
	                	   list_ci.get(3).setBuy(Integer.parseInt(temp.getString("status")));
	                       break;
	                   case 16:
	                	   list_ci.get(9).setBuy(Integer.parseInt(temp.getString("status")));
	                       break;
	                   case 17:
	                	   list_ci.get(4).setBuy(Integer.parseInt(temp.getString("status")));
	                       break;
	                   case 18:
	                	   list_ci.get(8).setBuy(Integer.parseInt(temp.getString("status")));
	                       break;
	                   case 19:
	                	   list_ci.get(2).setBuy(Integer.parseInt(temp.getString("status")));
	                       break;
	                   case 69:
	                	   list_ci.get(15).setBuy(Integer.parseInt(temp.getString("status")));
	                       break;
	                   case 87:
	                	   list_ci.get(14).setBuy(Integer.parseInt(temp.getString("status")));
	                       break;
	                   case 86:
	                	   list_ci.get(13).setBuy(Integer.parseInt(temp.getString("status")));
	                       break;
	                   case 105:
	                	   list_ci.get(5).setBuy(Integer.parseInt(temp.getString("status")));
	                       break;
	                   case 110:
	                	   list_ci.get(7).setBuy(Integer.parseInt(temp.getString("status")));
	                       break;
               }
            }
             } catch(JSONException e) {
             	e.printStackTrace();
             }
    // The list is written back even when the try block stopped early, so slots updated before a
    // JSONException are kept.
    Log.v("TAG", "list_app_project="+list_app_project.toString());
    Log.v("TAG", "2_list_ci="+list_ci.toString());
    //重新存储，改变是否购买的情况
    shared_editor.putString("CharacteristicIndexInfo", gson.toJson(list_ci)).commit();
	}

    /**
     * Returns the member_id string saved in the data preferences, "0" when none is saved, and
     * leaves those SharedPreferences in the static mSharedPreferences.
     */
    static public String getIMEI(Context context) {
        mSharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("member_id", "0");
    }

    /**
     * Assigned by getIMEI; null until that method has run once.
     */
    public static SharedPreferences mSharedPreferences;

    /**
     * 判断手机是否是模拟器
     * @param mContext
     * @return true：模拟器；false：非模拟器
     */
    public static boolean isSimulator(Context mContext) {
        // Returns true on the first test that matches: build fields that look like an emulator
        // image (fingerprint, model, serial, manufacturer, brand with device, product), a network
        // operator name equal to android, or no activity able to handle a dial intent. The last
        // test also reports a device without any dialer app as a simulator.
        Intent intent = new Intent();
        intent.setData(Uri.parse("tel:" + "123456"));
        intent.setAction(Intent.ACTION_DIAL);
        // resolveActivity returns null when no installed activity accepts ACTION_DIAL for a tel:
        // URI.
        boolean bCanHandleCall = intent.resolveActivity(mContext.getPackageManager()) != null;
        if (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("MuMu")
                || Build.MODEL.contains("virtual")
                || Build.SERIAL.equalsIgnoreCase("android")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)) {
            return true;
        }
        // Reached only when none of the build checks matched; the name is lowercased so letter
        // case does not matter.
        if (((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE))
                .getNetworkOperatorName().toLowerCase().equals("android")) {
            return true;
        }
        return !bCanHandleCall;
    }

    /**
     * Maps choices 1 to 6 to the strings 31 to 36 and choices 7 and 8 to -31 and -32; any other
     * value, including 0, keeps the default 31, the same as choice 1.
     */
    public static String getBztId(int mWhichBzgID) {
        String strBztID = "31";
        switch (mWhichBzgID) {
            case 1:
                strBztID = "31";
                break;
            case 2:
                strBztID = "32";
                break;
            case 3:
                strBztID = "33";
                break;
            case 4:
                strBztID = "34";
                break;
            case 5:
                strBztID = "35";
                break;
            case 6:
                strBztID = "36";
                break;
            case 7:
                strBztID = "-31";
                break;
            case 8:
                strBztID = "-32";
                break;
        }
        return strBztID;
    }

    /**
     * PNG is lossless, so the quality argument of 100 has no effect; the whole encoding is held in
     * memory and returned.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Creates an iWidth by iHeight white bitmap and draws first centered on it at its own size,
     * without scaling; e.g. a 200x100 image on 500x400 lands at (150, 150). A source larger than
     * the target gets negative offsets and is cropped on the overflowing sides.
     */
    public static Bitmap drawWXMiniBitmap(Bitmap first,int iWidth,int iHeight){
        Bitmap bitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas cv = new android.graphics.Canvas(bitmap);
        Paint paint = new Paint();
        //画背景图
        cv.drawColor(Color.WHITE);
        int fWidth = first.getWidth();
        int fHeight = first.getHeight();
        //覆盖图偏移画到绘制背景图上
        cv.drawBitmap(first, (iWidth-fWidth)/2, (iHeight-fHeight)/2, paint);
        cv.save( );
        cv.restore( );
        return bitmap;
    }

    /**
     * Uses the static MainViewPager.isCreated flag: if it is set, the calling activity finishes
     * and true is returned; otherwise MainViewPager is started with MAIN_FROM_JPUSH set to true,
     * the flag is set and false is returned, with the calling activity left open.
     */
    public static boolean fromJpush(Activity activity){
        if(MainViewPager.isCreated){
            activity.finish();
            return true;
        }else{
            Intent mIntent = new Intent(activity, MainViewPager.class)
                    .putExtra("MAIN_FROM_JPUSH",true);
            activity.startActivity(mIntent);
            // The flag is set right after startActivity, before MainViewPager has been created, so
            // a quick second call finishes instead of launching the main screen twice.
            MainViewPager.isCreated = true;
            return false;
        }
    }
}
