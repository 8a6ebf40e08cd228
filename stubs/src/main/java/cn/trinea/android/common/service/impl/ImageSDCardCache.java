// Stand-in for cn.trinea.android.common.service.impl.ImageSDCardCache (trinea android-common): an image cache on the SD card that downloads each url once to a file and reports through OnImageSDCallbackListener.
package cn.trinea.android.common.service.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.trinea.android.common.entity.FailedReason;

/**
 * The cache is the folder itself: an image lives in the file the file name rule gives for its url,
 * and each use renews the file's modified time, which is what the remove type orders by. So there
 * is no other state to load or save.
 */
public class ImageSDCardCache {

    /**
     * Callbacks run on the main thread. Every method has an empty default, so a listener overrides
     * only those it needs.
     */
    public interface OnImageSDCallbackListener extends Serializable {

        /** Before the lookup. */
        default void onPreGet(String imageUrl, View view) {
        }

        /** The image is not cached; the download starts. */
        default void onGetNotInCache(String imageUrl, View view) {
        }

        /** The image is in the file imagePath; isInCache tells whether it was there before. */
        default void onGetSuccess(String imageUrl, String imagePath, View view, boolean isInCache) {
        }

        default void onGetFailed(String imageUrl, String imagePath, View view, FailedReason failedReason) {
        }
    }

    /** At most this many images are kept. */
    private final int maxSize;
    private final ExecutorService threadPool;
    private Handler mainHandler;

    private Context context;
    private String cacheFolder;
    private OnImageSDCallbackListener listener;
    private RemoveTypeLastUsedTimeFirst cacheFullRemoveType = new RemoveTypeLastUsedTimeFirst();
    private FileNameRuleImageUrl fileNameRule = new FileNameRuleImageUrl();
    private int httpReadTimeOut = -1;
    private boolean openWaitingQueue;
    private long validTime = -1;

    /** Views waiting for a url that is being downloaded (with the waiting queue open). */
    private final Map<String, List<View>> waiting = new HashMap<String, List<View>>();

    public ImageSDCardCache(int maxSize, int threadPoolSize) {
        this.maxSize = maxSize;
        this.threadPool = Executors.newFixedThreadPool(threadPoolSize, r -> {
            Thread t = new Thread(r, "ImageSDCardCache");
            t.setDaemon(true);
            return t;
        });
    }

    /** Nothing to load: the entries are the files of the cache folder. */
    public boolean initData(Context context, String tag) {
        return true;
    }

    /** Nothing to save: every download is already a file in the cache folder. */
    public boolean saveDataToDb(Context context, String tag) {
        return true;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCacheFolder(String cacheFolder) {
        this.cacheFolder = cacheFolder;
    }

    public void setOnImageSDCallbackListener(OnImageSDCallbackListener listener) {
        this.listener = listener;
    }

    public void setCacheFullRemoveType(RemoveTypeLastUsedTimeFirst cacheFullRemoveType) {
        this.cacheFullRemoveType = cacheFullRemoveType;
    }

    public void setFileNameRule(FileNameRuleImageUrl fileNameRule) {
        this.fileNameRule = fileNameRule;
    }

    /** Milliseconds; a negative value keeps the connection's default. */
    public void setHttpReadTimeOut(int httpReadTimeOut) {
        this.httpReadTimeOut = httpReadTimeOut;
    }

    /** When open, a get for a url that is already downloading waits for that download. */
    public void setOpenWaitingQueue(boolean openWaitingQueue) {
        this.openWaitingQueue = openWaitingQueue;
    }

    /** Milliseconds an image stays valid after its last use; negative: for ever. */
    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    /**
     * Reports a cached image at once; otherwise downloads it on the pool and reports when done.
     * Returns whether the image was cached.
     */
    public boolean get(final String imageUrl, final View view) {
        post(() -> {
            if (listener != null) {
                listener.onPreGet(imageUrl, view);
            }
        });
        if (cacheFolder == null) {
            fail(imageUrl, null, view, new IllegalStateException("no cache folder"));
            return false;
        }
        final File file = fileOf(imageUrl);
        if (isValid(file)) {
            file.setLastModified(System.currentTimeMillis());
            succeed(imageUrl, file.getPath(), view, true);
            return true;
        }
        post(() -> {
            if (listener != null) {
                listener.onGetNotInCache(imageUrl, view);
            }
        });
        synchronized (waiting) {
            List<View> views = waiting.get(imageUrl);
            if (openWaitingQueue && views != null) {
                views.add(view);
                return false;
            }
            if (openWaitingQueue) {
                views = new ArrayList<View>();
                views.add(view);
                waiting.put(imageUrl, views);
            }
        }
        threadPool.execute(() -> {
            Throwable error = null;
            try {
                download(imageUrl, file);
                trim();
            } catch (Throwable e) {
                error = e;
            }
            List<View> views;
            synchronized (waiting) {
                views = openWaitingQueue ? waiting.remove(imageUrl) : null;
            }
            if (views == null) {
                views = Arrays.asList(view);
            }
            for (View v : views) {
                if (error == null) {
                    succeed(imageUrl, file.getPath(), v, false);
                } else {
                    fail(imageUrl, file.getPath(), v, error);
                }
            }
        });
        return false;
    }

    /** The file of a cached image, or null when the url is not cached. */
    public String getImagePath(String imageUrl) {
        if (cacheFolder == null) {
            return null;
        }
        File file = fileOf(imageUrl);
        return isValid(file) ? file.getPath() : null;
    }

    public void remove(String imageUrl) {
        if (cacheFolder != null) {
            fileOf(imageUrl).delete();
        }
    }

    /** Deletes every cached image. */
    public void clear() {
        for (File f : cachedFiles()) {
            f.delete();
        }
    }

    private File fileOf(String imageUrl) {
        return new File(cacheFolder, fileNameRule.getFileName(imageUrl));
    }

    private boolean isValid(File file) {
        return file.isFile() && (validTime < 0 || System.currentTimeMillis() - file.lastModified() <= validTime);
    }

    private void download(String imageUrl, File file) throws IOException {
        file.getParentFile().mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
        if (httpReadTimeOut >= 0) {
            connection.setReadTimeout(httpReadTimeOut);
        }
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + imageUrl);
            }
            // Written beside the final name and renamed at the end, so a cut download leaves no file
            // that would pass for the image.
            File part = new File(file.getPath() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(file)) {
                part.delete();
                throw new IOException("cannot write " + file);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Removes images, in the remove type's order, until at most maxSize are left. */
    private void trim() {
        List<File> files = cachedFiles();
        if (files.size() <= maxSize) {
            return;
        }
        files.sort(cacheFullRemoveType);
        for (int i = 0; i < files.size() - maxSize; i++) {
            files.get(i).delete();
        }
    }

    private List<File> cachedFiles() {
        List<File> files = new ArrayList<File>();
        File[] all = cacheFolder == null ? null : new File(cacheFolder).listFiles();
        if (all != null) {
            for (File f : all) {
                if (f.isFile() && !f.getName().endsWith(".part")) {
                    files.add(f);
                }
            }
        }
        return files;
    }

    private void succeed(final String imageUrl, final String imagePath, final View view, final boolean isInCache) {
        post(() -> {
            if (listener != null) {
                listener.onGetSuccess(imageUrl, imagePath, view, isInCache);
            }
        });
    }

    private void fail(final String imageUrl, final String imagePath, final View view, Throwable cause) {
        final FailedReason reason = new FailedReason(cause);
        post(() -> {
            if (listener != null) {
                listener.onGetFailed(imageUrl, imagePath, view, reason);
            }
        });
    }

    private synchronized void post(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }
}
