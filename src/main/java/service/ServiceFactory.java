package service;

import kotlin.jvm.functions.Function0;

import logging.Logger2;

/**
 * Builds the service handed out by ServiceLocator: the shared default logger.
 */
public final class ServiceFactory implements Function0 {

    public static final ServiceFactory INSTANCE = new ServiceFactory();

    @Override
    public final Object invoke() {
        return Logger2.lazyInstance.getValue();
    }
}
