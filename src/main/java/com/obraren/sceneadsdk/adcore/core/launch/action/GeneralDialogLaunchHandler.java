/*
 * Opens a general dialog through the support service when the launch type matches and a nested
 * dialog object exists, passing style, title and a LaunchParams built from the module and position
 * ids.
 */
package com.obraren.sceneadsdk.adcore.core.launch.action;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.launch.LaunchParams;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import strings.codec.core.StringResolver;

public class GeneralDialogLaunchHandler extends LaunchHandler {
    @Override
    public boolean handle(Context context, String launch) {
        try {
            JSONObject launchJson = new JSONObject(launch);
            String launchType = launchJson.optString(StringResolver.resolve(""));
            if (TextUtils.isEmpty(launchType) || !launchType.equals(StringResolver.resolve(""))) {
                return false;
            }

            JSONObject generalDialogJson = launchJson.optJSONObject(StringResolver.resolve(""));
            // A missing nested object returns false even though the type matched, so another
            // handler may still take the launch.
            if (generalDialogJson != null) {

                // Missing keys give 0 for style and empty strings for the rest, and the dialog is
                // still requested with those values.
                int style = generalDialogJson.optInt(StringResolver.resolve(""));
                String title = generalDialogJson.optString(StringResolver.resolve(""));
                String moduleId = generalDialogJson.optString(StringResolver.resolve(""));
                String positionId = generalDialogJson.optString(StringResolver.resolve(""));
                LaunchParams launchParams = new LaunchParams(moduleId, positionId);
                // Any exception from the service lookup or call is caught below and reported as
                // not handled.
                ServiceLocator.getService(ISupportService.class).LaunchGeneralDialog(context, style, title, launchParams);
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
