/*
 * Tracks each download url in downloadBeans and, per request, launches an installed app, installs
 * an already downloaded apk, or starts a download through DownloadUrlUtils. For urls in
 * notifyingUrls it shows a progress notification whose button broadcasts back to actionReceiver,
 * which toggles pause and resume or restarts a failed download. downloadListener, registered on
 * the first download, turns download callbacks into notification updates, install reminders and
 * statistics. preDownload runs a capped list of apks one at a time through a shared finish
 * listener, and planMap ties package names to ad plans for install reporting.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import strings.codec.core.StringResolver;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.obraren.sceneadsdk.DownloadCallback;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.PreDownloadDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeDownloadBean;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.DownloadUrlUtils;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeDownloadReporter;
import com.obraren.sceneadsdk.adcore.installReminder.InstallReminderManager;
import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;
import com.obraren.sceneadsdk.adcore.utils.common.SizeFormatter;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;
import com.obraren.sceneadsdk.statistics.net.AdStatisticController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 资源下载管理类，提供通知栏展示下载进度，以及通知中的暂停、继续、重新下载操作
 *
 * 下载策略：
 * 1. 下载链接去重
 * 2. 已经安装，直接打开应用
 * 3. installReminderManager 记录
 * 4. 已经下载（.apk文件），直接安装
 * 5. 还没有下载、通过添加任务，直接下载
 * 6. 添加通知，展示下载状态并提供操作按钮
 */
public class ZhikeDownloadManager {
    private static final String extraUrlKey = StringResolver.resolve("");
    private static final String downloadAction = StringResolver.resolve("");

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * manager.
     */
    private static volatile ZhikeDownloadManager instance;
    private final Context appContext;
    //正在通知中的下载链接的集合
    private Set<String> notifyingUrls = new HashSet<>();
    // 下载任务，key为下载地址
    private final Map<String, ZhikeDownloadBean> downloadBeans = Collections.synchronizedMap(new HashMap<>());
    /**
     * Registered with DownloadUrlUtils by registerListeners; statistics are sent only for urls
     * that have a bean, and notifications change only for urls in notifyingUrls, so other
     * downloads pass through silently.
     */
    private DownloadCallback downloadListener = new DownloadCallback() {

        @Override
        public void onStart(String url) {
            updateNotification(url);
            ZhikeDownloadBean optBean = downloadBeans.get(url);
            if (optBean != null) {
                downloadStatistics(StringResolver.resolve(""), optBean.getPackageName());
            }
        }

        @Override
        public void onCancel(String url) {
            cancelNotification(url);

            ZhikeDownloadBean optBean = downloadBeans.get(url);
            if (optBean != null) {
                downloadStatistics(StringResolver.resolve(""), optBean.getPackageName());
            }
        }

        @Override
        public void onComplete(String url) {
            // The progress notification is removed before the completion is recorded, so a
            // finished download leaves no stale progress bar.
            cancelNotification(url);

            ZhikeDownloadBean optBean = downloadBeans.get(url);
            if (optBean != null) {
                downloadStatistics(StringResolver.resolve(""), optBean.getPackageName());

                //记录到安装提醒列表中
                InstallAppData installAppData = new InstallAppData();
                installAppData.setAdSource(StringResolver.resolve(""));
                installAppData.setPackageName(optBean.getPackageName());
                installAppData.setFilePath(DownloadUrlUtils.getFilePath(optBean.getDownloadUrl()));
                // Adds the finished apk to the install reminder list, using the same file path
                // that download later checks with isDownloaded.
                InstallReminderManager.getInstance().scan(installAppData);

                File file = new File(DownloadUrlUtils.getFilePath(optBean.getDownloadUrl()));
                // The install statistic is sent only when the downloaded path is an existing
                // regular file, not for a missing file or a directory.
                if (appContext != null && file.exists() && file.isFile()) {
                    installStatistics(StringResolver.resolve(""), optBean.getPackageName());
                }
            }
        }

        @Override
        public void onPause(String url) {
            updateNotification(url);
            ZhikeDownloadBean optBean = downloadBeans.get(url);
            if (optBean != null) {
                downloadStatistics(StringResolver.resolve(""), optBean.getPackageName());
            }
        }

        /**
         * 通知栏下载进度刷新，距上次刷新超过1000毫秒才刷新
         */
        @Override
        public void onProgress(String url, int bytesPerMillisecond, long totalBytes) {
            // Holding the downloadBeans lock makes the read and update of lastUpdateTime one step,
            // so two progress callbacks cannot both pass the check and refresh at once.
            synchronized (downloadBeans) {

                ZhikeDownloadBean optBean = downloadBeans.get(url);
                if (optBean != null) {
                    long lastTime = System.currentTimeMillis() - optBean.getLastUpdateTime();
                    // Throttles refreshes to about one per second; with callbacks every 200 ms,
                    // roughly every sixth callback rebuilds the notification.
                    if (lastTime > 1000) {
                        updateNotification(url);
                        optBean.setLastUpdateTime(System.currentTimeMillis());
                    }
                }
            } //end of synchronized
        }
    };

