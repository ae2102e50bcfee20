/*
 * Opens the wheel screen through ISupportService.openWheel when the type field matches. handle
 * fills an Intent from the optional nested object: a WheelConfigBean parsed with fastjson, first
 * and second values in LaunchParams, and the back route. It then adds the LaunchParams extra and
 * the launch type before the hand-off. It returns true once opened, and false for an empty or
 * other type or after a caught exception.
 */
package com.obraren.sceneadsdk.adcore.core.launch.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.beans.wheel.WheelConfigBean;
import com.obraren.sceneadsdk.base.common.launch.LaunchParams;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import strings.codec.core.StringResolver;

/**
 * 启动转盘页面的启动
 */
public class WheelAction extends LaunchHandler {

    @Override
    public boolean handle(Context context, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String dealType = jsonObject.optString(StringResolver.resolve(""));
            if (TextUtils.isEmpty(dealType)) {
                return false;
            }
            if (dealType.equals(StringResolver.resolve(""))) {
                JSONObject extraJsonObject = jsonObject.optJSONObject(StringResolver.resolve(""));

                Intent intent = new Intent();

                LaunchParams launchParams = new LaunchParams();
                // Without the nested object, the Intent carries no config bean or back route, only
                // an empty LaunchParams and the launch type.
                if (extraJsonObject != null) {

                    // The whole nested object is bound to the bean, so the config fields sit
                    // beside the first and second keys in the same JSON.
                    WheelConfigBean wheelConfigBean = JSON.parseObject(extraJsonObject.toString(), WheelConfigBean.class);
                    intent.putExtra(StringResolver.resolve(""), wheelConfigBean);

                    String first = extraJsonObject.optString(StringResolver.resolve(""));
                    String second = extraJsonObject.optString(StringResolver.resolve(""));
                    launchParams.setFirst(first);
                    launchParams.setSecond(second);

                    // 解析backRoute，并传递给我方
                    LaunchUtils.injectBackRouteIntoIntent(intent, extraJsonObject);
                }
                intent.putExtra(StringResolver.resolve(""), launchParams);
                LaunchUtils.injectLaunchTypeToIntent(intent, StringResolver.resolve(""), null);

                ServiceLocator.getService(ISupportService.class).openWheel(context, intent);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
