/*
 * Builds Json instances from Json.Default, each adjusted by an InstanceProvider given a distinct
 * number. The third instance is built during class initialisation but never stored, so only side
 * effects of building it remain.
 */
package app.functions;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

public abstract class DeferredInstances {
    public static final Json firstInstance = JsonKt.Json(Json.Default, new InstanceProvider(1));
    public static final Json secondInstance = JsonKt.Json(Json.Default, new InstanceProvider(2));

    static {
        JsonKt.Json(Json.Default, new InstanceProvider(3));
    }
}
