// Stand-in for top.zibin.luban.Luban: compresses images (JPEG, quality 60, downsampled like Luban) into the app cache on a worker thread and reports each result on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private final Context context;
    private final List<File> files = new ArrayList<>();
    private int leastCompressSize = 100;
    private CompressionPredicate compressionPredicate;
    private OnCompressListener compressListener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        files.add(file);
        return this;
    }

    public Luban ignoreBy(int size) {
        this.leastCompressSize = size;
        return this;
    }

    public Luban filter(CompressionPredicate compressionPredicate) {
        this.compressionPredicate = compressionPredicate;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.compressListener = listener;
        return this;
    }

    /**
     * Unlike Luban, which runs files one after another on a serial executor and posts onStart from
     * there, this stub calls onStart on the caller's thread and starts one thread per file, so
     * results may arrive out of order; an empty list gives no onError, and launching again
     * compresses the same files again.
     */
    public void launch() {
        final Handler handler = new Handler(Looper.getMainLooper());
        for (final File file : files) {
            if (compressListener != null) compressListener.onStart();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File result = compress(file);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (compressListener != null) compressListener.onSuccess(result);
                            }
                        });
                    } catch (final IOException | RuntimeException e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (compressListener != null) compressListener.onError(e);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    private File compress(File file) throws IOException {
        String path = file.getAbsolutePath();
        if (compressionPredicate != null && !compressionPredicate.apply(path)) return file;
        if (file.length() <= (long) leastCompressSize << 10) return file;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = longSide > 1280 ? longSide / 1280 + 1 : 1;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) throw new IOException("cannot decode " + path);
        File out = new File(context.getCacheDir(), "luban_" + System.currentTimeMillis() + "_" + file.getName() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
