package handlers;

import camera.impl.ParamsBuilder;
import inapp.SelfHandledCallback;
import inappplugin.InAppPlugin;
import logging.Logger2;
import model.SelfHandledCampaignData;

/**
 * The plugin's self-handled in-app callback: a campaign the SDK picks goes to Dart. The options form
 * is the camera's extender of a parameter builder, which only wraps the builder.
 */
public final class PluginHandler implements SelfHandledCallback {

    public PluginHandler() {
    }

    public PluginHandler(ParamsBuilder options) {
    }

    @Override
    public void onSuccess(SelfHandledCampaignData data) {
        Logger2.Companion.print(5, null, () -> null, () -> "PluginHandler onSuccess() : " + data);
        if (data != null) {
            InAppPlugin.sendToDart("inAppSelfHandled", InAppPlugin.selfHandledToJson(data));
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        Logger2.Companion.print(1, throwable, () -> null, () -> "PluginHandler onFailure() : ");
    }
}
