/*
 * Registers a debug-tools page with one switch per log category and keeps the enabled categories
 * in preferences as a set of enum names. The constructor pushes the stored set into
 * LogConfigManager and then shows the page. Each switch edit rewrites a stored name set and pushes
 * a freshly read list into LogConfigManager again.
 */
package com.obraren.sceneadsdk.debug;

import android.app.Activity;
import android.content.Context;

import strings.codec.core.StringResolver;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.obraren.debugtools.DebugToolsManager;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItem;
import com.obraren.debugtools.model.subitem.DebugModelItemSwitchFac;
import com.obraren.sceneadsdk.base.log.LogConfigE;
import com.obraren.sceneadsdk.base.log.LogConfigManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ADLogPageDebug {
    private static final String prefsName = StringResolver.resolve("");
    private static final String enabledLogsKey = StringResolver.resolve("");

    public ADLogPageDebug(Activity activity) {
        showDebugPanel();
    }
    
    private DebugModelItem buildLogItem(LogConfigE logConfigE) {
        return new DebugModelItemSwitchFac().build(new DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch() {
            @Override
            public boolean defaultValue() {
                // The switch starts on unless LogConfigManager reports this category's value as
                // disabled.
                return !LogConfigManager.getInstance().isDisabled(logConfigE.getValue());
            }

            @Override
            public void onChangeValue(Context context, boolean value) {
                Set<String> set = SPUtils.getInstance(StringResolver.resolve("")).getStringSet(StringResolver.resolve(""), null);
                if (set == null) {
                    set = new HashSet<>();
                }

                // Edits go to a copy, so the set returned by the read is left untouched; adding a
                // name already present or removing an absent one leaves the copy unchanged.
                Set<String> newSet = new HashSet<>(set);
                if (value) {
                    newSet.add(logConfigE.name());
                } else {
                    newSet.remove(logConfigE.name());
                }

                // The true flag makes SPUtils commit synchronously instead of applying the write
                // asynchronously.
                SPUtils.getInstance(StringResolver.resolve("")).put(StringResolver.resolve(""), newSet, true);
                LogConfigManager.getInstance().setEnabledConfigs(getEnabledLogConfigs());
            }

            @Override
            public String showTitle() {
                // The enum name goes on the first line of the title and its description on the
                // second.
                return logConfigE.name() + "\n" + logConfigE.getDesc();
            }

            @Override
            public boolean canClick() {
                return true;
            }
        });
    }


    /**
     * With nothing stored yet, seeds and saves USER_TAG, AD_LOAD and AD_SOURCE, so later calls
     * read those three back. Stored names that match no LogConfigE constant make valueOf throw and
     * are skipped. The result follows HashSet iteration order, not enum order.
     */
    public static LogConfigE[] getEnabledLogConfigs() {
        Set<String> set = SPUtils.getInstance(prefsName).getStringSet(enabledLogsKey, null);
        if (set == null) {
            set = new HashSet<>();
            set.add(LogConfigE.USER_TAG.name());
            set.add(LogConfigE.AD_LOAD.name());
            set.add(LogConfigE.AD_SOURCE.name());
            SPUtils.getInstance(prefsName).put(enabledLogsKey, set, true);
        }

        List<LogConfigE> logConfigs = new ArrayList<>();
        for (String s : set) {
            LogConfigE logConfigE = null;
            try {
                logConfigE = LogConfigE.valueOf(s);
            } catch (IllegalArgumentException e) {
                // ignore
            }

            if (logConfigE != null) {
                logConfigs.add(logConfigE);
            }
        }

        return logConfigs.toArray(new LogConfigE[0]);
    }

    /**
     * Enabled configs are pushed before the items are built, so each switch's defaultValue reads
     * the current state; the page lists fourteen categories.
     */
    void showDebugPanel() {
        LogConfigManager.getInstance().setEnabledConfigs(getEnabledLogConfigs());
        DebugToolsManager.getInstance(Utils.getApp()).addDebugModel(DebugModel.newDebugModel(Utils.getApp(), StringResolver.resolve(""))
                .appendItem(buildLogItem(LogConfigE.USER_TAG))
                .appendItem(buildLogItem(LogConfigE.AD_LOAD))
                .appendItem(buildLogItem(LogConfigE.HIGH_ECPM))
                .appendItem(buildLogItem(LogConfigE.AD_SOURCE))
                .appendItem(buildLogItem(LogConfigE.NET_REQUEST))
                .appendItem(buildLogItem(LogConfigE.AD_STATIST_LOG))
                .appendItem(buildLogItem(LogConfigE.AD_STAT_UPLOAD_TAG))
                .appendItem(buildLogItem(LogConfigE.RECORD_AD_SHOW_COUNT))
                .appendItem(buildLogItem(LogConfigE.INNER_SENSORS_DATA))

                .appendItem(buildLogItem(LogConfigE.WIND_CONTROL))
                .appendItem(buildLogItem(LogConfigE.PUSH))
                .appendItem(buildLogItem(LogConfigE.BEHAVIOR))
                .appendItem(buildLogItem(LogConfigE.PLUGIN))
                .appendItem(buildLogItem(LogConfigE.AD_LOADER_INTERCEPT))
        ).show();
    }
}