    /**
     * Taken once when the manager is built and passed to setWhen, so every notification shows the
     * manager's creation time, not the download's start.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Set once the callback and receiver are registered; this class never clears it, so
     * registration happens at most once per successful pass.
     */
    private volatile boolean registered;
    /**
     * Receives the broadcasts fired by the notification button built in updateNotification.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                if (action.equals(StringResolver.resolve(""))) {
                    String url = intent.getStringExtra(StringResolver.resolve(""));
                    // Ignores clicks for urls that no longer have a shown notification or a bean,
                    // e.g. a stale notification after its url left notifyingUrls.
                    if (!TextUtils.isEmpty(url) && isNotifyingUrl(url)) {
                        boolean isError = (DownloadUrlUtils.getStatus(url) == -2);    //-2：下载失败

                        if (isError) {
                            //重新下载
                            ZhikeDownloadBean bean = downloadBeans.get(url);
                            // isNotifyingUrl confirmed the bean exists and beans are never removed
                            // here, so bean is present; addDownloadBean then returns early, so the
                            // url stays in notifyingUrls and keeps its notification.
                            download(url, bean.getPackageName(), bean.getAppName());
                        } else {
                            //继续、暂停下载
                            DownloadUrlUtils.getInstance(context).toggleDownload(url);
                            // Refreshes at once so the button label and state text follow the
                            // toggle without waiting for the next progress callback.
                            updateNotification(url);
                        }
                    }
                }
            }
        }
    };

    /** 用于安装统计的广告计划 */
    private Map<String, AdPlanDto> planMap = new ConcurrentHashMap<>();

    private ZhikeDownloadManager(Context context) {
        // Keeping only the application context stops the singleton from holding an Activity alive.
        appContext = context.getApplicationContext();
    }

    private boolean isNotifyingUrl(String url) {
        synchronized (downloadBeans) {
            // Needs both conditions: the url must be shown in a notification and still have its
            // bean.
            return notifyingUrls.contains(url) && downloadBeans.containsKey(url);
        }
    }

    private void registerListeners() {
        if (!registered) {
            DownloadUrlUtils.getInstance(appContext).addCallback(downloadListener);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(downloadAction);
            // createPendingIntent adds this same category, so the button broadcasts pass this
            // filter.
            intentFilter.addCategory(appContext.getPackageName());
            appContext.registerReceiver(actionReceiver, intentFilter);
            registered = true;
        }
    }

