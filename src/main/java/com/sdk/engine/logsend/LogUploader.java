/*
 * Drives log sending for one owner. It lists the log files of both queues through a
 * LogFileManager, keeps those the sender accepts, and hands them to the sender with the current
 * network type. It then stamps the send time. Work runs on one shared named executor, which
 * ConfigFetcher also obtains through getExecutor. submit queues an UploadTask, while uploadPending
 * does the upload and notifies the callback; send failures are caught and turned into an error
 * session rather than propagating.
 */
package com.sdk.engine.logsend;

import com.sdk.engine.core.CacheOwner;
import com.sdk.engine.logsend.report.ErrorCodes;
import com.sdk.engine.logsend.report.ErrorRecord;
import com.sdk.engine.logsend.device.DeviceState;
import com.sdk.engine.logsend.header.SessionHeader;
import com.sdk.engine.util.ContextChecks;
import com.sdk.engine.util.concurrent.NamedThreadExecutor;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 分类、打包和发送处理, 完成数据存储到发送的流程
 */
public final class LogUploader {
    /**
     * Static, so every uploader and the config fetcher share one executor.
     */
    private static final Executor executor = new NamedThreadExecutor("log-sender-thread");
    private final CacheOwner config;
    private final LogFileManager fileManager;
    private final LogSender sender;
    private final SenderParams sendParams;
    /**
     * 构造方法
     */
    public LogUploader(final LogFileManager manager, final SenderParams params) {
        config = params.getOwner();
        fileManager = manager;
        tag = params.getTag();
        sendParams = params;
        final LogSender temp = params.getSender();
        // Without a sender in the params, a DefaultLogSender for this owner is used.
        if (temp == null) {
            sender = new DefaultLogSender(config);
        } else {
            sender = temp;
        }
    }

    /**
     * 默认筛选可发送文件
     */
    private List selectSendable(final List files, final long netType) {
        // Applies the sender's isSendable check first, then lets selectFiles narrow what passed; both
        // steps see the same netType.
        final List temp = new ArrayList();
        for (Object objFile : files) {
            final File file = (File) objFile;
            if (sender.isSendable(file)) {
                temp.add(file);
            }
        }

        return sender.selectFiles(temp, netType);
    }

    static Executor getExecutor() {
        return executor;
    }

    /**
     * Offers the files of both queues (0b11) for sending; the callback is told in every case.
     */
    static void uploadPending(LogUploader uploader, UploadCallback callback) {
        try {
            // Mask 3 selects both the primary (0b01) and the secondary (0b10) queue; a fresh
            // SessionHeader receives any send error.
            uploader.uploadFiles(uploader.fileManager.listLogFiles(3), null, new SessionHeader());
        } finally {
            // An exception from listLogFiles is not caught here; it still propagates after the
            // callback has run.
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    /**
     * Sends the sendable ones of sendFiles on the current network and stamps the send time; false
     * when the send failed, which is reported in errSession.
     */
    private boolean uploadFiles(final List sendFiles, final byte[] data, final SessionHeader errSession) {
        try {
            final long netType = new DeviceState(config.getContext()).getNetType();
            sender.sendFiles(selectSendable(sendFiles, netType), netType);
            // false selects the log send-time key, not the heart-beat one, and the stamp is
            // written only when sendFiles returned without throwing.
            sender.updateLastSendTime(false);
            return true;
        } catch (Exception e) {
            reportError(e, errSession);
            return false;
        }
    }

    /**
     * 异步上传入口
     */
    public final void submit(final UploadCallback callback) {
        // Needs a non-null context, privacy enabled in the settings and a usable context; unlike
        // ConfigFetcher.submit, it does not check the profile or the static enabled flag.
        final boolean cuidEnabled = (config.getContext() != null) && config.getSettings().getPrivacy().isEnabled() &&
                ContextChecks.isUsable(config.getContext());
        executor.execute(new UploadTask(this, callback, cuidEnabled));
    }


    final String tag;

    private static void reportError(final Exception exception, final SessionHeader session) {
        // The code is composed from 3 and 0202 for a malformed URL, or 0201 for any other
        // exception.
        session.setUrl(ErrorCodes.compose("3", exception instanceof MalformedURLException ? "0202" : "0201"));
        final String stamp = session.generateStamp();
        final ErrorRecord err = new ErrorRecord();
        err.setTime(System.currentTimeMillis());
        err.setException(exception);
        err.setStamp(stamp);
    }
}
