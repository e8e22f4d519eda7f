package app.core2;

import kotlin.jvm.functions.Function0;

import logging.Logger2;

/**
 * Builds the instance held by SharedInstanceHolder: the shared default logger.
 */
public final class Logger2Factory implements Function0 {

	public static final Logger2Factory INSTANCE = new Logger2Factory();

	@Override
	public final Object invoke() {
		return Logger2.lazyInstance.getValue();
	}
}
