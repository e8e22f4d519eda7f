package app.functions;

import notification.NotificationHandler;
import tasks.TaskRunner;

public abstract class DeferredInstances {
    /**
     * Fields initialize in order: first, second, then the static block.
     */
    public static final NotificationHandler firstInstance = TaskRunner.create(new InstanceProvider(1));
    public static final NotificationHandler secondInstance = TaskRunner.create(new InstanceProvider(2));

    static {
        // Runs during class initialization after both fields; its result is not kept.
        TaskRunner.create(new InstanceProvider(3));
    }
}
