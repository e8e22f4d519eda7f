// Stand-in for the app-events SDK's task that StartupTask 1 starts; it does nothing here.
package app.push;

public class AdbUtils {

    public static void start() {
    }
}
