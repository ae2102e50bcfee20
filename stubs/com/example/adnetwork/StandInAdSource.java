// Stand-in for an ad network's own SDK adapter (its AdSource): a plain network named
// "StandInNetwork" that is ready once initialised. Used by tests and the example.
package com.example.adnetwork;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

public class StandInAdSource extends AdSource {

    public static final String PLATFORM = "StandInNetwork";

    @Override
    public String getSourceType() {
        return PLATFORM;
    }

    public boolean isPersonalEnabled() {
        return personalEnabled;
    }
}
