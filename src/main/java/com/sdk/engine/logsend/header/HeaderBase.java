/*
 * Base for log file headers: a() falls back to describe, which falls back to toString, so a
 * subclass that overrides only toString changes both.
 */
package com.sdk.engine.logsend.header;

import com.sdk.engine.util.StringUtil;

/**
 * A header written at the head of a log file.
 */
public abstract class HeaderBase {

    /**
     * The header's text.
     */
    public String describe() {
        return toString();
    }

    /**
     * The header line, by default its text.
     */
    public String a() {
        return describe();
    }

    /**
     * Names and values, given in turn, as "name=value" joined by ';'; a null value gives "".
     */
    protected static String fields(final Object... namesAndValues) {
        final StringBuilder text = new StringBuilder();
        // Arguments are read two at a time, name then value, so fields("id", 7, "os", null) gives
        // "id=7;os="; a ';' goes before every pair except the first.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            if (text.length() > 0) {
                text.append(';');
            }
            final Object value = namesAndValues[i + 1];
            text.append(namesAndValues[i]).append('=')
                    .append(StringUtil.safeValue(value == null ? null : String.valueOf(value)));
        }
        return text.toString();
    }
}