    private void cancelNotification(String url) {
        try {
            NotificationManager notificationManager = (NotificationManager)
                    appContext.getSystemService(StringResolver.resolve(""));
            // Uses the download id as the notification id, the same id updateNotification passes
            // to notify, so this removes exactly that url's notification. Failures are printed and
            // swallowed so download callbacks never throw.
            notificationManager.cancel(DownloadUrlUtils.getDownloadId(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addDownloadBean(String url, String appName, String packageName, boolean isForceDownload) {
        synchronized (downloadBeans) {
            // The first call for a url wins: a later download with another name or with
            // isForceDownload true changes nothing, so a url first added without display never
            // gets a notification.
            if (downloadBeans.containsKey(url)) {
                return;
            }

            downloadBeans.put(url, new ZhikeDownloadBean(url, appName, packageName));

            // Only downloads requested with display join notifyingUrls; all others still get a
            // bean for statistics.
            if (isForceDownload) {
                notifyingUrls.add(url);
            }
        }

        // Runs only for newly added urls, since the early return above leaves the method.
        ZhikeDownloadReporter.getInstance().record(packageName);
    }

    private PendingIntent createPendingIntent(String url) {
        Intent intent = new Intent();
        intent.putExtra(extraUrlKey, url);
        intent.setAction(downloadAction);
        intent.addCategory(appContext.getPackageName());

        // 请求码取下载ID右移两位
        int requestCode = DownloadUrlUtils.getDownloadId(url) >> 2;
        // Request code is the download id shifted right by two, e.g. id 41 gives 10; with
        // FLAG_UPDATE_CURRENT an existing matching PendingIntent takes this intent's url extra.
        return PendingIntent.getBroadcast(appContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The context of the first call decides appContext; contexts passed later are ignored.
     */
    public static ZhikeDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ZhikeDownloadManager.class) {
                if (instance == null) {
                    instance = new ZhikeDownloadManager(context);
                }
            } //end of synchronized
        }
        return instance;
    }

    /**
     * 构建通知栏下载进度通知
     */
    private void updateNotification(String url) {
        // Runs under the downloadBeans lock, the same lock addDownloadBean uses when it changes
        // notifyingUrls, so membership cannot change mid-build.
        synchronized (downloadBeans) {
            if (!notifyingUrls.contains(url)) {
                return;
            }

            ZhikeDownloadBean optBean = downloadBeans.get(url);
            if (optBean == null) {
                return;
            }

            try {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(
                        appContext, StringResolver.resolve(""));
                RemoteViews contentView = new RemoteViews(
                        appContext.getPackageName(), R.layout.sceneadsdk_zhike_download_notification_layout);
                // setAutoCancel is called twice; the later true value is what the built
                // notification carries.
                builder.setAutoCancel(false)
                        .setCustomContentView(contentView)
                        .setWhen(startTime)
                        .setOngoing(false)
                        .setAutoCancel(true)
                        .setChannelId(StringResolver.resolve(""))
                        .setSmallIcon(android.R.drawable.stat_sys_download);

                // 设置APP名
                contentView.setTextViewText(R.id.download_name, optBean.getAppName());

                long totalSize = DownloadUrlUtils.getTotalBytes(url);
                long downloadedSize = DownloadUrlUtils.getSoFarBytes(url);
                // 设置APP大小
                contentView.setTextViewText(R.id.download_size_info,
                        String.format(StringResolver.resolve(""),
                                SizeFormatter.formatSize(downloadedSize, 1),
                                SizeFormatter.formatSize(totalSize, 1)
                        ));
                // 设置APP进度
                int progress = DownloadUrlUtils.getProgress(url);
                // Max is 100, so getProgress is read as a percentage from 0 to 100.
                contentView.setProgressBar(R.id.download_notification_progressbar, 100, progress, false);

                int notifyStatus = DownloadUrlUtils.getStatus(url);
                String notifyState = StringResolver.resolve("");
                String notifyAction = StringResolver.resolve("");
                // Status -2 is the failed state the receiver also checks; here the state text and
                // button label change, and a click then restarts the download instead of toggling
                // it.
                if (notifyStatus == -2) {
                    notifyState = StringResolver.resolve("");
                    notifyAction = StringResolver.resolve("");
                }
                contentView.setTextViewText(R.id.download_state, notifyState);
                contentView.setTextViewText(R.id.pause_btn, notifyAction);
                // Each rebuild attaches a fresh PendingIntent, so the button always carries this
                // url.
                contentView.setOnClickPendingIntent(R.id.pause_btn, createPendingIntent(url));
                Notification notification = builder.build();
                //获取通知管理器对象
                NotificationManager notificationManager = (NotificationManager)
                        appContext.getSystemService(StringResolver.resolve(""));
                //插入渠道
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Channels are required from API 26; creating a channel whose id already
                    // exists keeps the existing one, so calling this on every refresh is harmless.
                    NotificationChannel channel = new NotificationChannel(
                            StringResolver.resolve(""), StringResolver.resolve(""), NotificationManager.IMPORTANCE_LOW);
                    //关闭震动
                    channel.enableVibration(false);
                    notificationManager.createNotificationChannel(channel);
                }
                // Same id on every refresh, so each url keeps one notification that is replaced in
                // place rather than stacked.
                notificationManager.notify(DownloadUrlUtils.getDownloadId(url), notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 下载，不在通知栏展示进度
     */
    public void download(String url, String packageName, String appName) {
        // Takes packageName before appName but passes them to the four-argument overload in its
        // appName, packageName order, with display off.
        download(url, appName, packageName, false);
    }

    /**
     * 收到了App安装通知，安卓系统广播
     *
     * @param packageName package
     * @return 有对应的广告计划时记录安装统计并返回 true，否则返回 false
     */
    public boolean handleAppInstall(String packageName) {
        // planMap is filled by recordDownloadInfo; true only when a plan was stored under this
        // exact package name.
        AdPlanDto adPlanDto = planMap.get(packageName);
        if (adPlanDto != null) {
            installStatistics(StringResolver.resolve(""), packageName);
            return true;
        }
        return false;
    }

    /**
     * 预下载处理
     *
     * @param preDownloadDtos APP下载实体类集合
     * @param maxPreDownloadSize 最多预下载的数量
     */
    public void preDownload(List<PreDownloadDto> preDownloadDtos, int maxPreDownloadSize) {
        //利用此集合在回调中依次取出下一个任务，并做预下载统计
        List<PreDownloadDto> canPreDownloadDtos = new ArrayList<>();
        // packageSb lists every candidate for the summary log, while canDownloadBuilder lists only
        // those accepted.
        StringBuilder packageSb = new StringBuilder();
        StringBuilder canDownloadBuilder = new StringBuilder();
        for (PreDownloadDto preApk : preDownloadDtos) {
            packageSb.append(StringResolver.resolve("")).append(preApk.getMPackageName()).append(StringResolver.resolve(""));
            // Skips entries once the cap is reached, or when already tracked, installed or
            // downloaded; e.g. a cap of 2 with four eligible entries accepts the first two. A cap
            // of zero or less accepts none and returns below.
            if (canPreDownloadDtos.size() >= maxPreDownloadSize
                    || downloadBeans.containsKey(preApk.getMUrl())
                    || DeviceUtils.isAppInstalled(appContext, preApk.getMPackageName())
                    || DownloadUrlUtils.isDownloaded(preApk.getMUrl())) {
                LogUtils.logw(null, StringResolver.resolve("") + preApk.getMPackageName());
                continue;
            }
            canPreDownloadDtos.add(preApk);
            canDownloadBuilder.append(StringResolver.resolve("")).append(preApk.getMPackageName())
                    .append(StringResolver.resolve("")).append(preApk.getMUrl()).append(StringResolver.resolve(""));
        }
        LogUtils.logw(null, StringResolver.resolve("") + maxPreDownloadSize + StringResolver.resolve("") + packageSb.toString());
        if (canPreDownloadDtos.size() == 0) {
            LogUtils.logw(null, StringResolver.resolve(""));
            return;
        }
        LogUtils.logi(null, StringResolver.resolve("") + canPreDownloadDtos.size() +
                StringResolver.resolve("") + canDownloadBuilder.toString());
        // One listener drives the whole chain: index is the position in canPreDownloadDtos of the
        // task that just finished, and the same listener is handed to each next download.
        BaseDownloadTask.FinishListener listener = new BaseDownloadTask.FinishListener() {
            private int index = 0;

            @Override
            public void over(BaseDownloadTask task) {
                task.I(this);
                task.V(null);
                // A task carrying the error tag is reported as a failed pre-download, otherwise as
                // a success; both branches report the entry at index.
                if (task.i(DownloadUrlUtils.ERROR_TAG_KEY) != null) {
                    LogUtils.loge(null, StringResolver.resolve("")
                            + index + StringResolver.resolve("") + task.getTag() +
                            StringResolver.resolve("") + task.getPath());
                    //统计预下载失败的数据
                    PreDownloadDto currentDownloadDto = canPreDownloadDtos.get(index);
                    preDownloadStatistics(StringResolver.resolve(""), currentDownloadDto);
                } else {
                    LogUtils.logi(null, StringResolver.resolve("")
                            + index + StringResolver.resolve("") + task.getTag() +
                            StringResolver.resolve("") + task.getPath());
                    //统计预下载成功的数据
                    PreDownloadDto currentDownloadDto = canPreDownloadDtos.get(index);
                    preDownloadStatistics(StringResolver.resolve(""), currentDownloadDto);
                }
                index++;
                // With three entries, finishing the first sets index to 1 and starts the second;
                // after the third, index is 3 and the chain ends with a log.
                if (index < canPreDownloadDtos.size()) {
                    PreDownloadDto apk = canPreDownloadDtos.get(index);
                    LogUtils.logi(null, StringResolver.resolve("")
                            + index + StringResolver.resolve("") + apk.getMPackageName()
                            + StringResolver.resolve("") + apk.getMUrl());
                    //追加预下载统计数据
                    preDownloadStatistics(StringResolver.resolve(""), apk);
                    // The statistic for the next entry is sent before its download starts, and
                    // passing this listener keeps the chain going.
                    DownloadUrlUtils.getInstance(appContext).preDownload(apk.getMUrl(), apk.getMPackageName(), this);
                } else {
                    LogUtils.logi(null, StringResolver.resolve("") + index + StringResolver.resolve(""));
                }
            }
        };

        // The early return above guarantees at least one entry; only the first download starts
        // here, the rest follow from the listener.
        PreDownloadDto apk = canPreDownloadDtos.get(0);
        LogUtils.logi(null, StringResolver.resolve("") + apk.getMPackageName() +
                StringResolver.resolve("") + apk.getMUrl());
        //从第一个任务开始，完成后在回调中依次预下载后续任务
        DownloadUrlUtils.getInstance(appContext).preDownload(apk.getMUrl(), apk.getMPackageName(), listener);

    }

    /**
     * 针对预下载应用进行数据上报
     *
     * @param exposalType 曝光类型
     * @param paramsDto App对应实体
     */
    public void preDownloadStatistics(String exposalType, PreDownloadDto paramsDto) {
        // Any exception, such as a null entry, is swallowed so reporting never breaks the
        // pre-download chain.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put(StringResolver.resolve(""), exposalType);
            params.put(StringResolver.resolve(""), paramsDto.getMPackageName());
            AdStatisticController.getInstance(appContext).adPreDownload(
                    String.valueOf(paramsDto.getId()),
                    paramsDto.getResourceId(),
                    paramsDto.getTypeId(),
                    params
            );
        } catch (Exception e) {
        }
    }

    /**
     * 记录广告计划，供安装统计使用
     */
    public void recordDownloadInfo(String url, AdPlanDto planDto) {
        ZhikeDownloadBean optBean = downloadBeans.get(url);
        // Keyed by package name when a bean exists, so call this after download for the url;
        // otherwise the url itself becomes the key and handleAppInstall matches it only if a
        // package name equals that url.
        planMap.put(optBean != null ? optBean.getPackageName() : url, planDto);
    }

    /**
     * 下载，isForceDownload 为 true 时在通知栏展示进度
     */
    public void download(String url, String appName, String packageName, boolean isForceDownload) {
        LogUtils.logi(null, StringResolver.resolve("") + packageName + StringResolver.resolve("") + url);
        // The bean is added before registering or starting anything, so the first callbacks and
        // notification can already find the url.
        addDownloadBean(url, appName, packageName, isForceDownload);
        registerListeners();

        // An installed app is opened at once, a finished apk is installed and logged for
        // reminders, and only otherwise does a new download start.
        if (DeviceUtils.isAppInstalled(appContext, packageName)) {
            DeviceUtils.launchApp(appContext, packageName);
            downloadStatistics(StringResolver.resolve(""), packageName);
        } else if (DownloadUrlUtils.isDownloaded(url)) {
            // 已经下载完成，直接安装
            File file = new File(DownloadUrlUtils.getFilePath(url));
            DeviceUtils.installApk(appContext, file);
            installStatistics(StringResolver.resolve(""), packageName);

            //记录到安装提醒列表中
            InstallAppData installAppData = new InstallAppData();
            installAppData.setAdSource(StringResolver.resolve(""));
            installAppData.setPackageName(packageName);
            installAppData.setFilePath(DownloadUrlUtils.getFilePath(url));
            InstallReminderManager.getInstance().scan(installAppData);
        } else {
            DownloadUrlUtils.getInstance(appContext).startDownload(url, appName, false);
            ToastUtils.makeText(appContext, StringResolver.resolve(""), Toast.LENGTH_SHORT).show();
        }
    }

    public void downloadStatistics(String type, String packageName) {
        // Reports a download event of the given type with the package name as the single extra
        // parameter; null and 0 are fixed for every call.
        AdStatisticController.getInstance(appContext).adDownload(null, StringResolver.resolve(""), type, 0, Collections.singletonMap(StringResolver.resolve(""), packageName));
    }

    public void installStatistics(String type, String packageName) {
        // Mirrors downloadStatistics for install events, again carrying only the package name.
        AdStatisticController.getInstance(appContext).adInstall(null, StringResolver.resolve(""), type, 0, Collections.singletonMap(StringResolver.resolve(""), packageName));
    }
}
