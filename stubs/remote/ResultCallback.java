// Stand-in for the Play services callback binder that completes a task with the status returned.
package remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import com.google.android.gms.tasks.TaskCompletionSource;

public class ResultCallback extends Binder implements IInterface {

  public final int kind;

  public final TaskCompletionSource<Object> completionSource;

  public ResultCallback(int kind, TaskCompletionSource<Object> completionSource) {
    this.kind = kind;
    this.completionSource = completionSource;
  }

  @Override
  public IBinder asBinder() {
    return this;
  }
}
