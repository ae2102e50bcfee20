/*
 * Holds constant paths shared across the SDK.
 */
package com.obraren.sceneadsdk.base.common;

import android.os.Environment;

import java.io.File;

import strings.codec.core.StringResolver;

public class CommonConstants {

    /**
     * IMAGE_CACHE_DIR is computed once, when Path is first loaded, from the external storage root
     * and two folder names resolved through StringResolver; nothing creates it on disk here.
     */
    public static class Path {
        /** 图片缓存目录 */
        public static final String IMAGE_CACHE_DIR = Environment.getExternalStorageDirectory().getPath()
                + File.separator + StringResolver.resolve("") + File.separator + StringResolver.resolve("");
    }
}
