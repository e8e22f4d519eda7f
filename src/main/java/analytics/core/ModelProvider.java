/*
 * Lazily creates one of two identity objects from the SdkInstance kept in an SdkHolder; the id
 * given at construction picks which one invoke returns.
 */
package analytics.core;

import identity.AttributeHandler;
import identity.UserIdentityHandler;

import app.wrapper.SdkHolder;
import core.model.SdkInstance;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public final class ModelProvider implements Function0 {
    public final int id;
    public final SdkHolder holder;

    public ModelProvider(SdkHolder sdkHolder, int id) {
        this.id = id;
        this.holder = sdkHolder;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int id = this.id;
        SdkHolder sdkHolder = this.holder;
        // Id 0 builds a UserIdentityHandler. Every other id builds an AttributeHandler that reuses
        // the UserIdentityHandler in the holder's third slot, and Lazy.getValue initialises that
        // value first if it has not been yet.
        switch (id) {
            case 0:
                // holder.first must hold an SdkInstance, or the cast throws ClassCastException.
                return new UserIdentityHandler((SdkInstance) sdkHolder.first);
            default:
                return new AttributeHandler((SdkInstance) sdkHolder.first, (UserIdentityHandler) ((Lazy) sdkHolder.third).getValue());
        }
    }
}
