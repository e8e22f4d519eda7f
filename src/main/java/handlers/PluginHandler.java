package handlers;

import camera.impl.ParamsBuilder;
import inapp.SelfHandledCallback;
import logging.Logger2;
import model.SelfHandledCampaignData;

/**
 * The plugin's self-handled in-app callback. The options form is the camera's extender of a
 * parameter builder, which only wraps the builder.
 */
public final class PluginHandler implements SelfHandledCallback {

    public PluginHandler() {
    }

    public PluginHandler(ParamsBuilder options) {
    }

    @Override
    public void onSuccess(SelfHandledCampaignData data) {
        Logger2.Companion.print(5, null, () -> null, () -> "PluginHandler onSuccess() : " + data);
    }

    @Override
    public void onFailure(Throwable throwable) {
        Logger2.Companion.print(1, throwable, () -> null, () -> "PluginHandler onFailure() : ");
    }
}
