package com.obraren.sceneadsdk.base.net.imageloader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import strings.codec.core.StringResolver;

import c.g.a.a.a.b.b_2;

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
            .v(true)
            .u(true)
            .t();

    public static DisplayImageOptions getDefaultConfig() {
        return DEFAULT_CONFIG;
    }

    public static void init(Context context) {
        String fileDir = CommonConstants.Path.IMAGE_CACHE_DIR;
        ImageLoader.h().init(new ImageLoaderConfiguration.Builder(context)
                .u(new b_2(new File(fileDir), null, new c.g.a.a.a.c.b_2() {

                    @Override
                    public String a(String url) {
                        if (url != null && !TextUtils.isEmpty(url)) {
                            Uri uri = Uri.parse(url);
                            String baseName = uri.getLastPathSegment();
                            if (baseName != null) {
                                // 转换结果与原名不同时，在生成的文件名后附加原名
                                String decodedBaseName = FileCacheUtils.convertName(baseName);
                                boolean hasDecodeOperation = decodedBaseName != null && !decodedBaseName.equals(baseName);

                                if (hasDecodeOperation) {
                                    return super.a(url) + StringResolver.decode("") + baseName;
                                }
                            }
                            return super.a(url) + StringResolver.decode("");
                        }
                        return StringResolver.decode("");
                    }
                }))
                .imageDownloader(new BaseImageDownloader(context) {
                    @Override
                    protected InputStream g(String imageUri, Object extra) throws IOException {
                        try {
                            InputStream inputStream = super.g(imageUri, extra);
                            return inputStream;
                        } catch (IOException e) {
                            return null;
                        }
                    }
                })
                .t()
        );
        FileCacheUtils.initCacheDir(fileDir);
    }

}
