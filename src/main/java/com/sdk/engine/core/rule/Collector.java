package com.sdk.engine.core.rule;

/**
 * Shared by the rules of one verification run.
 */
public final class Collector {
}
