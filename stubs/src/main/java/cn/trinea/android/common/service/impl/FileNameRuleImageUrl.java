// Stand-in for cn.trinea.android.common.service.impl.FileNameRuleImageUrl (trinea android-common): names a cached image file after its url.
package cn.trinea.android.common.service.impl;

public class FileNameRuleImageUrl {

    private static final int MAX_LENGTH = 120;

    /**
     * The url with every character other than letters, digits, '.', '-' and '_' turned into '_'.
     * A longer name keeps its last 100 characters after the url's hash, so it stays unique enough.
     */
    public String getFileName(String imageUrl) {
        String name = imageUrl.replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.length() > MAX_LENGTH) {
            name = Integer.toHexString(imageUrl.hashCode()) + "_" + name.substring(name.length() - 100);
        }
        return name;
    }
}
