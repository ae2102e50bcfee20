/*
 * Sends the accepted privacy agreement and policy versions, with an article id, to the commerce
 * server as one POST request. A single lazily built instance gives the base request class its
 * service name and URL builder. submitPrivacyInfo assembles a JSON body and fires the request
 * through the inherited builder. Outcomes are only logged, and callers get no result back.
 */
package com.obraren.sceneadsdk.privacyAgreement.upload;

import android.text.TextUtils;

import com.android.volley.Request;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

import strings.codec.core.StringResolver;

/**
 * 隐私声明的上报工具类
 */
public class PrivacyUploader extends BaseNetRequest {

    /**
     * Protected so instances come from getInstance; the context that AdCoreContext.getContext()
     * returns at the first getInstance call is the one handed to the base class.
     */
    protected PrivacyUploader() {
        super(AdCoreContext.getContext());
    }

    /**
     * The JVM initializes this holder only when getInstance first reads it, so the instance is
     * created once and on demand without explicit locking.
     */
    private static class SingletonHolder {
        /** 隐私声明上报工具类的单例 */
        private static final PrivacyUploader instance = new PrivacyUploader();
    }

    /**
     * 获取实例
     * @return 隐私声明上报工具类的单例
     */
    public static PrivacyUploader getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    protected String buildUrl(String path) {
        // The full URL is the new commerce host, then the service name below, then the given path.
        return NetSeverUtils.composeUrl(NetSeverUtils.getHostCommerceNew(), getServiceName(), path);
    }

    @Override
    protected String getServiceName() {
        return StringResolver.resolve("");
    }

    /**
     * 上传隐私声明的内容
     */
    public void submitPrivacyInfo(String agreementVersion, String policyVersion, String articleId) {
        String url = buildUrl(StringResolver.resolve(""));
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringResolver.resolve(""), agreementVersion);
            // The policy version is optional: null or empty leaves its key out of the body.
            // agreementVersion and articleId are always put, and org.json drops a key whose value
            // is null.
            if (!TextUtils.isEmpty(policyVersion)) {
                jsonObject.put(StringResolver.resolve(""), policyVersion);
            }
            jsonObject.put(StringResolver.resolve(""), articleId);
            newRequestBuilder()
                    .url(url)
                    .params(jsonObject)
                    .listener(response -> {
                        LogUtils.logd(StringResolver.resolve(""), StringResolver.resolve(""));
                    })
                    .errorListener(error -> {
                        String errorMsg = StringResolver.resolve("") + error.getMessage();
                        LogUtils.logd(StringResolver.resolve(""), errorMsg);
                    })
                    .method(Request.Method.POST)
                    .build()
                    .request();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
