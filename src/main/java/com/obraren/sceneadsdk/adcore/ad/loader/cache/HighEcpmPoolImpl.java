/*
 * Adapts the base pool to the AdLoaderIndex interface for high-ECPM loaders. Every key gets the
 * same resolved prefix before it reaches the pool map. Every insert first marks the loader as a
 * high-ECPM pool cache.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import strings.codec.core.StringResolver;

import java.util.Set;

/**
 * 广告的高ECPM缓存池。
 */
public final class HighEcpmPoolImpl extends BaseLoaderPool implements AdLoaderIndex {

    public HighEcpmPoolImpl() {
        // The no-argument form, used by the default pool, only appends its own resolved tag
        // suffix.
        logTag += StringResolver.resolve("");
    }

    public HighEcpmPoolImpl(final String logExtraTag) {
        super(logExtraTag);
    }

    @Override
    public Set<CachedAdLoader> entriesOf(String positionId) {
        return getEntries(StringResolver.resolve("") + positionId);
    }

    @Override
    public void remove(String positionId, AdLoader loader) {
        super.removeLoader(StringResolver.resolve("") + positionId, loader);
    }

    @Override
    public void replace(String positionId, AdLoader loader) {
        // The marker is set before addLoader converts the loader with toCache.
        loader.setHighEcpmPoolCache();
        super.addLoader(StringResolver.resolve("") + positionId, loader);
    }

    @Override
    public void storeSource(String indexType, BaseAdLoaderStore source) {
        // Only the storage key is prefixed; the source is read with the raw indexType, and its set
        // is cleared once copied.
        storeEntries(StringResolver.resolve("") + indexType, source.entriesOf(indexType));
    }

    @Override
    public AdLoader get(String positionId) {
        return super.obtain(StringResolver.resolve("") + positionId);
    }

    @Override
    public AdLoader remove(String positionId) {
        // Peek-mode poll: returns the usable head without raising its quote count and leaves it in
        // the pool.
        return super.pollLoader(StringResolver.resolve("") + positionId, true);
    }

    @Override
    public boolean contains(String positionId) {
        return super.hasLoader(StringResolver.resolve("") + positionId);
    }

    @Override
    public void putHighEcpm(String positionId, AdLoader value) {
        // putHighEcpm and put both go through replace, so every insert gets the high-ECPM marker.
        replace(positionId, value);
    }

    @Override
    public AdLoader findLoaderBySession(String positionId, String sessionId) {
        return findBySession(StringResolver.resolve("") + positionId, sessionId);
    }

    @Override
    public void put(String positionId, AdLoader loader) {
        replace(positionId, loader);
    }
}
