/*
 * Holds two lists of pools, success and error. Each item is a full PositionConfigBean plus the
 * pool's id and name, and Lombok generates the accessors for those two fields.
 */
package com.obraren.sceneadsdk.adcore.ad.data;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 高ecpm广告池配置：成功池和失败池，每个池是一份广告位配置
 */
public class HighEcpmPositionConfigBean {
    /**
     * These public fields have no initializer, so a response without a list leaves it null, unlike
     * the lists in PositionConfigBean.
     */
    public List<SuccessPositionConfigItem> successItems;
    public List<ErrorPositionConfigItem> errorItems;

    @Getter
    @Setter
    public static class SuccessPositionConfigItem extends PositionConfigBean {
        private String adPoolId;
        private String adPoolName;
    }

    @Getter
    @Setter
    public static class ErrorPositionConfigItem extends PositionConfigBean {
        private String adPoolId;
        private String adPoolName;
    }
}
