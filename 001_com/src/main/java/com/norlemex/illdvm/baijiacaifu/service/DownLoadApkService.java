/*
 * Downloads an APK from the static downloadUrl into one fixed file on external storage, then opens
 * the system installer for it. A bound client calls DownloadBinder.startDownload, which shows an
 * ongoing notification and starts a worker thread. The worker runs downloadTask, which streams the
 * response to disk and reports to the main-thread handler with message codes 1 (progress percent),
 * 0 (end of stream) and 2 (failure). The handler updates the notification and, on code 0, calls
 * openApk, which launches the installer only if the file's package name and signatures match the
 * running app. downloadUrl must be set before startDownload is called.
 */
package com.norlemex.illdvm.baijiacaifu.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.utils.AppManager;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class DownLoadApkService extends Service {
    private static final String storageDir = Environment.getExternalStorageDirectory().getPath();
    /**
     * Fixed destination: every download overwrites the same file at the root of external storage,
     * and openApk reads it from the same path.
     */
    private static final String apkPath = (storageDir + "/bjyg" + ".apk");
    /**
     * Read by the worker when it builds the URL, so it must hold a full URL before startDownload;
     * an empty value ends in MalformedURLException and message code 2.
     */
    public static String downloadUrl = "";

    private DownloadBinder binder;
    private ApplicationClass app;

    /**
     * Volatile because startDownload assigns it on the caller's thread and startDownloadThread
     * reassigns it from the first worker thread, while later startDownload calls read it.
     */
    private volatile Thread downloadThread;
    private int progress;
    /**
     * Set by the worker at end of stream, which also ends the read loop; runDownload clears it
     * before each new transfer.
     */
    private boolean downloadFinished;
    private NotificationManager notificationManager;
    Notification progressNotification;
    Notification completeNotification;
    private Context context = this;
    /**
     * Tells the handler that the completion notification already holds id 0, so end-of-stream must
     * not cancel it.
     */
    private boolean completedNotified = false;

    /**
     * 返回一个Binder对象
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * 创建服务
     */
    @Override
    public void onCreate() {
        super.onCreate();
        binder = new DownloadBinder();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        app = (ApplicationClass) getApplication();
    }

    /**
     * 销毁服务
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        app.setDownload(false);
    }

    /**
     * 这里提供一个具体方法供Activity与服务之间进行通信
     */
    public class DownloadBinder extends Binder {
        /**
         * 启动下载进程
         */
        public synchronized void startDownload() {
            // Only one download at a time: a call while the tracked thread is alive is ignored.
            // The counters are reset first so the 1% throttle in downloadTask starts again from
            // zero.
            if (downloadThread == null || !downloadThread.isAlive()) {
                progress = 0;
                lastNotifiedProgress = 0;
                completedNotified = false;
                // Shown before the thread starts so progressNotification exists when the handler
                // receives the first code 1 message and edits its contentView.
                showProgressNotification();
                downloadThread = new Thread() {
                    @Override
                    public void run() {
                        runDownload();
                    }
                };
                downloadThread.start();

            }
        }

        public boolean isDownloadFinished() {
            return downloadFinished;
        }
    }

    private void showProgressNotification() {
        long when = System.currentTimeMillis();
        progressNotification = new Notification(R.mipmap.ic_launcher, "开始下载", when);
        progressNotification.flags = Notification.FLAG_ONGOING_EVENT;
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.removeview_downloadapk);
        contentView.setTextViewText(R.id.tv_removeview_downloadapk_title, "百家云股新版本正在下载...");
        progressNotification.contentView = contentView;
        notificationManager.notify(0, progressNotification);
    }

    private void runDownload() {
        downloadFinished = false;
        startDownloadThread();
    }

    /**
     * Stores the thread that actually runs the transfer, so the isAlive check in startDownload
     * tracks it rather than the short-lived starter thread.
     */
    private void startDownloadThread() {
        Thread thread = new Thread(downloadTask);
        thread.start();
        downloadThread = thread;
    }

    /**
     * Runs on the thread that created the service, so the worker's notification and install work
     * happens there. Code 0 is end of stream, 1 carries the percent in arg1, and 2 is a URL or I/O
     * failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    app.setDownload(false);
                    // If the 100% branch already posted the completion notification, it is kept;
                    // otherwise the progress notification is removed before installing.
                    if (!completedNotified) {
                        notificationManager.cancel(0);
                    }
                    openApk();
                    break;
                case 1:
                    int rate = msg.arg1;
                    app.setDownload(true);
                    // Below 100 the same notification object is refreshed in place. At 100 it is
                    // replaced under id 0 by an alerting completion notification, and the service
                    // asks to stop.
                    if (rate < 100) {
                        RemoteViews contentView = progressNotification.contentView;
                        contentView.setTextViewText(R.id.tv_removeview_downloadapk_progress, "当前进度：" + rate + "%");
                        contentView.setProgressBar(R.id.pb_removeview_downloadapk, 100, rate, false);
                        notificationManager.notify(0, progressNotification);
                    } else {
                        Notification.Builder builder = new Notification.Builder(context);
                        // 设置小图标
                        builder.setSmallIcon(R.mipmap.ic_launcher);
                        builder.setTicker("下载完成");
                        builder.setContentTitle("文件已下载完毕");
                        builder.setWhen(System.currentTimeMillis());
                        builder.setDefaults(Notification.DEFAULT_ALL);// 添加警示灯、铃声和震动
                        completeNotification = builder.build();
                        completedNotified = true;
                        stopSelf();
                        notificationManager.notify(0, completeNotification);

                    }
                    break;
                case 2:
                    app.setDownload(false);
                    notificationManager.cancel(0);
                    break;
            }
        }
    };
    /**
     * Highest percent already sent to the handler; it limits messages to at most one per whole
     * percent.
     */
    private int lastNotifiedProgress = 0;
    private Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            int byteSum = 0;
            int byteRead = 0;
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(downloadUrl);
                conn = (HttpURLConnection) url.openConnection();
                // Asks for an uncompressed body so that the content length matches the bytes
                // actually read and the percent can reach 100.
                conn.setRequestProperty("Accept-Encoding", "identity");
                conn.connect();
                int fileSize = conn.getContentLength();
                is = conn.getInputStream();
                File dir = new File(storageDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                String apkFilePath = apkPath;
                File file = new File(apkFilePath);
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                do {
                    byteRead = is.read(buffer);
                    byteSum += byteRead;
                    // Example: with fileSize 2,000,000 and byteSum 500,000, the result is 0.25 *
                    // 100 = 25.
                    progress = (int) (byteSum / (float) fileSize * 100);
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = progress;
                    // 进度每增加1%更新一次
                    if (progress >= lastNotifiedProgress + 1) {
                        handler.sendMessage(msg);
                        lastNotifiedProgress = progress;
                    }

                    // read returns -1 at end of stream; the end message is sent and the loop
                    // breaks before the write, so only real chunks reach the file.
                    if (byteRead <= 0) {
                        handler.sendEmptyMessage(0);
                        downloadFinished = true;
                        break;
                    }
                    fos.write(buffer, 0, byteRead);

                } while (!downloadFinished);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Either failure sends code 2, which clears the application's download flag and
                // removes the notification.
                handler.sendEmptyMessage(2);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2);
            } finally {
                // The streams and the connection are released on every path, including the
                // end-of-stream break.
                closeQuietly(fos);
                closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    };

    private void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void openApk() {
        AppManager.finishAllActivity();
        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            return;
        }
        if (!isSignedLikeInstalledApp(apkFile)) {
            apkFile.delete();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Accepts the archive only if it parses, has at least one signature and declares this app's
     * package name, and only if its signature array equals the installed app's, element by element
     * and in order. A failed lookup of the installed package returns false.
     */
    private boolean isSignedLikeInstalledApp(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
