/*
 * Single-method interface; getTag is the only thing it exposes.
 */
package com.sdk.engine.transport;

/**
 * A way the logs are sent, named by its tag; handed in by the app that runs the engine.
 */
public interface Transport {
    String getTag();
}
