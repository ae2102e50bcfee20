/*
 * Keeps the log files of two queues in one directory tree; a file belongs to the primary queue
 * when its path contains the primary tag. The constructor builds one current file path per queue
 * from the package name, the tag and a numeric index. It moves to a higher index when the existing
 * file plus new data would reach 20480 bytes. listLogFiles walks the directory recursively, keeps
 * files of the requested queues and sorts them with a comparator given this manager.
 * writeHeartBeat rewrites a single heart_beat.log while holding a lock from FileLocks.
 */
package com.sdk.engine.logsend;

import android.text.TextUtils;

import com.sdk.engine.core.CacheOwner;
import com.sdk.engine.logsend.codec.HeartBeatEncoder;
import com.sdk.engine.util.IoUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * 日志文件管理器，根据日志文件管理多个发送队列
 */
public class LogFileManager {
    /**
     * Shared by all instances and only touched under the class lock in registerPath.
     */
    private static final List pendingPaths = new ArrayList();
    private final String primaryTag;
    private final String secondaryTag;
    private final String logDir;
    private final int maxFileCount;
    private final String packageName;
    /**
     * 主队列log文件的路径
     */
    private String primaryLogPath;

    /**
     * 统计队列log文件的路径
     */
    private String secondaryLogPath;

    public LogFileManager(final SenderParams params) {
        final CacheOwner config = params.getOwner();
        primaryTag = params.getPrimaryTag();
        secondaryTag = params.getSecondaryTag();
        logDir = params.getLogDir();
        final int size = params.getMaxFileCount();
        // A configured count of 0 falls back to 100; any other value, negatives included, is kept
        // as given.
        maxFileCount = (size == 0) ? 100 : size;
        // Requires the owner to hold a non-null context; the package name becomes the file name
        // prefix in buildLogPath.
        packageName = config.getContext().getPackageName();

        /* 构建log文件路径 */
        primaryLogPath = buildLogPath(primaryTag);
        // If primaryTag is null or empty, buildLogPath substitutes secondaryTag, so both fields
        // then name the same file.
        secondaryLogPath = buildLogPath(secondaryTag);
    }


    /**
     *
     * @param dir 文件保存的目录
     * @param name 文件名
     * @param size 需要比较的文件大小
     * @return 文件不存在或加上 size 后未超过上限时返回原文件名，否则返回下一个可用的文件名
     */
    private static String resolveFileName(final String dir, final String name, final long size) {
        final File file = new File(dir, name);
        // A missing file, or one whose length plus size stays under 20480 bytes, keeps its name.
        // For example, with size 0 a file of 20479 bytes keeps it and one of 20480 bytes rolls
        // over.
        if (file.exists() && (file.length() + size) >= 20480L) {
            return findAvailableName(dir, name, size, false);
        }

        return name;
    }

    private static String findAvailableName(final String dir, final String name,
                                            final long reference, final boolean ignoreSize) {
        // The search starts one index past the one parsed from name, and seq.nameAt builds the
        // candidate name for each index.
        final FileNameSequence seq = FileNameSequence.parse(name);
        int id = seq.getIndex() + 1;
        String safeName = seq.nameAt(id);
        while (true) {
            final File file = new File(dir, safeName);
            if (!file.exists()) { // break if specific file doesnt exist
                break;
            }

            /*
             * Unless size is ignored, break if input reference won't exceed max filesize.
             */
            if (!ignoreSize && (file.length() + reference) < 20480L) {
                break;
            }

            // A full file moves the search up one index. The loop ends only at a missing file or,
            // when ignoreSize is false, at one with room, so with ignoreSize true it returns the
            // first unused name.
            id++;
            safeName = seq.nameAt(id);
        }

        return safeName;
    }

