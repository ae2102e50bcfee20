/*
 * Resolves an AdSourceType for a loader from two keys: the source type string of its ad source and
 * its numeric ad type. The static block builds one inner table per source key, each mapping
 * integer ad-type codes to an AdSourceType. The same code can mean different things in different
 * tables. findAdSourceTypeByAdSource picks the table by the loader's source type and the entry by
 * its ad type. It falls back to OTHER when the source is null, is a FallbackAdSource or has no
 * table, or when the code is absent.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import strings.codec.core.StringResolver;

import com.obraren.sceneadsdk.adcore.ad.source.FallbackAdSource;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取未迁移的老数据的 {@link AdSourceType}
 */
public class AdSourceTypeOldDataManagement {

    /**
     * The outer key is a source type string compared with getSource().getSourceType(), and the
     * inner key is the loader's ad type. The map is filled once in the static block, and nothing
     * else in this class changes it afterwards.
     */
    public static final Map<String, Map<Integer, AdSourceType>> sourceTypeMappings;

    static {
        sourceTypeMappings = new HashMap<>();

        // 每个广告源一张表：广告类型 -> AdSourceType
        Map<Integer, AdSourceType> sourceMapping = new HashMap<>();
        // Each table is put into the outer map before it is filled. This works because the map
        // holds the same reference, so the entries added below still show up in lookups.
        sourceTypeMappings.put(StringResolver.decode(""), sourceMapping);

        // In this table, codes 3, 5 and 7 all give FEED, and 9 and 11 both give INTERACTION. Codes
        // 1, 2 and 4 have no entry and fall back to OTHER.
        sourceMapping.put(3, AdSourceType.FEED);
        sourceMapping.put(5, AdSourceType.FEED);
        sourceMapping.put(6, AdSourceType.REWARD_VIDEO);
        sourceMapping.put(7, AdSourceType.FEED);
        sourceMapping.put(8, AdSourceType.SPLASH);
        sourceMapping.put(9, AdSourceType.INTERACTION);
        sourceMapping.put(10, AdSourceType.BANNER);
        sourceMapping.put(11, AdSourceType.INTERACTION);
        sourceMapping.put(12, AdSourceType.FULL_VIDEO);

        // Reassigning the variable to a new map leaves the previous table intact in the outer map;
        // clearing it instead would empty the table just filled.
        sourceMapping = new HashMap<>();
        sourceTypeMappings.put(StringResolver.decode(""), sourceMapping);

        // Here codes 1, 6, 12 and 15 all give INTERACTION, and 20, 21 and 23 all give BANNER; gaps
        // such as 3 give OTHER.
        sourceMapping.put(1, AdSourceType.INTERACTION);
        sourceMapping.put(2, AdSourceType.REWARD_VIDEO);
        sourceMapping.put(4, AdSourceType.FEED);
        sourceMapping.put(5, AdSourceType.FULL_VIDEO);
        sourceMapping.put(6, AdSourceType.INTERACTION);
        sourceMapping.put(7, AdSourceType.SPLASH);
        sourceMapping.put(8, AdSourceType.FEED);
        sourceMapping.put(12, AdSourceType.INTERACTION);
        sourceMapping.put(15, AdSourceType.INTERACTION);
        sourceMapping.put(16, AdSourceType.FEED);
        sourceMapping.put(17, AdSourceType.FEED);
        sourceMapping.put(20, AdSourceType.BANNER);
        sourceMapping.put(21, AdSourceType.BANNER);
        sourceMapping.put(23, AdSourceType.BANNER);

        sourceMapping = new HashMap<>();
        sourceTypeMappings.put(StringResolver.decode(""), sourceMapping);

        // Entries need not be in key order, because a HashMap looks them up by key; putting 9
        // before 4 changes nothing.
        sourceMapping.put(2, AdSourceType.SPLASH);
        sourceMapping.put(3, AdSourceType.FEED);
        sourceMapping.put(9, AdSourceType.FEED);
        sourceMapping.put(4, AdSourceType.FEED);
        sourceMapping.put(5, AdSourceType.FEED);
        sourceMapping.put(6, AdSourceType.REWARD_VIDEO);
        sourceMapping.put(7, AdSourceType.BANNER);
        sourceMapping.put(8, AdSourceType.INTERACTION);
        sourceMapping.put(10, AdSourceType.INTERACTION);

        sourceMapping = new HashMap<>();
        sourceTypeMappings.put(StringResolver.decode(""), sourceMapping);

        sourceMapping.put(1, AdSourceType.REWARD_VIDEO);
        sourceMapping.put(2, AdSourceType.FEED);
        sourceMapping.put(3, AdSourceType.INTERACTION);
        sourceMapping.put(4, AdSourceType.BANNER);
        sourceMapping.put(5, AdSourceType.FULL_VIDEO);
        sourceMapping.put(6, AdSourceType.SPLASH);
        sourceMapping.put(7, AdSourceType.INTERACTION);

        sourceMapping = new HashMap<>();
        sourceTypeMappings.put(StringResolver.decode(""), sourceMapping);

        // A one-entry table: only code 1 resolves, and every other code for this source gives
        // OTHER.
        sourceMapping.put(1, AdSourceType.FEED);

        sourceMapping = new HashMap<>();
        sourceTypeMappings.put(StringResolver.decode(""), sourceMapping);

        sourceMapping.put(1, AdSourceType.INTERACTION);

        sourceMapping = new HashMap<>();
        sourceTypeMappings.put(StringResolver.decode(""), sourceMapping);

        sourceMapping.put(1, AdSourceType.BANNER);
        sourceMapping.put(2, AdSourceType.FEED);

        sourceMapping = new HashMap<>();
        sourceTypeMappings.put(StringResolver.decode(""), sourceMapping);

        sourceMapping.put(1, AdSourceType.REWARD_VIDEO);
        // An explicit OTHER entry returns the same result as a missing code.
        sourceMapping.put(2, AdSourceType.OTHER);
        sourceMapping.put(3, AdSourceType.FEED);

        sourceMapping = new HashMap<>();
        sourceTypeMappings.put(StringResolver.decode(""), sourceMapping);

        // Codes 1 and 6 both give REWARD_VIDEO, and codes 2 and 5 both give OTHER in this table.
        sourceMapping.put(1, AdSourceType.REWARD_VIDEO);
        sourceMapping.put(2, AdSourceType.OTHER);
        sourceMapping.put(3, AdSourceType.FEED);
        sourceMapping.put(4, AdSourceType.INTERACTION);
        sourceMapping.put(5, AdSourceType.OTHER);
        sourceMapping.put(6, AdSourceType.REWARD_VIDEO);

        sourceMapping = new HashMap<>();
        sourceTypeMappings.put(StringResolver.decode(""), sourceMapping);

        sourceMapping.put(1, AdSourceType.FEED);
        sourceMapping.put(2, AdSourceType.INTERACTION);
        sourceMapping.put(3, AdSourceType.FEED);
        sourceMapping.put(4, AdSourceType.SPLASH);
        sourceMapping.put(5, AdSourceType.REWARD_VIDEO);
        sourceMapping.put(6, AdSourceType.FULL_VIDEO);

        sourceMapping = new HashMap<>();
        sourceTypeMappings.put(StringResolver.decode(""), sourceMapping);

        // Codes 1 and 4 give REWARD_VIDEO, and 2 and 5 give FEED; code 6 being put after 7 has no
        // effect.
        sourceMapping.put(1, AdSourceType.REWARD_VIDEO);
        sourceMapping.put(2, AdSourceType.FEED);
        sourceMapping.put(3, AdSourceType.INTERACTION);
        sourceMapping.put(4, AdSourceType.REWARD_VIDEO);
        sourceMapping.put(5, AdSourceType.FEED);
        sourceMapping.put(7, AdSourceType.BANNER);
        sourceMapping.put(6, AdSourceType.SPLASH);

        sourceMapping = new HashMap<>();
        sourceTypeMappings.put(StringResolver.decode(""), sourceMapping);

        // Three codes, 3, 4 and 5, all give FEED here.
        sourceMapping.put(1, AdSourceType.REWARD_VIDEO);
        sourceMapping.put(2, AdSourceType.FULL_VIDEO);
        sourceMapping.put(3, AdSourceType.FEED);
        sourceMapping.put(4, AdSourceType.FEED);
        sourceMapping.put(5, AdSourceType.FEED);
        sourceMapping.put(6, AdSourceType.OTHER);
        sourceMapping.put(7, AdSourceType.SPLASH);

        sourceMapping = new HashMap<>();
        sourceTypeMappings.put(StringResolver.decode(""), sourceMapping);

        // Codes 2 and 4 both give INTERACTION.
        sourceMapping.put(1, AdSourceType.REWARD_VIDEO);
        sourceMapping.put(2, AdSourceType.INTERACTION);
        sourceMapping.put(3, AdSourceType.FEED);
        sourceMapping.put(4, AdSourceType.INTERACTION);

        sourceMapping = new HashMap<>();
        sourceTypeMappings.put(StringResolver.decode(""), sourceMapping);

        sourceMapping.put(1, AdSourceType.BANNER);
        sourceMapping.put(2, AdSourceType.SPLASH);
        sourceMapping.put(3, AdSourceType.INTERACTION);
        sourceMapping.put(4, AdSourceType.FEED);
        sourceMapping.put(5, AdSourceType.REWARD_VIDEO);
        sourceMapping.put(6, AdSourceType.FULL_VIDEO);

        sourceMapping = new HashMap<>();
        sourceTypeMappings.put(StringResolver.decode(""), sourceMapping);

        sourceMapping.put(1, AdSourceType.SPLASH);
        sourceMapping.put(2, AdSourceType.REWARD_VIDEO);
        sourceMapping.put(4, AdSourceType.INTERACTION);
        sourceMapping.put(3, AdSourceType.FEED);

        sourceMapping = new HashMap<>();
        sourceTypeMappings.put(StringResolver.decode(""), sourceMapping);

        sourceMapping.put(1, AdSourceType.SPLASH);
        sourceMapping.put(2, AdSourceType.REWARD_VIDEO);
        sourceMapping.put(3, AdSourceType.FULL_VIDEO);

        sourceMapping = new HashMap<>();
        sourceTypeMappings.put(StringResolver.decode(""), sourceMapping);

        sourceMapping.put(1, AdSourceType.FEED);
        sourceMapping.put(2, AdSourceType.REWARD_VIDEO);
        sourceMapping.put(3, AdSourceType.INTERACTION);
        sourceMapping.put(4, AdSourceType.SPLASH);

        sourceMapping = new HashMap<>();
        sourceTypeMappings.put(StringResolver.decode(""), sourceMapping);

        // Another one-entry table: only code 1 resolves, to REWARD_VIDEO.
        sourceMapping.put(1, AdSourceType.REWARD_VIDEO);

        sourceMapping = new HashMap<>();
        sourceTypeMappings.put(StringResolver.decode(""), sourceMapping);

        sourceMapping.put(1, AdSourceType.SPLASH);

        sourceMapping = new HashMap<>();
        sourceTypeMappings.put(StringResolver.decode(""), sourceMapping);

        sourceMapping.put(1, AdSourceType.SPLASH);
        sourceMapping.put(2, AdSourceType.REWARD_VIDEO);
        sourceMapping.put(3, AdSourceType.FULL_VIDEO);
        sourceMapping.put(4, AdSourceType.INTERACTION);
        sourceMapping.put(5, AdSourceType.BANNER);
        sourceMapping.put(6, AdSourceType.FEED);
        sourceMapping.put(7, AdSourceType.INTERACTION);

        sourceMapping = new HashMap<>();
        sourceTypeMappings.put(StringResolver.decode(""), sourceMapping);

        // Only codes 1, 6 and 8 resolve here, and 6 and 8 both give FEED.
        sourceMapping.put(1, AdSourceType.REWARD_VIDEO);
        sourceMapping.put(8, AdSourceType.FEED);
        sourceMapping.put(6, AdSourceType.FEED);

        sourceMapping = new HashMap<>();
        sourceTypeMappings.put(StringResolver.decode(""), sourceMapping);

        sourceMapping.put(1, AdSourceType.SPLASH);
        sourceMapping.put(2, AdSourceType.REWARD_VIDEO);
        sourceMapping.put(4, AdSourceType.INTERACTION);
        sourceMapping.put(5, AdSourceType.BANNER);
        sourceMapping.put(8, AdSourceType.FEED);

        sourceMapping = new HashMap<>();
        sourceTypeMappings.put(StringResolver.decode(""), sourceMapping);

        sourceMapping.put(1, AdSourceType.SPLASH);
        sourceMapping.put(2, AdSourceType.REWARD_VIDEO);
        sourceMapping.put(4, AdSourceType.INTERACTION);
        sourceMapping.put(8, AdSourceType.FEED);
        sourceMapping.put(9, AdSourceType.FEED);
        // Codes 4 and 12 give INTERACTION, and 8 and 9 give FEED.
        sourceMapping.put(12, AdSourceType.INTERACTION);

        sourceMapping = new HashMap<>();
        sourceTypeMappings.put(StringResolver.decode(""), sourceMapping);

        sourceMapping.put(2, AdSourceType.REWARD_VIDEO);
        sourceMapping.put(4, AdSourceType.INTERACTION);
        sourceMapping.put(1, AdSourceType.SPLASH);

        sourceMapping = new HashMap<>();
        // The last table stays empty, so every ad type for this source gives OTHER, the same as a
        // source with no table at all.
        sourceTypeMappings.put(StringResolver.decode(""), sourceMapping);
    }

    /**
     * adLoader itself must not be null, since getSource is called on it without a check. For
     * example, a loader whose source key selects the first table above resolves ad type 8 to
     * SPLASH and ad type 4, which is absent there, to OTHER.
     */
    public static AdSourceType findAdSourceTypeByAdSource(AdLoader adLoader) {

        AdSourceType type = null;
        // A FallbackAdSource is never looked up, even if its source type matches a key, and so
        // gets OTHER.
        if(adLoader.getSource() != null && !(adLoader.getSource() instanceof FallbackAdSource)) {
            Map<Integer, AdSourceType> adSourceTypeMapping = sourceTypeMappings.get(adLoader.getSource().getSourceType());
            if(adSourceTypeMapping != null) {
                // The ad type serves as the Integer key; a code missing from the table leaves type
                // null.
                type = adSourceTypeMapping.get(adLoader.getAdType());
            }
        }

        // The method never returns null: every miss ends as OTHER.
        if(type == null) {
            type = AdSourceType.OTHER;
        }
        return type;
    }

}
