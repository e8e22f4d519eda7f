// Stand-in for the HMS task library's success listener.
package listener;

public interface OnSuccessListener2 {

  void onSuccess(Object value);
}
