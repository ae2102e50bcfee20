/*
 * Wraps an AdLoader with the moment it was cached, copies that time into the loader, and orders
 * wrapped loaders for selection. Pairs from the shared code pool or the high-ECPM pool put higher
 * ECPM first. Otherwise, zero priority on either side sorts by ECPM descending, and other pairs
 * sort by lower priority, then lower weight, then hash code. isExpired measures age against the
 * loader's expire time in minutes.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import android.os.SystemClock;

import strings.codec.core.StringResolver;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

public class CachedAdLoader implements Comparable<CachedAdLoader> {

    public final AdLoader loader;

    /**
     * 缓存添加的时间
     */
    private final long cacheTime;

    /**
     * Pushes the cache time into the loader so the loader also carries when it entered the cache.
     */
    private CachedAdLoader(AdLoader loader, long cacheTime) {
        this.loader = loader;
        this.cacheTime = cacheTime;

        this.loader.setCacheTime(cacheTime);
    }

    private boolean isZeroPriority(AdLoader adLoader) {
        if (adLoader == null) {
            return false;
        }

        return adLoader.getPriorityS() == 0;
    }

    /**
     * elapsedRealtime is monotonic, so changes to the wall clock cannot shorten or stretch the
     * expiry measured by isExpired.
     */
    public static CachedAdLoader of(AdLoader loader) {
        return new CachedAdLoader(loader, SystemClock.elapsedRealtime());
    }

    @Override
    public int compareTo(CachedAdLoader cachedAdLoader) {
        AdLoader l = this.loader;
        AdLoader r = cachedAdLoader.loader;
        if (l == r) {
            return 0;
        }

        //共享代码位池缓存，ecpm高的被优选
        if (l.isAdCodeSharePoolCache() && r.isAdCodeSharePoolCache()) {
            if (l.getEcpm() > r.getEcpm()) {
                return -1;
            } else if (l.getEcpm() < r.getEcpm()) {
                return 1;
            }
        }

        //高价位置缓存，需要ecpm高的被优选
        if (l.isHighEcpmPoolCache() && r.isHighEcpmPoolCache()) {
            if (l.getEcpm() > r.getEcpm()) {
                return -1;
            } else if (l.getEcpm() < r.getEcpm()) {
                return 1;
            }
        }

        // With ECPM 5.0 against 3.0, Double.compare(3.0, 5.0) is -1, so the 5.0 loader sorts
        // first.
        if (isZeroPriority(l) || isZeroPriority(r)) {
            int byEcpm = Double.compare(r.getEcpm(), l.getEcpm());
            return byEcpm != 0 ? byEcpm : Integer.compare(l.hashCode(), r.hashCode());
        } else {

            if (l.getPriorityS() < r.getPriorityS()) {
                return -1;
            } else if (l.getPriorityS() > r.getPriorityS()) {
                return 1;
            } else {// priority 同级别
                if (l.getWeightL() < r.getWeightL()) {
                    return -1;
                } else if (l.getWeightL() > r.getWeightL()) {
                    return 1;
                }

                // Only a hash collision returns 0 here, so distinct loaders with equal rank still
                // get an order.
                return Integer.compare(l.hashCode(), r.hashCode());
            }
        }
    }

    /**
     * 缓存是否过期
     *
     * @return true：过期，false：有效缓存
     */
    public boolean isExpired() {
        // With an expire time of 30, the limit is 30 × 60 × 1000 = 1,800,000 ms. An age exactly
        // equal to it already counts as expired.
        long currentTime = SystemClock.elapsedRealtime();
        return (currentTime - this.cacheTime) >= (loader.getCacheExpireTime() * 60L * 1000L);
    }

    @Override
    public String toString() {
        // Joins resolved labels with priority, weight, position id, source type and ECPM, and adds
        // the target worker's normal cache key only when a target worker exists.
        return StringResolver.decrypt("")
                + loader.getPriorityS()
                + StringResolver.decrypt("") + loader.getWeightL() + StringResolver.decrypt("")
                + loader.getPositionId() + StringResolver.decrypt("")
                + loader.getSource().getSourceType() + StringResolver.decrypt("")
                + loader.getEcpm() + '}'
                + StringResolver.decrypt("")
                + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getNormalCacheKey())
                + StringResolver.decrypt("");
    }

}
