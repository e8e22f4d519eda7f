/*
 * Returns, through Function0.invoke(), a fixed log prefix that names the lifecycle step a
 * UserDeletionHandler is processing, picked by the index set at construction. Indices 0 to 5 cover
 * activity stop, activity destroy, app background, a bare onStateChange() prefix, activity create
 * and activity start. Any other index falls through to activity resume.
 */
package app.inapp.support;

import kotlin.jvm.functions.Function0;

public final class LifecycleMessageSupplier implements Function0 {
    // Selects which log message invoke() returns
    public final int index;
    public final UserDeletionHandler owner;

    public LifecycleMessageSupplier(UserDeletionHandler owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        final String prefix;
        final UserDeletionHandler owner = this.owner;
        // owner is dereferenced in every branch, so a null owner throws NullPointerException
        // before any text is returned; every prefix ends with a space.
        switch (index) {
            case 0:
                owner.getClass();
                prefix = "InApp_10.1.0_GlobalInAppStateObserver onStateChange(): processing activity stop ";
                break;

            case 1:
                owner.getClass();
                prefix = "InApp_10.1.0_GlobalInAppStateObserver onStateChange(): processing activity destroy ";
                break;

            case 2:
                owner.getClass();
                prefix = "InApp_10.1.0_GlobalInAppStateObserver onStateChange(): processing app background ";
                break;

            case 3:
                owner.getClass();
                prefix = "InApp_10.1.0_GlobalInAppStateObserver onStateChange() : ";
                break;

            case 4:
                owner.getClass();
                prefix = "InApp_10.1.0_GlobalInAppStateObserver onStateChange(): processing activity create ";
                break;

            case 5:
                owner.getClass();
                prefix = "InApp_10.1.0_GlobalInAppStateObserver onStateChange(): processing activity start ";
                break;

            // Example: index 6 and index -1 both land here and return the activity resume text.
            default:
                owner.getClass();
                prefix = "InApp_10.1.0_GlobalInAppStateObserver onStateChange(): processing activity resume ";
                break;
        }
        return prefix;
    }
}
