// Stand-in for the monitoring agent's AnalyticsControllerImpl: breadcrumbs are kept in the order recorded, each its attributes and its name.
package com.newrelic.agent.android.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsControllerImpl {

    private static final AnalyticsControllerImpl instance = new AnalyticsControllerImpl();

    private final List<Map<String, Object>> breadcrumbs = Collections.synchronizedList(new ArrayList<>());

    public static AnalyticsControllerImpl getInstance() {
        return instance;
    }

    public boolean recordBreadcrumb(String name, Map<String, Object> eventAttributes) {
        Map<String, Object> breadcrumb = new HashMap<>(eventAttributes);
        breadcrumb.put("name", name);
        return breadcrumbs.add(breadcrumb);
    }

    public List<Map<String, Object>> getBreadcrumbs() {
        return new ArrayList<>(breadcrumbs);
    }
}
