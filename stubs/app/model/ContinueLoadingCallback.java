// Stand-in for media3's SequenceableLoader.Callback: a loader asks to be allowed to load more.
package app.model;

public interface ContinueLoadingCallback<T> {

  void onContinueLoadingRequested(T source);
}
