package handlers;

import camera.impl.ParamsBuilder;

/**
 * The plugin's self-handled in-app callback. The options form is the camera's extender of a
 * parameter builder, which only wraps the builder.
 */
public final class PluginHandler {

    public PluginHandler() {
    }

    public PluginHandler(ParamsBuilder options) {
    }
}
