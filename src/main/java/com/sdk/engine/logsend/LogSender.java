package com.sdk.engine.logsend;

import com.sdk.engine.core.CacheOwner;

import java.io.File;
import java.util.List;

/**
 * 回传器
 */
public abstract class LogSender {
    private final CacheOwner context;
    private final long maxFileSize;
    private final long maxAge;
    private final boolean heartBeatEnabled;
    private final long minSendInterval;

    public LogSender(final CacheOwner context) {
        this.context = context;
        // Limits are read once here; the fields are final, so later config changes do not reach
        // this sender.
        final SendLimits limits = new SendLimits(context.getConfig());

        maxFileSize = limits.getMaxFileSize();
        maxAge = limits.getMaxAge();
        heartBeatEnabled = limits.isHeartBeatEnabled();
        minSendInterval = limits.getMinSendInterval();
    }

    /**
     * 返回上下文实例
     *
     * @return CacheOwner
     */
    public final CacheOwner getContext() {
        return context;
    }

    /**
     * 检查是否可以发送文件
     *
     * @return true 可以发送，false 不可以发送
     */
    public abstract boolean canSend(File file);

    /**
     * 发送单个文件
     *
     * @param netType 网络发送类型
     */
    public abstract void sendFile(File file, long netType);

    /**
     * 发送多个文件
     *
     * @param files 文件List
     * @param netType 网络类型
     */
    public abstract void sendFiles(List files, long netType);

    /**
     * 事前挑选可上传的文件
     */
    public abstract List selectFiles(List files, long netType);

    /**
     * 判断是否可发送: canSend, at most maxFileSize bytes, modified at most maxAge ago
     */
    final boolean isSendable(File file) {
        return canSend(file) && file.length() <= maxFileSize
                && System.currentTimeMillis() - file.lastModified() <= maxAge;
    }

    /**
     * 更新上传时间
     * @param useHeartBeat - 为 true 且 heartBeatEnabled 为 false 时更新心跳上传时间字段，否则更新日志上传时间字段
     */
    final void updateLastSendTime(final boolean useHeartBeat) {
        // Keys carry the context id so each owner's send times are stored separately in shared
        // storage.
        final String original = "log_last_send_time" + context.getId();
        // With heartBeatEnabled true, heartbeat sends also stamp the log key.
        final String key = (!heartBeatEnabled && useHeartBeat)
                ? "hb_last_send_time" + context.getId() : original;
        // Stored as wall-clock milliseconds, so changing the device clock shifts the recorded
        // time.
        context.getStorage().putLong(key, System.currentTimeMillis());
    }

    /**
     * 返回上传时间间隔
     */
    public final long getMinSendInterval() {
        return minSendInterval;
    }
}
