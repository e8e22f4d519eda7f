/*
 * Holds one static CopyOnWriteArrayList of services, shared by all code in the process.
 */
package agconnect.registrar;

import core.BaseInstance;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ServiceHolder extends BaseInstance {
    public static final CopyOnWriteArrayList services = new CopyOnWriteArrayList();
}
