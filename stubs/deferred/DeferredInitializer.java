// Stand-in for Play services' DeferredLifecycleHelper: the delegate, the steps queued for it and
// the state saved before it existed.
package deferred;

import android.os.Bundle;
import com.google.android.gms.dynamic.LifecycleDelegate;
import deferredtask.PendingAction;
import java.util.LinkedList;

public class DeferredInitializer {

  public LifecycleDelegate delegate;

  public LinkedList<PendingAction> pendingActions;

  public Bundle savedState;
}
