/*
 * Checks that the agent's Compose navigation listener records screen changes as navigation
 * breadcrumbs. Each test builds a plain activity with a ComposeView, plus a controller whose graph
 * has three routes on a minimal navigator, and registers the listener inside the composition.
 * Breadcrumbs live in a process-wide list, so each test first notes its size, and screensSince
 * reads only the entries added afterwards, asserting that each is a navigation event. The second
 * test navigates while paused, resumes, then disposes the composition and navigates again.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;

import androidx.activity.ComponentActivity;
import androidx.compose.ui.platform.ComposeView;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.NavHostController;
import androidx.navigation.Navigator;

import com.newrelic.agent.android.analytics.AnalyticsControllerImpl;
import com.newrelic.agent.android.instrumentation.ComposeNavigationInstrumentationKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A Compose screen, as the agent's users write one, hands its NavHostController to withNewRelicNavigationListener. */
@RunWith(RobolectricTestRunner.class)
public class NavigationBreadcrumbTest {

    /**
     * The name annotation is the key the navigator provider registers it under; routes need no
     * extra data, so the base NavDestination is enough.
     */
    @Navigator.Name("screen")
    public static class ScreenNavigator extends Navigator<NavDestination> {
        @Override
        public NavDestination createDestination() {
            return new NavDestination(this);
        }
    }

    private static NavHostController navController(ComponentActivity activity) {
        NavHostController navController = new NavHostController(activity);
        ScreenNavigator screens = new ScreenNavigator();
        navController.getNavigatorProvider().addNavigator(screens);
        // The graph navigator is already in a new controller's provider; it backs the graph, while
        // the custom navigator backs each route.
        NavGraph graph = new NavGraph(navController.getNavigatorProvider().getNavigator(NavGraphNavigator.class));
        for (String route : Arrays.asList("home", "details", "settings")) {
            NavDestination destination = screens.createDestination();
            destination.setRoute(route);
            graph.addDestination(destination);
        }
        // Setting the graph navigates to home at once, which is why home is the first breadcrumb
        // expected.
        graph.setStartDestination("home");
        navController.setGraph(graph);
        return navController;
    }

    private static List<Object> screensSince(int from) {
        List<Map<String, Object>> breadcrumbs = AnalyticsControllerImpl.getInstance().getBreadcrumbs();
        List<Object> names = new ArrayList<>();
        // Starting the subList at the size noted beforehand skips breadcrumbs left by earlier
        // tests in the shared list.
        for (Map<String, Object> breadcrumb : breadcrumbs.subList(from, breadcrumbs.size())) {
            assertEquals("navigation", breadcrumb.get("event_type"));
            names.add(breadcrumb.get("name"));
        }
        return names;
    }

    @Test
    public void navigationOnAResumedScreenIsRecordedAsBreadcrumbs() {
        ActivityController<ComponentActivity> controller = Robolectric.buildActivity(ComponentActivity.class).setup();
        ComponentActivity activity = controller.get();
        // Taken before the content is composed, so the home breadcrumb falls inside the range read
        // later.
        int from = AnalyticsControllerImpl.getInstance().getBreadcrumbs().size();
        ComposeView view = new ComposeView(activity);
        activity.setContentView(view);
        NavHostController navController = navController(activity);
        // The listener is registered from inside the composition, so it is attached once the
        // content composes and detached when the composition goes.
        view.setContent(() -> {
            ComposeNavigationInstrumentationKt.withNewRelicNavigationListener(navController);
            return Unit.INSTANCE;
        });

        navController.navigate("details");
        assertEquals(Arrays.asList("screen_name: home", "screen_name: details"), screensSince(from));
    }

    @Test
    public void nothingIsRecordedWhilePausedOrAfterTheScreenLeavesTheComposition() {
        ActivityController<ComponentActivity> controller = Robolectric.buildActivity(ComponentActivity.class).setup();
        ComponentActivity activity = controller.get();
        int from = AnalyticsControllerImpl.getInstance().getBreadcrumbs().size();
        ComposeView view = new ComposeView(activity);
        activity.setContentView(view);
        NavHostController navController = navController(activity);
        view.setContent(() -> {
            ComposeNavigationInstrumentationKt.withNewRelicNavigationListener(navController);
            return Unit.INSTANCE;
        });

        // Navigating to details while paused is not recorded then; the details entry expected
        // below comes from the resume.
        controller.pause();
        navController.navigate("details");
        controller.resume();
        // After disposal the listener is gone, so the navigation to settings must leave no
        // breadcrumb.
        view.disposeComposition();
        navController.navigate("settings");
        // On resume the listener is told the current screen again.
        assertEquals(Arrays.asList("screen_name: home", "screen_name: details"), screensSince(from));
    }
}
