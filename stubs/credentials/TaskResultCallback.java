// Stand-in for the Play services FIDO callback that completes a task with the result.
package credentials;

import com.google.android.gms.tasks.TaskCompletionSource;

public class TaskResultCallback {

  public final TaskCompletionSource<Object> completionSource;

  public TaskResultCallback(TaskCompletionSource<Object> completionSource) {
    this.completionSource = completionSource;
  }
}
