/*
 * Validates a service list with start and end debug logs under the AGC_ServiceRepository tag: null
 * or empty input passes, and any element makes it throw whatever StringUtils.unexpectedElement
 * returns. The constructor forwards its list to the same static method.
 */
package agconnect.registrar;

import util.StringUtils;

import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ServiceRepository {
    static {
        new HashMap<>();
        new HashMap<>();
    }

    /**
     * The two maps built here are never stored, so the instance keeps no state.
     */
    public ServiceRepository(ArrayList arrayList) {
        new HashMap<>();
        new HashMap<>();
        addService(arrayList);
    }

    public static void addService(ArrayList arrayList) {
        LogInstrumentation.d("AGC_ServiceRepository", "addService start");
        // Returning here skips the end log, so only an empty list logs both lines.
        if (arrayList == null) {
            return;
        }
        Iterator it = arrayList.iterator();
        // Any element present fails here.
        if (it.hasNext()) {
            throw StringUtils.unexpectedElement(it);
        }
        LogInstrumentation.d("AGC_ServiceRepository", "addService end");
    }
}
