/*
 * Defines the option key under which an options holder stores an Executor for I/O work, with a
 * null default.
 */
package app.camera;

import camera.impl.OptionKey;
import camera.impl.OptionsHolder;

import java.util.concurrent.Executor;

public interface IoExecutorConfig extends OptionsHolder {
    public static final OptionKey IO_EXECUTOR = new OptionKey("camerax.core.io.ioExecutor", Executor.class, null);
}
