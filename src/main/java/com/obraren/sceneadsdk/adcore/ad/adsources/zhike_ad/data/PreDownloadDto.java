/*
 * Turns a preload config into download entries, one for each item that has both a launch and a
 * launch param, copying the app fields from the param and the ordering and id fields from the item
 * and launch. The entries are then returned in ascending sort order, and Lombok's @Data generates
 * the accessors used here.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data;

import com.obraren.sceneadsdk.adcore.predownload.PreloadConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Data;

@Data
public class PreDownloadDto{
    private int id;

    private String mUrl;

    private String mPackageName;

    private String mAppName;

    private String resourceId;

    private int typeId;

    private int sort;

    /**
     * Sort values 1 and 3 give -2, so the entry with sort 1 comes first.
     */
    private static int compareBySort(PreDownloadDto a, PreDownloadDto b){
        // 顺序排列
        return a.getSort() - b.getSort();
    }

    public static List<PreDownloadDto> parse(PreloadConfig config){
        List<PreDownloadDto> preDownloadDtos = new ArrayList<>();
        // A null config or a null list gives an empty mutable list, never null.
        if(config == null || config.getList() == null){
            return preDownloadDtos;
        }
        List<PreloadConfig.PreloadItem> itemList = config.getList();
        for (int i = 0; i < itemList.size(); i++) {
            PreloadConfig.PreloadItem preloadItem = itemList.get(i);
            PreloadConfig.Launch launch = preloadItem.getLaunch();
            // Items missing a launch or a param are skipped, so the result can be shorter than the
            // config list.
            if(launch == null){
                continue;
            }
            PreloadConfig.LaunchParam param = launch.getParam();
            if(param == null){
                continue;
            }
            PreDownloadDto preDownloadDto = new PreDownloadDto();
            preDownloadDto.setMPackageName(param.getPackageName());
            preDownloadDto.setMUrl(param.getDownloadUrl());
            preDownloadDto.setMAppName(param.getAppName());
            preDownloadDto.setSort(preloadItem.getSort());
            preDownloadDto.setResourceId(preloadItem.getAdSourceId());
            preDownloadDto.setTypeId(launch.getTypeId());
            preDownloadDto.setId(preloadItem.getId());
            preDownloadDtos.add(preDownloadDto);
        }
        // Collections.sort is stable, so entries with equal sort values keep their config order.
        Collections.sort(preDownloadDtos, (a, b) -> compareBySort(a,b));
        return preDownloadDtos;
    }
}
