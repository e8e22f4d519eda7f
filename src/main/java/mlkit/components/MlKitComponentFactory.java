/*
 * Creates one of eleven component types for a Firebase component container, with the id given at
 * construction choosing which. Several branches first fetch dependencies from the container,
 * namely ComponentRegistry, ReferenceCleaner, Context, UserDeletionHandler and
 * TaskExecutorProvider, so the container must be able to supply them. Cases 3 and 7 take Providers
 * instead of instances, which defers creating the dependency. Case 4 also starts a background
 * thread that runs for as long as the process does.
 */
package mlkit.components;

import analytics2.ModuleConfigProvider;
import android.content.Context;
import app.tasks3.TaskRunnable;
import campaign.CampaignHandler;
import com.google.android.gms.internal.mlkit_common.zzss;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import di.components.ProviderHolder;
import di.components.ProviderRegistry;
import java.lang.ref.ReferenceQueue;
import java.util.Set;
import mlkit.base.BaseComponent;
import mlkit.internal.CleanupEntry;
import mlkit.internal.ComponentRegistry;
import mlkit.internal.DefaultMediaCodecFactory;
import mlkit.internal.ReferenceCleaner;
import mlkit.internal.Scheduler;
import mlkit.internal.TaskExecutor;
import mlkit.internal.TaskExecutorProvider;
import userdata.DeletionCoordinator;
import userdata.UserDeletionHandler;

public final class MlKitComponentFactory implements ComponentFactory {
    public final int id;

    public MlKitComponentFactory(int id) {
        this.id = id;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        int id = this.id;
        switch (id) {
            case 0:
                // static field read makes sure the class is loaded first
                Object baseLock = BaseComponent.LOCK;
                componentContainer.get(ComponentRegistry.class);
                return new BaseComponent();
            case 1:
                return new TaskExecutor();
            case 2:
                // setOf gathers every ProviderHolder registered in the container, and case 7 is
                // what creates ProviderHolder instances.
                return new ProviderRegistry(componentContainer.setOf(ProviderHolder.class));
            case 3:
                // Passes a Provider instead of an instance, so the TaskExecutor made by case 1 is
                // not created until the provider is first asked for it.
                return new TaskExecutorProvider(componentContainer.getProvider(TaskExecutor.class));
            case 4:
                ReferenceCleaner referenceCleaner = new ReferenceCleaner();
                // The CampaignHandler is built with argument 2 and goes only into the cleanup
                // entry below.
                CampaignHandler campaignHandler = new CampaignHandler(2);
                ReferenceQueue referenceQueue = referenceCleaner.referenceQueue;
                Set cleanables = referenceCleaner.cleanables;
                // The entry receives the cleaner's own queue and set, so the cleaner, the entry
                // and the thread started below share one queue and one set.
                cleanables.add(new CleanupEntry(referenceCleaner, referenceQueue, cleanables, campaignHandler));
                // The runnable gets the same queue and set, so the thread works on the state
                // registered above.
                TaskRunnable taskRunnable = new TaskRunnable(15, referenceQueue, cleanables);
                Thread thread = new Thread(taskRunnable, "MlKitCleaner");
                // Must come before start, which would otherwise make setDaemon throw
                // IllegalThreadStateException. As a daemon, the thread does not keep the process
                // alive.
                thread.setDaemon(true);
                thread.start();
                return referenceCleaner;
            case 5:
                componentContainer.get(ReferenceCleaner.class);
                return new DefaultMediaCodecFactory();
            case 6:
                ComponentRegistry componentRegistry = (ComponentRegistry) componentContainer.get(ComponentRegistry.class);
                zzss.zzb("common");
                return new ModuleConfigProvider();
            case 7:
                // Wraps a Provider of ModuleConfigProvider, the type case 6 creates, so the set
                // gathered in case 2 reaches it lazily.
                return new ProviderHolder(componentContainer.getProvider(ModuleConfigProvider.class));
            case 8:
                // static field read makes sure the class is loaded first
                Object schedulerLock = Scheduler.LOCK;
                // The container must supply an android Context, or the Scheduler cannot be built.
                return new Scheduler((Context) componentContainer.get(Context.class));
            case 9:
                return new UserDeletionHandler((ComponentRegistry) componentContainer.get(ComponentRegistry.class));
            default:
                // Needs the output of case 9 (UserDeletionHandler) and case 3
                // (TaskExecutorProvider), plus the ComponentRegistry.
                return new DeletionCoordinator((UserDeletionHandler) componentContainer.get(UserDeletionHandler.class), (TaskExecutorProvider) componentContainer.get(TaskExecutorProvider.class), (ComponentRegistry) componentContainer.get(ComponentRegistry.class));
        }
    }
}
