/*
 * Supplies the tag of a given Transport as a header value, passed through StringUtil.safeValue.
 */
package com.sdk.engine.logsend;

import com.sdk.engine.logsend.header.HeaderBase;
import com.sdk.engine.transport.Transport;
import com.sdk.engine.util.StringUtil;

public final class SenderTagProvider extends HeaderBase {

    /**
     * Set once in the constructor and read on each call to a().
     */
    private final Transport sender;

    public SenderTagProvider(final Transport sender) {
        this.sender = sender;
    }

    @Override
    public final String a() {
        // The tag of the transport the logs go through.
        return StringUtil.safeValue(sender.getTag());
    }
}
