package com.sdk.engine.http.body;

import com.sdk.engine.ae.body.ConnectionConfig;

/**
 * Connection settings held by name.
 */
public final class DefaultConnectionConfig extends ConnectionConfig {
}
