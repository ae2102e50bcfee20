/*
 * Configures Universal Image Loader for the app. It sets up an unlimited disk cache in
 * CommonConstants.Path.IMAGE_CACHE_DIR with custom file naming, a downloader that delegates to the
 * default network stream, and one shared DisplayImageOptions that caches in memory and on disk.
 * init has to run before images are loaded through ImageLoader, and it then hands the same
 * directory to FileCacheUtils.
 */
package com.obraren.sceneadsdk.base.net.imageloader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import strings.codec.core.StringResolver;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.obraren.sceneadsdk.base.common.CommonConstants;
import com.obraren.sceneadsdk.base.utils.FileCacheUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoaderConfig {

    //默认配置
    private static final DisplayImageOptions DEFAULT_CONFIG = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static DisplayImageOptions getDefaultConfig() {
        return DEFAULT_CONFIG;
    }

    public static void init(Context context) {
        String fileDir = CommonConstants.Path.IMAGE_CACHE_DIR;
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                .diskCache(new UnlimitedDiskCache(new File(fileDir), null, new HashCodeFileNameGenerator() {

                    // Each file name starts with the hash-based name from super.generate. When
                    // FileCacheUtils.convertName changes the URL's last path segment, the original
                    // segment is appended; otherwise a constant suffix is appended. An empty URL
                    // gets one constant name.
                    @Override
                    public String generate(String url) {
                        if (!TextUtils.isEmpty(url)) {
                            Uri uri = Uri.parse(url);
                            String baseName = uri.getLastPathSegment();
                            if (baseName != null) {
                                // 转换结果与原名不同时，在生成的文件名后附加原名
                                String decodedBaseName = FileCacheUtils.convertName(baseName);
                                boolean hasDecodeOperation = decodedBaseName != null && !decodedBaseName.equals(baseName);

                                if (hasDecodeOperation) {
                                    return super.generate(url) + StringResolver.decode("") + baseName;
                                }
                            }
                            return super.generate(url) + StringResolver.decode("");
                        }
                        return StringResolver.decode("");
                    }
                }))
                .imageDownloader(new BaseImageDownloader(context) {
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        return super.getStreamFromNetwork(imageUri, extra);
                    }
                })
                .build()
        );
        // Runs after ImageLoader has been initialised, with the same directory the disk cache
        // uses.
        FileCacheUtils.initCacheDir(fileDir);
    }

}
