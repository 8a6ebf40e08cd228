package com.norlemex.illdvm.baijiacaifu.chat1V1Utils;

import android.text.TextUtils;

import java.util.UUID;

/**
 * 字符串工具
 */
public class StringUtil {

    /** A random 32-digit hex name without dashes, used as a file name that does not repeat. */
    public static String uniqueId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** True for null and "". */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
