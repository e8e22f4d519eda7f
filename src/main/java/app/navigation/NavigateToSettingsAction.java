/*
 * A RenderConfig built from a notification action type, whose toString puts
 * "NavigateToSettingsAction() " before the superclass's own text.
 */
package app.navigation;

import ui.action.RenderConfig;

import app.messaging.action.NotificationActionType;

public final class NavigateToSettingsAction extends RenderConfig {

    @Override
    public final String toString() {
        return "NavigateToSettingsAction() " + super.toString();
    }

    public NavigateToSettingsAction(NotificationActionType notificationActionType) {
        super(notificationActionType);
    }
}
