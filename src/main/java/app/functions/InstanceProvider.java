package app.functions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.serialization.json.JsonBuilder;

/** Settings of the shared Json formats in DeferredInstances; kind picks which. */
public final class InstanceProvider implements Function1<JsonBuilder, Unit> {

    public final int kind;

    public InstanceProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(JsonBuilder builder) {
        switch (kind) {
            case 1:
                // Stored data points and synced frequency data may carry keys the models lack.
                builder.setIgnoreUnknownKeys(true);
                break;
            case 2:
                // Absent optional fields are left out rather than written as null.
                builder.setIgnoreUnknownKeys(true);
                builder.setExplicitNulls(false);
                break;
            default:
                builder.setIgnoreUnknownKeys(true);
                builder.setLenient(true);
                break;
        }
        return Unit.INSTANCE;
    }
}
