/*
 * Opens the support service's withdraw screen for launches of one type, reading no other fields;
 * other types return false, as do parse or service exceptions.
 */
package com.obraren.sceneadsdk.adcore.core.launch.action;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import strings.codec.core.StringResolver;

public class WithdrawLaunchHandler extends LaunchHandler{
    @Override
    public boolean handle(Context context, String launch) {
        try {
            JSONObject launchJson = new JSONObject(launch);

            String launchType = launchJson.optString(StringResolver.resolve(""));
            if (TextUtils.isEmpty(launchType) || !launchType.equals(StringResolver.resolve(""))) {
                return false;
            }
            //提现
            ServiceLocator.getService(ISupportService.class).launchWithdrawActivity(context);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
