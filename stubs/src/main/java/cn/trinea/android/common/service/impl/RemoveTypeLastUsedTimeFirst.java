// Stand-in for cn.trinea.android.common.service.impl.RemoveTypeLastUsedTimeFirst (trinea android-common): when the cache is full, the image used longest ago goes first.
package cn.trinea.android.common.service.impl;

import java.io.File;
import java.util.Comparator;

public class RemoveTypeLastUsedTimeFirst implements Comparator<File> {

    /**
     * Orders cached files by last use (ImageSDCardCache marks a use in the file's modified time),
     * oldest first.
     */
    @Override
    public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
    }
}
