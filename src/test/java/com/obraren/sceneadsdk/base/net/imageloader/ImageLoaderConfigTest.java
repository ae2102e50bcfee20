/*
 * Initialises the Universal Image Loader through ImageLoaderConfig and checks the singleton, the
 * cache directory, the disk-cache file naming and the default display options.
 */
package com.obraren.sceneadsdk.base.net.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obraren.sceneadsdk.base.common.CommonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderConfigTest {

    @Test
    public void initAndDefaultConfig() {
        ImageLoaderConfig.init(RuntimeEnvironment.getApplication());
        ImageLoader loader = ImageLoader.getInstance();
        assertTrue(loader.isInited());
        // Init is expected to create the image cache directory, not merely record its path.
        assertTrue(new File(CommonConstants.Path.IMAGE_CACHE_DIR).isDirectory());

        // file names: the url's hash, plus (hidden separator "") the raw last segment when it decodes to another name
        String plain = "http://h/img/a.png";
        // DiskCache.get returns the cache file for a url, so the generated name can be checked
        // without loading anything; a url with no percent escape yields just its String hash.
        assertEquals(String.valueOf(plain.hashCode()), loader.getDiskCache().get(plain).getName());
        String encoded = "http://h/img/a%2520b.png";
        // Worked example: a%2520b.png decodes once to a%20b.png, which differs from the raw
        // segment, so the expected name is the url's String hash followed by a%20b.png.
        assertEquals(encoded.hashCode() + "a%20b.png", loader.getDiskCache().get(encoded).getName());

        DisplayImageOptions options = ImageLoaderConfig.getDefaultConfig();
        // The default options keep images in both the memory cache and the disk cache.
        assertTrue(options.isCacheInMemory());
        assertTrue(options.isCacheOnDisk());
    }
}
