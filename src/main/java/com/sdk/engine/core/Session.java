/*
 * Immutable holder of the Environment for one check run, with no state of its own.
 */
package com.sdk.engine.core;

/**
 * One run of a check, made by the checker from its environment.
 */
public class Session {
    private final Environment environment;

    public Session(Environment environment) {
        this.environment = environment;
    }

    public Environment getEnvironment() {
        return environment;
    }
}
