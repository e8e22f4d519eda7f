// Stand-in for the native loader's delegate interface.
package nativeloader;

public interface NativeLoader {

  boolean loadLibrary(String name);
}
