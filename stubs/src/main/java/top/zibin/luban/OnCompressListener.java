// Stand-in for top.zibin.luban.OnCompressListener (Luban): hears the start, result file and failure of a compression.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
