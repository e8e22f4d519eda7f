/*
 * Adapts a DispatchFunction to a lifecycle Observer: onChanged passes each value straight to its
 * invoke.
 */
package app.data;

import androidx.lifecycle.Observer;

public final class FunctionObserverAdapter implements Observer {
    public final DispatchFunction callback;

    public FunctionObserverAdapter(DispatchFunction dispatchFunction) {
        this.callback = dispatchFunction;
    }

    @Override
    public final void onChanged(Object obj) {
        this.callback.invoke(obj);
    }
}
