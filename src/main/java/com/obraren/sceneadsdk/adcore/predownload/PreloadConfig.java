/*
 * Describes the apps to pre-download, each with an id, sort value, ad source id and launch
 * parameters holding package, URL and app name. The org.json input is turned back into text and
 * bound with fastjson; Lombok @Data supplies accessors, equals, hashCode and toString.
 */
package com.obraren.sceneadsdk.adcore.predownload;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import java.util.List;

import lombok.Data;

/**
 * 预下载配置：服务端下发的待预下载应用列表
 */
@Data
public class PreloadConfig {

    private List<PreloadItem> list;

    public static PreloadConfig parseJson(JSONObject json) {
        // A null input gives null, not an empty config.
        return json == null ? null : JSON.parseObject(json.toString(), PreloadConfig.class);
    }

    @Data
    public static class PreloadItem {
        private int id;
        private int sort;
        private String adSourceId;
        private Launch launch;
    }

    @Data
    public static class Launch {
        private int typeId;
        private LaunchParam param;
    }

    @Data
    public static class LaunchParam {
        private String packageName;
        private String downloadUrl;
        private String appName;
    }
}
