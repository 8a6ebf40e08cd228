package com.calvetec.screenshotmonitorsdk;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

/**
 * Watches MediaStore changes and checks only the newest image each time.
 */
class ScreenshotMonitorManager$1 extends ContentObserver {
      ScreenshotMonitorManager manager;

      protected ScreenshotMonitorManager$1() {
          // With a null Handler, onChange runs on the thread that delivers the notification, not
          // the main thread.
          super(null);
      }

      @Override
      public void onChange(boolean selfChange, Uri uri) {
          // Only changes whose URI includes the external images URI are handled; other media
          // changes are ignored.
          if (uri.toString().contains(ScreenshotMonitorManager.externalContentUri)) {
              manager.requestStoragePermission(this.manager.context);
              Cursor cursor = null;

              try {
                  // Sorted newest first, so moveToFirst lands on the most recently added image.
                  cursor = this.manager.context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ScreenshotMonitorManager.projection, null, null, "date_added DESC");
                  if ((cursor != null) && (cursor.moveToFirst())) {
                      // These column names are the DATA, DATE_ADDED, WIDTH and HEIGHT entries of
                      // the projection.
                      String path = cursor.getString(cursor.getColumnIndex("_data"));
                      long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
                      int width = cursor.getInt(cursor.getColumnIndex("width"));
                      int height = cursor.getInt(cursor.getColumnIndex("height"));
                      if (manager.isScreenshot(path, dateAdded, width, height)) {
                          manager.showScreenshotFloat(path);
                      }
                      Log.d("@@@@-ScreenshotMonitor-", "path: " + path + "dateAdded: " + dateAdded);
                  }
                  // The finally block still closes the cursor on this return and after a caught
                  // exception.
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
