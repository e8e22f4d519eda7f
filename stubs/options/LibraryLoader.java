// Stand-in for SoLoader's system loader delegate: hands on to System.loadLibrary.
package options;

public final class LibraryLoader {

  private LibraryLoader() {
  }

  public static boolean loadLibrary(String name) {
    System.loadLibrary(name);
    return true;
  }
}
