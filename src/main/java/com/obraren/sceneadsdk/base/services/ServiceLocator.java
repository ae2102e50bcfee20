/*
 * One process-wide map from interface Class to implementation; register and getService both lock
 * on the class, so registration and lookup may run on different threads.
 */
package com.obraren.sceneadsdk.base.services;

import java.util.HashMap;
import java.util.Map;

/**
 * Returns the implementation registered for a service interface: the SDK registers its own,
 * the host app hands in the ones that open its other modules' screens.
 */
public class ServiceLocator {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    public static synchronized <T> void register(Class<T> type, T impl) {
        // Registering the same type again replaces the earlier implementation.
        SERVICES.put(type, impl);
    }

    public static synchronized <T> T getService(Class<T> type) {
        // An unregistered type gives null; the cast cannot fail for values stored through
        // register, whose signature ties impl to type.
        return type.cast(SERVICES.get(type));
    }
}
