/*
 * Plain holder of two insertion-ordered sets, an enabled flag and a RegistryState, with no methods
 * of its own.
 */
package app.events;

import registry.RegistryState;

import java.util.LinkedHashSet;

public final class EventRegistry {

    public final LinkedHashSet listeners = new LinkedHashSet();
    public final LinkedHashSet pending = new LinkedHashSet();
    public boolean enabled;
    public final RegistryState state = new RegistryState();
}
