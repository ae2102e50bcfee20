/*
 * Shows a sign-in dialog through AdCoreContext.showQzxSignIn when the type field matches and a
 * nested object is present. The nested object is read twice: fastjson binds it to
 * QzxSignInDialogBean, and its first and second values are wrapped in LaunchParams. handle returns
 * false on every path, including after the dialog is requested.
 */
package com.obraren.sceneadsdk.adcore.core.launch.action;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.beans.qzxsign.QzxSignInDialogBean;
import com.obraren.sceneadsdk.base.common.launch.LaunchParams;

import org.json.JSONObject;

import strings.codec.core.StringResolver;

/**
 * 签到页面的启动
 */
public class QzxSignInAction extends LaunchHandler {

    @Override
    public boolean handle(Context context, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String dealType = jsonObject.optString(StringResolver.resolve(""));
            JSONObject extraJsonObject = jsonObject.optJSONObject(StringResolver.resolve(""));

            if (TextUtils.isEmpty(dealType)) {
                return false;
            }

            // A matching type without the nested object is skipped without any action and ends in
            // the same false result.
            if (dealType.equals(StringResolver.resolve("")) && extraJsonObject != null) {

                QzxSignInDialogBean qzxSignInDialogBean = JSON.parseObject(extraJsonObject.toString(), QzxSignInDialogBean.class);
                String first = extraJsonObject.optString(StringResolver.resolve(""));
                String second = extraJsonObject.optString(StringResolver.resolve(""));

                AdCoreContext.showQzxSignIn(qzxSignInDialogBean, new LaunchParams(first, second));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
