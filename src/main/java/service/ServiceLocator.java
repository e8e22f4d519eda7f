/*
 * Creates the Logger2 service on first call through a Kotlin lazy backed by
 * ServiceFactory.INSTANCE; the default lazy is synchronized, so concurrent first calls still get
 * one shared instance.
 */
package service;

import kotlin.Lazy;
import kotlin.LazyKt;

import logging.Logger2;

public abstract class ServiceLocator {
    public static final Lazy lazyService = LazyKt.lazy(ServiceFactory.INSTANCE);

    public static final Logger2 getService() {
        return (Logger2) lazyService.getValue();
    }
}
