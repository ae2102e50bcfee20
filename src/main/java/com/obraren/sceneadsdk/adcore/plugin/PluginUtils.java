/*
 * Downloads a plugin over HTTP into a folder under the app's private files directory and reports
 * the outcome through DownloadCallback. downloadPluginFile runs the whole job as a task on
 * BackgroundExecutor, so the callback is invoked from that task, not on the caller's thread. The
 * saved file is named after the URL's last path segment, and once written it is parsed with
 * PackageManager to see whether it carries signatures.
 */
package com.obraren.sceneadsdk.adcore.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.utils.handler.BackgroundExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import strings.codec.core.StringResolver;

/**
 * 插件文件：保存目录和下载
 */
public class PluginUtils {

    /**
     * onSuccess gets the plugin name, the absolute saved path and the signature result; onFailure
     * gets either the HTTP status with the URL or the exception's text.
     */
    public interface DownloadCallback {
        /**
         * @param isSignature 下载的插件是否带签名
         */
        void onSuccess(String pluginName, String filePath, boolean isSignature);

        void onFailure(String errorMsg);
    }

    /** 插件的保存目录 */
    public static String getPluginFilePath(Context context) {
        // The subfolder name is resolved through StringResolver under getFilesDir; the folder is
        // only created when a download starts.
        return new File(context.getFilesDir(), StringResolver.resolve("")).getAbsolutePath();
    }

    /**
     * 在后台把插件下载到插件目录，文件名取自地址的最后一段
     */
    public static void downloadPluginFile(Context context, PluginListBean bean, DownloadCallback callback) {
        BackgroundExecutor.execute(() -> {
            File folder = new File(getPluginFilePath(context));
            // Plugins whose URLs end in the same segment are written to the same file, the later
            // download overwriting the earlier.
            File file = new File(folder, Uri.parse(bean.getUrl()).getLastPathSegment());
            HttpURLConnection connection = null;
            try {
                // The mkdirs result is not checked; if the folder cannot be made, opening the
                // output stream throws and the catch block reports it.
                folder.mkdirs();
                connection = (HttpURLConnection) new URL(bean.getUrl()).openConnection();
                // Any status but 200 counts as failure before any file is opened, e.g. a 404
                // reports "404" followed by the URL.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    callback.onFailure(connection.getResponseCode() + " " + bean.getUrl());
                    return;
                }
                // try-with-resources closes both streams before the signature check, so the check
                // reads the finished file.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                callback.onSuccess(bean.getName(), file.getAbsolutePath(), isSigned(context, file));
            } catch (Exception e) {
                // Removes a partly written file so a failed download leaves no truncated plugin
                // behind.
                file.delete();
                callback.onFailure(String.valueOf(e));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    private static boolean isSigned(Context context, File file) {
        try {
            // The archive is parsed without installing it; a null result means it could not be
            // read as a package, which counts as unsigned.
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            return info != null && info.signatures != null && info.signatures.length > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
