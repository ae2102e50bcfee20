package com.obraren.sceneadsdk.base.services;

/**
 * 推啊广告模块的服务，由应用交入
 */
public interface ITuiaAdService {

    /** 推啊互动广告源，返回一个 AdSource */
    Object generateTuiaFoxAdSource();
}
