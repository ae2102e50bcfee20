package com.sdk.engine.logsend;

import com.sdk.engine.logsend.header.HeaderBase;
import com.sdk.engine.transport.Transport;

/**
 * Header provider that keeps the transport it is given at construction.
 */
public final class SenderTagProvider extends HeaderBase {

    private final Transport sender;

    public SenderTagProvider(final Transport sender) {
        this.sender = sender;
    }

    @Override
    public final native String a();
}
