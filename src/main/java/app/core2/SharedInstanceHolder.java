package app.core2;

import logging.Logger2;

import kotlin.Lazy;
import kotlin.LazyKt;

/*
 * Instance unique, creee a la demande
 */
public abstract class SharedInstanceHolder {

	public static final Lazy instanceLazy = LazyKt.lazy(Logger2Factory.INSTANCE);

	// Acces a l'instance
	public static final Logger2 getInstance() {
		// The first call creates the Logger2 through the lazy, and later calls return that same
		// instance.
		return (Logger2) instanceLazy.getValue();
	}

}
