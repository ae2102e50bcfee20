/*
 * Uses the base init, so it turns ready once initialised; its type name comes from
 * StringResolver.decrypt.
 */
package com.obraren.sceneadsdk.adcore.ad.source;

import strings.codec.core.StringResolver;

/**
 * SDK 自带、总会注册的广告源
 */
public class RegisteredAdSource extends AdSource {

    @Override
    public String getSourceType() {
        return StringResolver.decrypt("");
    }
}
