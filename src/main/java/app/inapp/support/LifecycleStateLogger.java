/*
 * Builds a lifecycle log line for a UserDeletionHandler from a CommandData event through
 * Function0.invoke(). Index 0 returns the onStateChange() prefix followed by the event's string
 * form. Every other index, negative ones included, builds an "operation not supported with param"
 * line from the event's name and a space character through StringUtils.appendCharAndBuild. Those
 * non-zero branches are identical, so indices 1 to 4 and the default give the same text.
 */
package app.inapp.support;

import app.appstate.CommandData;
import util.StringUtils;
import kotlin.jvm.functions.Function0;

public final class LifecycleStateLogger implements Function0 {
    // Selects which log message invoke() builds
    public final int index;
    public final UserDeletionHandler owner;
    /**
     * Read only in invoke(): index 0 uses its string form and every other index reads its name
     * field.
     */
    public final CommandData event;

    public LifecycleStateLogger(UserDeletionHandler owner, CommandData event, int index) {
        this.index = index;
        this.owner = owner;
        this.event = event;
    }

    @Override
    public final Object invoke() {
        final UserDeletionHandler owner = this.owner;
        final CommandData event = this.event;
        switch (index) {
            case 0:
                owner.getClass();
                // String concatenation turns a null event into "null" here rather than throwing,
                // unlike the other branches, which read event.name.
                return "InApp_10.1.0_GlobalInAppStateObserver onStateChange() : " + event;

            // The builder starts with the prefix, and appendCharAndBuild receives the event name
            // and ' '; a null event throws NullPointerException when name is read.
            case 1: {
                final String prefix = "InApp_10.1.0_GlobalInAppStateObserver onStateChange(): operation not supported with param ";
                StringBuilder binding = new StringBuilder(prefix);
                owner.getClass();
                return StringUtils.appendCharAndBuild(binding, event.name, ' ');
            }

            case 2: {
                final String prefix = "InApp_10.1.0_GlobalInAppStateObserver onStateChange(): operation not supported with param ";
                StringBuilder binding = new StringBuilder(prefix);
                owner.getClass();
                return StringUtils.appendCharAndBuild(binding, event.name, ' ');
            }

            case 3: {
                final String prefix = "InApp_10.1.0_GlobalInAppStateObserver onStateChange(): operation not supported with param ";
                StringBuilder binding = new StringBuilder(prefix);
                owner.getClass();
                return StringUtils.appendCharAndBuild(binding, event.name, ' ');
            }

            case 4: {
                final String prefix = "InApp_10.1.0_GlobalInAppStateObserver onStateChange(): operation not supported with param ";
                StringBuilder binding = new StringBuilder(prefix);
                owner.getClass();
                return StringUtils.appendCharAndBuild(binding, event.name, ' ');
            }

            default: {
                final String prefix = "InApp_10.1.0_GlobalInAppStateObserver onStateChange(): operation not supported with param ";
                StringBuilder binding = new StringBuilder(prefix);
                owner.getClass();
                return StringUtils.appendCharAndBuild(binding, event.name, ' ');
            }
        }
    }
}
