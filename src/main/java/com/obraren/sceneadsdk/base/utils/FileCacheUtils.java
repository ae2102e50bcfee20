/*
 * Two static file-cache helpers: URL-decoding a file name with Uri.decode, and creating a cache
 * directory from a path.
 */
package com.obraren.sceneadsdk.base.utils;

import android.net.Uri;

import java.io.File;

/**
 * 文件缓存工具类
 */
public class FileCacheUtils {

    /**
     * 对文件名做URL解码
     */
    public static String convertName(String name) {
        return Uri.decode(name);
    }

    /**
     * 建立缓存目录
     */
    public static void initCacheDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            // mkdirs also creates missing parent directories; an existing directory is left as it
            // is.
            file.mkdirs();
        }
    }
}
