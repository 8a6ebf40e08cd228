/*
 * Detects screenshots by watching the external image MediaStore. ScreenshotObserver reacts to a
 * change under the images URI by reading the newest image row. isScreenshot then checks three
 * things in order: the image was added within the last 10 seconds, its path has a screenshot
 * keyword, and its size fits the screen. When all three pass, showScreenshotFloat starts
 * ScreenFloatActivity with the path, and that activity later hands the path to the listener. The
 * singleton's context is shared by the permission request, the screen-size lookup, the query and
 * the activity start, so it must be set before any change arrives.
 */
package com.calvetec.screenshotmonitorsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calvetec.screenshotmonitorsdk.utils.ScreenUtils;

public class ScreenshotMonitorManager {
    Context context;
    /**
     * Created lazily by getInstance and then shared by the observer and ScreenFloatActivity.
     */
    private static ScreenshotMonitorManager instance = null;
    private IScreenshotMonitorListener listener;//分享
    private boolean floatEnabled = true;//悬浮窗
    private boolean feedbackEnabled = true;

    /**
     * The path is lowercased before matching, so only keywords written in lowercase can ever
     * match.
     */
    private final static String[] screenshotKeywords = new String[]{"screenshot", "screen_shot", "Screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap","截图", "截屏"};
    final static String[] projection = new String[]{
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_ADDED,//添加的时间
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.WIDTH,//图片的宽和高
            MediaStore.Images.ImageColumns.HEIGHT
    };
    /**
     * Kept as a string so onChange can match both the base URI and per-item URIs below it by
     * substring.
     */
    final static String externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();


    /**
     * 动态申请读取内存卡的权限，因为有版本限制，大于6.0才需要
     */
    final void requestStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The cast means this only works when the context is an Activity; request code 1 is
            // passed on to that Activity's permission result.
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //進入到這裡代表沒有權限.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }
    }



     /*------------------------单例---------------------------*/

    private ScreenshotMonitorManager() {
    }

    /**
     * Creation is guarded by the class lock, so concurrent first calls still produce a single
     * instance.
     */
    public static ScreenshotMonitorManager getInstance() {
        synchronized (ScreenshotMonitorManager.class) {
            if (instance == null) {
                instance = new ScreenshotMonitorManager();
            }
        }
        return instance;
    }

      /*------------------------判断是否是截图的具体逻辑---------------------------*/


    /**
     * 判断是否是截图的方法
     */

    final boolean isScreenshot(String path, long dateAdded, int width, int height) {
        // The cheap time check runs first, so the string scan and screen lookup only happen for
        // freshly added images.
        if (!isRecentlyAdded(dateAdded)) {
            return false;
        } else if (!containsScreenshotKeyword(path)) {
            return false;
        } else if (!isScreenSizeMatch(width, height)) {
            return false;
        }
        return true;
    }

    /**
     * 关键词判断
     */

    private boolean containsScreenshotKeyword(String path) {
        String lowerPath = path.toLowerCase();
        for (String keyword : screenshotKeywords) {
            if (lowerPath.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 比对图片的宽度与高度
     */

    private boolean isScreenSizeMatch(int width, int height) {
        Point p = ScreenUtils.getScreenSize(context);
        // The second clause allows rotated images. With a 1080x2340 screen, both 1080x2340 and
        // 2340x1080 pass, but 3000x4000 fails.
        return width <= p.x && height <= p.y || height <= p.x && width <= p.y;
    }

    /**
     * 添加时间是否在10秒以内
     */

    private boolean isRecentlyAdded(long dateAdded) {
        // date_added is in seconds, so the clock is divided by 1000. With now at 1000 s, an image
        // added at 995 s gives 5 and passes, while one added at 985 s gives 15 and fails.
        return System.currentTimeMillis() / 1000 - dateAdded <= 10;
    }


    final void showScreenshotFloat(String path) {
        System.out.println("1shot=" + path);
        // When the float is disabled, a detected screenshot has no further effect here, because
        // the listener is only reached through ScreenFloatActivity.
        if (floatEnabled) {
            Intent intent = new Intent(context, ScreenFloatActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("feedback", feedbackEnabled);
            context.startActivity(intent);
        }

    }

    /**
     * 具体的检测截图见后处理
     */

    public IScreenshotMonitorListener getListener() {
        return listener;
    }

    /**
     * The manager field must be assigned before onChange runs, because every step goes through it.
     */
    static class ScreenshotObserver extends ContentObserver {
          ScreenshotMonitorManager manager;

          protected ScreenshotObserver() {
              // A null handler makes onChange run on the notifying thread instead of a posted
              // looper.
              super(null);
          }

          @Override
          public void onChange(boolean selfChange, Uri uri) {
              if (uri.toString().contains(ScreenshotMonitorManager.externalContentUri)) {
                  manager.requestStoragePermission(this.manager.context);
                  Cursor cursor = null;

                  try {
                      // Sorting by date_added descending makes the first row the newest image,
                      // which is the only one examined.
                      cursor = this.manager.context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ScreenshotMonitorManager.projection, null, null, "date_added DESC");
                      if ((cursor != null) && (cursor.moveToFirst())) {
                          // The column names used here must match the projection, or
                          // getColumnIndex returns -1 and the read throws into the catch below.
                          String path = cursor.getString(cursor.getColumnIndex("_data"));
                          long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
                          int width = cursor.getInt(cursor.getColumnIndex("width"));
                          int height = cursor.getInt(cursor.getColumnIndex("height"));
                          if (manager.isScreenshot(path, dateAdded, width, height)) {
                              manager.showScreenshotFloat(path);
                          }
                          Log.d("@@@@-ScreenshotMonitor-", "path: " + path + "dateAdded: " + dateAdded);
                      }
                      // The finally block still closes the cursor on this early return and when an
                      // exception is caught.
                      return;
                  } catch (Exception e) {
                      System.out.println("Exception_shot=" + e);
                  } finally {
                      if (cursor != null) {
                          cursor.close();
                      }
                  }
              }
          }
      }
}