    /**
     * 递归遍历文件夹
     *
     * @param dir
     *            - 文件所在的目录
     * @param types
     *            - 包含哪些类型文件 0b01 - 主队列 0b10 - 统计队列
     */
    private ArrayList collectFiles(final File dir, final int types) {
        // Collects File objects; subdirectories are searched recursively with the same types mask.
        final ArrayList names = new ArrayList();
        final File[] files = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read, which gives an
        // empty result.
        if (files == null) {
            return names;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                names.addAll(collectFiles(file, types));
                continue;
            }
            final String path = file.getAbsolutePath();
            // The match is on the whole absolute path, so a directory whose name holds primaryTag
            // marks all files under it as primary. Bit 0b10 takes every other file, so mask 3
            // takes each file exactly once.
            if (((types & 1) != 0)
                    && path.contains(primaryTag)) {
                names.add(file);
            }
            if (((types & 2) != 0)
                    && !path.contains(primaryTag)) {
                names.add(file);
            }
        }

        return names;
    }

    static void registerPath(final String path) {
        synchronized (LogFileManager.class) {
            // indexOf compares with equals, so each path is kept at most once.
            if (pendingPaths.indexOf(path) == -1) {
                pendingPaths.add(path);
            }
        }
    }

    /**
     * 构建log文件路径
     *
     * @param tag
     *            - 文件名中的标签，为空时使用统计队列的标签
     */
    private String buildLogPath(String tag) {
        final String dir = logDir;
        final File temp = new File(dir);
        // Creates the directory and any missing parents before the file name is resolved inside
        // it.
        if (!temp.exists()) {
            temp.mkdirs();
        }
        if (TextUtils.isEmpty(tag)) {
            tag = secondaryTag; /* 选择一个默认文件名 */
        }

        // Dots and colons in the package name become underscores. For example, package a.b:c with
        // tag t gives a_b_c_t_0.log, and size 0 moves past it only if it already holds 20480 bytes
        // or more.
        final String filename = packageName.replaceAll("[.:]", "_") + "_"
                + tag + "_0.log";
        final String name = resolveFileName(dir, filename, 0L);
        return dir + File.separator + name;
    }

    /**
     * 获得指定类型的文件列表并排序
     *
     * @param types
     *            - 指定类型 0b01 - 主队列 0b10 - 统计队列
     * @return List<File> 文件列表
     */
    public final ArrayList listLogFiles(final int types) {
        // A missing log directory yields an empty list.
        ArrayList children = new ArrayList();
        final File dir = new File(logDir);
        if (dir.exists()) {
            children.addAll(collectFiles(dir, types));
        }
        try {
            // The sort works on a copy, so if the comparator throws, the unsorted list is returned
            // unchanged.
            if (children.size() > 1) {
                final ArrayList temp = new ArrayList(children);
                Collections.sort(temp, new LogFileComparator(this));
                children = temp;
            }
        } catch (IllegalArgumentException ignore) {
            /* prevent the rare "Comparison method violates its general contract!" */
        }
        return children;
    }

    /**
     * 是否属于主队列log文件
     */
    final boolean isPrimaryFile(final File file) {
        if (file == null) {
            return false;
        }
        // Unlike collectFiles, which matches the full path, this checks only the parent directory
        // path, so a file whose own name holds the tag is not counted here.
        final String path = file.getParent();
        return !TextUtils.isEmpty(path) && path.contains(primaryTag);
    }

    final native void b(final String path);

    final File writeHeartBeat(final String cuid) {
        if (TextUtils.isEmpty(cuid)) {
            return null;
        }
        // The heartbeat file is shared, so it is written only while holding the lock from
        // FileLocks; with no lock the method returns null.
        final Lock lock = FileLocks.obtain();
        if (lock == null) {
            return null;
        }

        final File dir = new File(logDir);
        final File heartBeatFile = new File(dir, "heart_beat.log");

        // The lock is taken after the early returns, so every path from here on passes through the
        // finally that unlocks it.
        lock.lock();

        try {
            final byte[] payload = HeartBeatEncoder.encode(cuid);
            final byte[] data = HeartBeatEncoder.pack(payload, true);
            // The cuid is encoded, packed with the flag true and written to heart_beat.log; any
            // exception on the way yields null.
            IoUtils.write(data, heartBeatFile, false);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            lock.unlock();
        }

        // Reached only after a successful write; callers get null for an empty cuid, a missing
        // lock or a failed write.
        return heartBeatFile;
    }
}
