/*
 * Handles the remote SDK configuration for a CacheOwner. It decides when a refresh is due from a
 * stored timestamp and builds the request body from the locally configured version and id. It
 * parses the server's JSON answer into a map and applies that map to the owner's config.
 * ConfigFetcher calls needsUpdate, getUpdateUrl, buildRequestBody and parse in that order, then
 * markUpdated whether or not the fetch worked. It can also derive a cipher key from a secret and
 * an api version held in a JSON object.
 */
package com.sdk.engine.logsend;

import android.os.Bundle;
import android.text.TextUtils;

import com.sdk.engine.core.CacheOwner;
import com.sdk.engine.util.Encodings;
import com.sdk.engine.util.EngineLog;
import com.sdk.engine.util.JsonMaps;
import com.sdk.engine.util.StringCodec;
import com.sdk.engine.util.crypto.HashUtil;
import com.sdk.engine.util.crypto.cipher.CipherKey;
import com.sdk.engine.util.crypto.cipher.CipherKeyFactory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class SdkConfig {

    /**
     * Used when sdk.updateConfPeriod is unset: 72 × 3600000 = 259200000 ms.
     */
    private static final Long defaultUpdatePeriod = 72 * 60 * 60 * 1000L; // 3 days

    private final Map config;

    private SdkConfig(final Map configs) {

        // Copies the given map, so later changes to it do not reach this instance.
        config = new HashMap(configs);
    }

    static SdkConfig parse(final CacheOwner config, final String rawResponse) throws JSONException {
        // A null or empty body gives null. Malformed JSON, or a missing errCode, cost, data,
        // version or conf, throws JSONException to the caller.
        if (TextUtils.isEmpty(rawResponse)) {
            return null;
        }
        final JSONObject result = new JSONObject(rawResponse);

        final String pretty = result.toString(4);

        final int errCode = result.getInt("errCode");
        // Only errCode 10000 is accepted; any other code gives null.
        if (errCode != 10000) {
            final String errInfo = result.optString("errInfo");

            return null;
        }
        final int cost = result.getInt("cost");

        final JSONObject data = result.getJSONObject("data");
        final int version = data.getInt("version");
        final int oldVersion = getConfVersion(config);

        try {
            final String confId = data.getString("confid");
        } catch (JSONException exp) {
            // ignore
        }
        final String oldConfId = getConfId(config);

        // conf must be a JSON object; its entries become the map held by the returned instance.
        final JSONObject conf = data.getJSONObject("conf");
        final Map runtime = JsonMaps.toMap(conf);

        return new SdkConfig(runtime);
    }

    static void applyConfig(final CacheOwner config, final SdkConfig fetched) {
        final Map conf = fetched.config;

        // Skips a null owner or an empty map; otherwise it updates the owner's config with 1 as
        // the first argument and logs the returned value.
        if (config != null && !conf.isEmpty()) {
            EngineLog.debug("PDF", "PDF ret: %s", config.getConfig().update(1, conf));
        }
    }

    static boolean needsUpdate(final CacheOwner config) {
        long period = defaultUpdatePeriod;
        final String configured = (String) config.getConfig().get("sdk.updateConfPeriod");
        if (!TextUtils.isEmpty(configured)) {
            // The configured value is in hours; for example, "24" gives 24 × 3600000 = 86400000
            // ms. A non-numeric value throws NumberFormatException.
            period = Long.parseLong(configured);
            period *= 3600L * 1000; // hour to milliseconds
        }

        final long now = System.currentTimeMillis();
        final long updated = config.getStorage().getLong("last_update_sdk_conf_time");
        // A stored time of 0 forces an update. With the default period, a refresh 80 hours ago is
        // due and one 10 hours ago is not.
        if (updated == 0 || (now - updated) >= period) {
            return true;
        }

        return false;
    }

    static boolean isContentTypeOne(final JSONObject jsonConf) {
        int content_type = -1;
        try {
            // A missing or non-integer content_type leaves -1, so the result is false.
            content_type = jsonConf.getInt("content_type");
        } catch (JSONException exp) {
            exp.printStackTrace();
        }

        if (content_type == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The body of a config request: the version and id of the config the owner holds.
     */
    static JSONObject buildRequestBody(final CacheOwner config) {
        final JSONObject request = new JSONObject();
        try {
            request.put("version", getConfVersion(config));
            // putOpt skips a null value, so the body holds only version when conf.id is unset or
            // empty.
            request.putOpt("confid", getConfId(config));
        } catch (JSONException exp) {
            exp.printStackTrace();
        }
        return request;
    }

    private static byte[] md5(final String string) {
        // Null or empty input, like a missing MD5 provider below, gives a 16-byte array, the
        // digest length.
        if (TextUtils.isEmpty(string)) {
            return new byte[16];
        }

        byte[] md5;
        try {
            final MessageDigest hash = MessageDigest.getInstance("MD5");
            hash.update(string.getBytes(Encodings.DEFAULT));
            md5 = hash.digest();
        } catch (NoSuchAlgorithmException exp) {
            exp.printStackTrace();
            md5 = new byte[16];
        }

        return md5;
    }

    static CipherKey buildCipherKey(final JSONObject conf) {
        try {
            final String secret = conf.getString("secret");
            final String version = conf.getString("api_version");
            // getString throws on a missing key, which reaches the catch and gives null; present
            // but empty values also give null here.
            if (TextUtils.isEmpty(secret) || TextUtils.isEmpty(version)) {
                return null;
            }

            final byte[] k = md5(secret);
            // The key bytes are the MD5 of secret alone, while the IV is the upper-cased hex
            // digest of secret followed by version, encoded with the default charset.
            final byte[] iv =
                    (HashUtil.digestHex(secret + version).toUpperCase(Locale.US)).
                            getBytes(Encodings.DEFAULT);

            final Bundle config = new Bundle();
            config.putByteArray("k", k);
            config.putByteArray("iv", iv);

            // The factory is asked for type 1 with the bundle holding k and iv; a null factory
            // gives null.
            final CipherKeyFactory cipher = CipherKeyFactory.create(1, config);
            if (cipher == null) {
                return null;
            }

            return cipher.getKey();
        } catch (JSONException exp) {
            exp.printStackTrace();
            return null;
        }
    }

    static void markUpdated(final CacheOwner config) {
        final long now = System.currentTimeMillis();
        // fetchConfig calls this after every due attempt, success or not, so a failed fetch still
        // waits a full period before the next one.
        config.getStorage().putLong("last_update_sdk_conf_time", now);
    }

    static String getUpdateUrl(final CacheOwner config) {
        String url = StringCodec.decode("68747470733a2f2f6373652e61766c79756e2e636f6d2f636f6e662fb6a703bde5ee539b2b9d");
        // A non-empty sdk.updateConfUrl in the owner's config replaces the built-in address.
        final String custom = (String) config.getConfig().get("sdk.updateConfUrl");
        if (!TextUtils.isEmpty(custom)) {
            url = custom;
        }

        return url;
    }

    private static int getConfVersion(final CacheOwner config) {
        int version = 1;

        final String customVer = (String) config.getConfig().get("conf.version");
        if (!TextUtils.isEmpty(customVer)) {
            // Defaults to 1 when conf.version is unset or empty; a non-numeric value throws
            // NumberFormatException.
            version = Integer.parseInt(customVer);
        }

        return version;
    }

    private static String getConfId(final CacheOwner config) {
        // Stays null when conf.id is unset or empty, and buildRequestBody then leaves confid out.
        String confId = null;
        final String customConfId = (String) config.getConfig().get("conf.id");
        if (!TextUtils.isEmpty(customConfId)) {
            confId = customConfId;
        }

        return confId;
    }
}
