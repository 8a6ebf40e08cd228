package com.norlemex.illdvm.baijiacaifu.chat1V1Utils;

/**
 * 聊天附件的存储类别，每类一个子目录。
 */
public enum StorageType {
    TYPE_VIDEO("video/", 30L * 1024 * 1024),
    TYPE_TEMP("temp/", 10L * 1024 * 1024);

    private final String directoryName;
    private final long minSpace;

    StorageType(String directoryName, long minSpace) {
        this.directoryName = directoryName;
        this.minSpace = minSpace;
    }

    /** The sub-folder under the chat storage root, ending with "/". */
    public String getDirectoryName() {
        return directoryName;
    }

    /** Free bytes the folder's volume must have before a file of this type is written. */
    public long getMinSpace() {
        return minSpace;
    }
}
