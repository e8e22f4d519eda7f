/*
 * Fills a HashMap with the provider of each given holder, keyed by ProvidedComponent.class; the
 * no-argument constructor leaves the map empty.
 */
package di.components;

import java.util.HashMap;
import java.util.Set;

/**
 * Registers the providers of the given holders.
 */
public final class ComponentRegistry {
    public final HashMap components = new HashMap<>();

    public ComponentRegistry(Set<ProviderHolder> startUps) {
        for (ProviderHolder holder : startUps) {
            this.components.put(ProvidedComponent.class, holder.provider);
        }
    }

    public ComponentRegistry() {
    }
}
