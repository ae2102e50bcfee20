/*
 * When the type field matches, starts an activity by class name inside the host's own package. It
 * uses startActivitySafely with NEW_TASK so that a non-Activity context can launch it. An empty or
 * unmatched type and malformed JSON all return false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;

import org.json.JSONObject;

import strings.codec.core.StringResolver;

/**
 * 打开指定的类
 */
public class ClassLaunchAction extends LaunchHandler {

    @Override
    public boolean handle(Context context, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String dealType = jsonObject.optString(StringResolver.resolve(""));
            if (TextUtils.isEmpty(dealType)) {
                return false;
            }
            if (dealType.equals(StringResolver.resolve(""))) {
                // 根据提供的类名 启动指定的activity
                Intent intent = new Intent();
                // The class name comes from the resolver, not from data, so only the type field of
                // the input is read.
                intent.setClassName(context, StringResolver.resolve(""));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DeviceUtils.startActivitySafely(context, intent);
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
