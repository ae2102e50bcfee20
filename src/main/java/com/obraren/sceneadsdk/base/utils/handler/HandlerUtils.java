/*
 * Lazily creates two shared Handlers held in static fields: one bound to the main looper and one
 * bound to a dedicated background HandlerThread. The posting methods create the handler they need
 * on first use, so callers need no setup step. removeMainCallbacks only acts once the main handler
 * exists. removeTask delegates to BackgroundExecutor instead of touching backgroundHandler.
 */
package com.obraren.sceneadsdk.base.utils.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import strings.codec.core.StringResolver;

/**
 * 对Handler的一些封装的工具类
 */

public class HandlerUtils {

    /**
     * 后台任务callback
     */
    private static Handler backgroundHandler;
    /**
     * 后台任务的处理线程
     */
    private static HandlerThread backgroundThread;

    /**
     * 主线程处理任务callback
     * 在runOnMainThread()中根据不同的线程的调用runnable
     */
    private static Handler mainHandler;

    /**
     * 避免主线程中频繁new Handle()，此单例供主线程中使用
     */
    private static synchronized void initMainHandler() {
        // The static synchronized method locks the class monitor, the same lock
        // runOnMainThreadOrNow takes, so concurrent first calls build only one main Handler.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * 初始化后台callback
     */
    private static void initBackgroundHandler() {
        // The outer check skips locking once the handler exists; the inner check stops a thread
        // that waited on the lock from starting a second HandlerThread.
        if (backgroundHandler == null) {
            synchronized (HandlerUtils.class) {
                if (backgroundHandler == null) {
                    backgroundThread = new HandlerThread(StringResolver.resolve(""));
                    // The thread must be started before getLooper(), which waits until the
                    // thread's looper is prepared.
                    backgroundThread.start();
                    backgroundHandler = new Handler(backgroundThread.getLooper());
                }
            }
        }
    }

    /**
     * 移除主线程中未执行的任务
     */
    public static void removeMainCallbacks(final Runnable callback) {
        if (callback != null) {
            // Before the first main-thread post, mainHandler is still null and nothing can be
            // queued, so there is nothing to remove.
            if (mainHandler != null) {
                mainHandler.removeCallbacks(callback);
            }
        }
    }


    /**
     * 从后台执行器中移除Runnable
     */
    public static void removeTask(final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        BackgroundExecutor.remove(runnable);
    }

    /**
     * 给后台任务延迟加入
     */
    public static void postBackgroundDelayed(final Runnable runnable, final long delayTime) {
        if (runnable == null) {
            return;
        }
        initBackgroundHandler();
        backgroundHandler.postDelayed(runnable, delayTime);
    }

    /**
     * 将任务post到主线程执行，在主线程调用时也会post
     *
     * @param callback 任务
     */
    public static void runOnMainThread(Runnable callback) {
        runOnMainThreadOrNow(callback, true);
    }

    /**
     * 保证callback运行在主线程
     *
     * @param callback 任务
     * @param anyway   主线程中运行，是否也对任务进行post
     */
    public static void runOnMainThreadOrNow(final Runnable callback, boolean anyway) {
        if (callback == null) {
            return;
        }
        if (mainHandler == null) {
            synchronized (HandlerUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        // Runs inline only when called on the main thread with anyway false; runOnMainThread
        // passes true, so even a main-thread caller gets the task queued to run after the current
        // message.
        if ((Looper.myLooper() == Looper.getMainLooper()) && !anyway) {
            //主线程调用，立即执行
            callback.run();
        } else {
            //其他线程调用，运行在主线程
            mainHandler.post(callback);
        }
    }

    /**
     * 延迟运行在主线程
     */
    public static void postMainDelayed(final Runnable callback, long delay) {
        if (callback == null) {
            return;
        }
        initMainHandler();
        mainHandler.postDelayed(callback, delay);
    }
}
