/*
 * Tracks download tasks in a static map keyed by URL and sends each task's events to every
 * registered DownloadCallback through one shared listener. Files go to the app's external
 * downloads directory, or to the internal files directory when that is missing, and are named from
 * the URL's hash code. Queries prefer the live task in the map. When this process has no task for
 * the URL they fall back to the file: a present file counts as complete, and its length serves as
 * both the downloaded and the total bytes.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.obraren.sceneadsdk.DownloadCallback;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import strings.codec.core.StringResolver;

/**
 * 按下载地址管理下载任务：开始、预下载、暂停/继续，查询进度与状态，并把任务状态回调给 {@link DownloadCallback}
 */
public class DownloadUrlUtils {

    /** 任务失败时，失败原因存放在任务这个 key 的 tag 中 */
    public static final int ERROR_TAG_KEY = 999;

    private static volatile DownloadUrlUtils instance;
    // 下载任务，key为下载地址
    private static final Map<String, BaseDownloadTask> tasks = new ConcurrentHashMap<>();

    /**
     * Copy-on-write, so a callback can be added while the listener is iterating on another thread
     * without a ConcurrentModificationException.
     */
    private final List<DownloadCallback> callbacks = new CopyOnWriteArrayList<>();

    private final BaseDownloadTask.Listener taskListener = new BaseDownloadTask.Listener() {
        @Override
        public void started(BaseDownloadTask task) {
            for (DownloadCallback callback : callbacks) {
                callback.onStart(task.getUrl());
            }
        }

        @Override
        public void progress(BaseDownloadTask task) {
            for (DownloadCallback callback : callbacks) {
                callback.onProgress(task.getUrl(), task.getSpeed(), task.getTotalBytes());
            }
        }

        @Override
        public void paused(BaseDownloadTask task) {
            for (DownloadCallback callback : callbacks) {
                callback.onPause(task.getUrl());
            }
        }

        @Override
        public void completed(BaseDownloadTask task) {
            for (DownloadCallback callback : callbacks) {
                callback.onComplete(task.getUrl());
            }
        }

        @Override
        public void error(BaseDownloadTask task, Throwable e) {
            // The failure is stored on the task under ERROR_TAG_KEY and then reported to callbacks
            // as a pause, so only that tag tells a failure apart from a user pause.
            task.setTag(ERROR_TAG_KEY, e);
            // 失败的任务停在通知栏，等待重新下载
            paused(task);
        }
    };

    private DownloadUrlUtils() {
    }

    /**
     * Lazily creates the single instance with double-checked locking on the volatile field.
     */
    public static DownloadUrlUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadUrlUtils.class) {
                if (instance == null) {
                    instance = new DownloadUrlUtils();
                }
            }
        }
        return instance;
    }

    public void addCallback(DownloadCallback callback) {
        callbacks.add(callback);
    }

    /**
     * 开始下载，正在下载时不重复下载
     *
     * @param forceReDownload 为 true 时先删除已下载的文件
     */
    public void startDownload(String url, String appName, boolean forceReDownload) {
        // Blank URLs and URLs whose task is running are ignored; a paused or finished task for the
        // URL is replaced by a new one.
        if (isEmptyUrl(url) || isDownloadInProgress(url)) {
            return;
        }
        if (forceReDownload) {
            // With the old file gone, isDownloaded reports false until the new task writes the
            // file again.
            new File(getFilePath(url)).delete();
        }
        startTask(url, appName, null);
    }

    /**
     * 预下载，完成或失败后回调 listener
     */
    public void preDownload(String url, String packageName, BaseDownloadTask.FinishListener listener) {
        // Unlike startDownload, this checks neither for a blank URL nor for a running task, and it
        // tags the task with the package name instead of the app name.
        startTask(url, packageName, listener);
    }

    /**
     * 正在下载则暂停，否则继续下载
     */
    public void toggleDownload(String url) {
        // Only URLs that have a task in this process can be toggled; any other URL is ignored.
        BaseDownloadTask task = tasks.get(url);
        if (task == null) {
            return;
        }
        if (task.isRunning()) {
            task.pause();
        } else {
            task.start();
        }
    }

    private void startTask(String url, Object tag, BaseDownloadTask.FinishListener listener) {
        // Every task shares taskListener, so all callbacks hear every URL's events; the tag holds
        // whatever name the caller passed.
        BaseDownloadTask task = new BaseDownloadTask(url, getFilePath(url));
        task.setTag(tag);
        task.V(taskListener);
        if (listener != null) {
            task.addFinishListener(listener);
        }
        // The task goes into the map before start so that getStatus and isDownloadInProgress see
        // it once events begin; an earlier task for the same URL is replaced.
        tasks.put(url, task);
        task.start();
    }

    public static int getDownloadId(String url) {
        // String.hashCode maps the same URL to the same id, and so to the same file name, every
        // time; a null URL maps to 0.
        return url == null ? 0 : url.hashCode();
    }

    public static String getFilePath(String url) {
        Context context = AdCoreContext.getContext();
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // to internal storage.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return new File(dir != null ? dir : context.getFilesDir(),
                getDownloadId(url) + StringResolver.resolve("")).getPath();
    }

    public static int getProgress(String url) {
        long total = getTotalBytes(url);
        // Percent done as an int. For example, 3,000,000 of 12,000,000 bytes gives 25. The
        // multiply comes before the divide, in long arithmetic, to keep precision, and an unknown
        // or zero total gives 0.
        return total > 0 ? (int) (getSoFarBytes(url) * 100 / total) : 0;
    }

    public static long getSoFarBytes(String url) {
        BaseDownloadTask task = tasks.get(url);
        if (task != null) {
            return task.getSoFarBytes();
        }
        // With no live task, a file on disk counts as fully downloaded, so the bytes so far equal
        // its length.
        return isDownloaded(url) ? new File(getFilePath(url)).length() : 0;
    }

    public static long getTotalBytes(String url) {
        BaseDownloadTask task = tasks.get(url);
        if (task != null) {
            return task.getTotalBytes();
        }
        return isDownloaded(url) ? new File(getFilePath(url)).length() : 0;
    }

    /**
     * @return 任务状态，-2 为下载失败
     */
    public static int getStatus(String url) {
        BaseDownloadTask task = tasks.get(url);
        if (task != null) {
            return task.getStatus();
        }
        // With no task, the status is COMPLETED when the file exists and IDLE otherwise.
        return isDownloaded(url) ? BaseDownloadTask.COMPLETED : BaseDownloadTask.IDLE;
    }

    public static boolean isDownloaded(String url) {
        return !isEmptyUrl(url) && new File(getFilePath(url)).isFile();
    }

    public static boolean isEmptyUrl(String url) {
        // Whitespace-only URLs count as empty, the same as null.
        return TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim());
    }

    /**
     * 链接直接指向安装包文件
     */
    public static boolean isDirectDownloadUrl(String url) {
        return !isEmptyUrl(url) && url.endsWith(StringResolver.resolve(""));
    }

    /**
     * True only for a running task in this process; a paused or failed task counts as not in
     * progress.
     */
    public static boolean isDownloadInProgress(String url) {
        BaseDownloadTask task = tasks.get(url);
        return task != null && task.isRunning();
    }
}
