// Stand-in for the app-events SDK's integrity switches.
package sampling;

public class IntegrityFlags {

    public static boolean enabled;

    public static boolean sampleEnabled;
}
