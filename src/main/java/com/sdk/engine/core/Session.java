package com.sdk.engine.core;

/**
 * One run of a check, made by the checker from its environment.
 */
public class Session {
    private final Environment2 environment;

    public Session(Environment2 environment) {
        this.environment = environment;
    }

    public Environment2 getEnvironment() {
        return environment;
    }
}
