/*
 * Maps product ids to main product ids and fills placeholders in display text. getMainPrdid and
 * isQzx classify a product id by numeric range. getRewardUnit chooses the reward unit once and
 * caches it in sRewardUnit, and both replaceRewardUnit overloads rely on it. replaceAppName
 * likewise caches the app name read from the device on its first successful call.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;

import strings.codec.core.StringResolver;

public class ProductUtils {

    /**
     * These ids start as null and are read only by getMainPrdid; until they are assigned, an id in
     * a matching range maps to null.
     */
    public static       String QZX_PRD_ID;
    public static       String FINEVIDEO_PRD_ID;
    public static       String CZWY_PRD_ID;
    public static       String JDD_PRD_ID;
    public static       String SDH_PRD_ID;
    public static final String KEY_REWARD_UNIT   = StringResolver.decode("");
    public static final String KEY_APP_NAME      = StringResolver.decode("");
    /** 金额单位 */
    public static       String sRewardUnit;
    private static      String sAppName;

    /**
     * Example: "14200" falls in 14000..14499 and becomes QZX_PRD_ID. "16000" matches no range and
     * comes back unchanged. A blank or non-numeric id is also returned as given, because the parse
     * exception is caught.
     */
    public static String getMainPrdid(String prdid) {
        if (!StringUtils.isTrimEmpty(prdid)) {
            try {
                int pid = Integer.parseInt(prdid);
                if (14000 <= pid && pid <= 14499) {
                    prdid = QZX_PRD_ID;
                } else if (15100 <= pid && pid <= 15999) {
                    prdid = FINEVIDEO_PRD_ID;
                } else if (-1 <= pid && pid <= 1499) {
                    prdid = CZWY_PRD_ID;
                } else if (15000 <= pid && pid <= 15099) {
                    prdid = JDD_PRD_ID;
                } else if (17400 <= pid && pid <= 17499) {
                    prdid = SDH_PRD_ID;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return prdid;
    }

    /**
     * 获取金额单位
     *
     * @return 金额单位字符串
     */
    public static String getRewardUnit() {
        // Once a unit is cached it is returned on every later call, even if the AdCoreContext
        // params change afterwards.
        if (!TextUtils.isEmpty(sRewardUnit)) {
            return sRewardUnit;
        }
        String prdId = AdCoreContext.getPrdId();
        String defaultUnit = StringResolver.decode("");
        String configUnit;
        if (AdCoreContext.getParams() != null) {
            configUnit = AdCoreContext.getParams().getRewardUnit();
        } else {
            configUnit = "";
        }
        // Order of choice: a non-empty unit from the params wins; otherwise a matching product id
        // selects its own unit; otherwise the default stays.
        if (!TextUtils.isEmpty(configUnit)) {
            defaultUnit = configUnit;
        } else if (StringResolver.decode("").equals(prdId)) {
            defaultUnit = StringResolver.decode("");
        }
        sRewardUnit = defaultUnit;
        return defaultUnit;
    }

    public static boolean isQzx() {
        boolean isQZX = false;
        try {
            // A null or non-numeric product id throws NumberFormatException, which leaves the
            // result false.
            int pid = Integer.parseInt(AdCoreContext.getPrdId());
            if (14000 <= pid && pid <= 14499) {
                isQZX = true;
            }
        } catch (NumberFormatException e) {
        }
        return isQZX;
    }

    /**
     * 替换奖励单位
     */
    public static String replaceRewardUnit(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // replaceAll treats KEY_REWARD_UNIT as a regular expression and the unit as a replacement
        // string, in which $ and \ have special meaning.
        return text.replaceAll(KEY_REWARD_UNIT, getRewardUnit());
    }

    /**
     * 替换奖励单位
     */
    public static void replaceRewardUnit(TextView textView) {
        if (textView == null) {
            return;
        }
        CharSequence text = textView.getText();
        // Only plain String text is rewritten; styled text such as a Spanned is left as it is, so
        // its spans are kept.
        if (text instanceof String) {
            String unit = getRewardUnit();
            String value = (String) text;
            value = value.replaceAll(KEY_REWARD_UNIT, unit);
            textView.setText(value);
        }
    }

    /**
     * 替换app name
     */
    public static String replaceAppName(Context context, String text) {
        if (context == null
                || TextUtils.isEmpty(text)) {
            return text;
        }

        // The name is read from the device once and then reused for every later call.
        if (TextUtils.isEmpty(sAppName)) {
            sAppName = DeviceUtils.getAppName(context, context.getPackageName());
        }
        return text.replaceAll(KEY_APP_NAME, sAppName);
    }
}
