/*
 * Deferred task that, when invoked, writes one log entry through the instance's logger and then
 * hands the GIF file, target view, transformation and scale to the shared image loader. It returns
 * Unit, so callers use it only for its side effects. All of its inputs are fixed at construction.
 */
package app.inapp;

import android.content.Context;
import android.widget.ImageView;

import logging.Logger2;
import core.model.SdkInstance;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import ui.style.ImageTransformation;

public final class GifLoadTask implements Function0 {
    public final SdkInstance instance;
    public final Context context;
    public final ImageView imageView;
    public final File gifFile;
    public final ImageTransformation callback;
    public final float scale;

    public GifLoadTask(SdkInstance sdkInstance, Context context, ImageView imageView, File gifFile, ImageTransformation imageTransformation, float f) {
        this.instance = sdkInstance;
        this.context = context;
        this.imageView = imageView;
        this.gifFile = gifFile;
        this.callback = imageTransformation;
        this.scale = f;
    }

    @Override
    public final Object invoke() {
        SdkInstance sdkInstance = this.instance;
        Logger2.log(sdkInstance.getLogger(), 0, null, null, new FeatureName(26), 7);
        ImageView imageView = this.imageView;
        ImageTransformation imageTransformation = this.callback;
        // The load runs synchronously inside invoke, so it starts on whichever thread calls
        // invoke. The last argument is passed as true.
        InAppUtilsKtKt.loadImage(scale, context, imageView, imageTransformation, gifFile, instance, true);
        return Unit.INSTANCE;
    }
}
