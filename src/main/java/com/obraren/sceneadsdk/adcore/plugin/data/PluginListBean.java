/*
 * Name and download URL of one plugin; downloadPluginFile uses the URL for both the request and
 * the saved file name.
 */
package com.obraren.sceneadsdk.adcore.plugin.data;

/**
 * 服务端下发的一个插件
 */
public class PluginListBean {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
