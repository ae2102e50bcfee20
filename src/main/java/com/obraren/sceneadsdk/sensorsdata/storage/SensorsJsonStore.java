/*
 * Saves one JSON object as its string form in a preferences file and parses it again on every
 * read. Changes made to a returned object are therefore not stored until setJson is called again.
 */
package com.obraren.sceneadsdk.sensorsdata.storage;

import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.prefs.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

import strings.codec.core.StringResolver;

public class SensorsJsonStore {
    private final PrefsStore store;

    public SensorsJsonStore() {
        this.store = new PrefsStore(AdCoreContext.getContext(), StringResolver.resolve(""));
    }

    public void setJson(JSONObject json) {
        this.store.putString(StringResolver.resolve(""), json.toString());
    }

    public JSONObject getJson() {
        String json = this.store.getString(StringResolver.resolve(""));
        // A missing or empty stored string gives a fresh empty object, but text that fails to
        // parse gives null, so callers must handle both.
        if (TextUtils.isEmpty(json)) {
            return new JSONObject();
        } else {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
