/*
 * Shares one value computed lazily from an SdkLogTask built with 13.
 */
package app.lazy;

import kotlin.Lazy;
import kotlin.LazyKt;

import core.logger.SdkLogTask;

public abstract class LazyHolder {
    public static final Lazy lazyValue = LazyKt.lazy(new SdkLogTask(13));

}
