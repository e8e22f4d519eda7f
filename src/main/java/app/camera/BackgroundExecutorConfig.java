/*
 * Defines the option key under which an options holder stores an Executor for background work,
 * with a null default.
 */
package app.camera;

import camera.impl.OptionKey;
import camera.impl.OptionsHolder;

import java.util.concurrent.Executor;

public interface BackgroundExecutorConfig extends OptionsHolder {
    public static final OptionKey BACKGROUND_EXECUTOR = new OptionKey("camerax.core.thread.backgroundExecutor", Executor.class, null);
}
