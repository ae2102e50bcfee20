// Stand-in for FileDownloader's download task (com.liulishuo.filedownloader), which is not served
// as a jar. The SDK calls it by the obfuscated names I, V and i; this task downloads its url over
// HttpURLConnection into a temporary file on its own thread and moves it to its path when done.
package com.liulishuo.filedownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseDownloadTask {

    public static final int IDLE = 0;
    public static final int STARTED = 1;
    public static final int PAUSED = 2;
    public static final int COMPLETED = 3;
    public static final int ERROR = -2;

    /** Called once the task has completed or failed. */
    public interface FinishListener {
        void over(BaseDownloadTask task);
    }

    /** Follows a task's download. */
    public interface Listener {
        void started(BaseDownloadTask task);

        void progress(BaseDownloadTask task);

        void paused(BaseDownloadTask task);

        void completed(BaseDownloadTask task);

        void error(BaseDownloadTask task, Throwable e);
    }

    private final String url;
    private final String path;
    private final List<FinishListener> finishListeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, Object> keyedTags = new ConcurrentHashMap<>();
    private volatile Listener listener;
    private volatile Object tag;
    private volatile int status = IDLE;
    private volatile boolean pauseRequested;
    private volatile long soFarBytes;
    private volatile long totalBytes;
    private volatile int speed;

    public BaseDownloadTask(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setTag(int key, Object value) {
        keyedTags.put(key, value);
    }

    /** The tag kept under {@code key}, or null. */
    public Object i(int key) {
        return keyedTags.get(key);
    }

    public void addFinishListener(FinishListener finishListener) {
        finishListeners.add(finishListener);
    }

    /** Removes a finish listener. */
    public void I(FinishListener finishListener) {
        finishListeners.remove(finishListener);
    }

    /** Sets the listener that follows the download (null: none). */
    public void V(Listener listener) {
        this.listener = listener;
    }

    public int getStatus() {
        return status;
    }

    public boolean isRunning() {
        return status == STARTED;
    }

    public long getSoFarBytes() {
        return soFarBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    /** Bytes per millisecond since the download started. */
    public int getSpeed() {
        return speed;
    }

    /** Starts (or, after a pause or failure, starts again) the download on a thread of its own. */
    public synchronized void start() {
        // A running task ignores a second start here; FileDownloader throws IllegalStateException
        // when a started task is started again without reuse().
        if (isRunning()) {
            return;
        }
        status = STARTED;
        pauseRequested = false;
        // Progress restarts at zero and the temporary file is written anew, so a paused task
        // downloads from the start; FileDownloader resumes from its temporary file.
        soFarBytes = 0;
        keyedTags.clear();
        Thread thread = new Thread(this::run);
        thread.setDaemon(true);
        thread.start();
    }

    public void pause() {
        pauseRequested = true;
    }

    private void run() {
        Listener l = listener;
        if (l != null) {
            // Listener callbacks run on this download thread; FileDownloader posts them to the
            // main thread unless sync callbacks are set.
            l.started(this);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " " + url);
            }
            totalBytes = connection.getContentLengthLong();
            File target = new File(path);
            File temp = new File(path + ".temp");
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            long begin = System.currentTimeMillis();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (pauseRequested) {
                        status = PAUSED;
                        if ((l = listener) != null) {
                            l.paused(this);
                        }
                        return;
                    }
                    out.write(buffer, 0, read);
                    soFarBytes += read;
                    speed = (int) (soFarBytes / Math.max(1, System.currentTimeMillis() - begin));
                    if ((l = listener) != null) {
                        l.progress(this);
                    }
                }
            }
            if (totalBytes < 0) {
                totalBytes = soFarBytes;
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot move " + temp + " to " + target);
            }
            status = COMPLETED;
            if ((l = listener) != null) {
                l.completed(this);
            }
        } catch (IOException e) {
            status = ERROR;
            if ((l = listener) != null) {
                l.error(this, e);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        for (FinishListener finishListener : finishListeners) {
            finishListener.over(this);
        }
    }
}
