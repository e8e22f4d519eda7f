// Stand-in for the app-events SDK's event rules loader and its enabled flag.
package rules;

public class RulesLoader {

    public static final RulesLoader instance = new RulesLoader();

    public static boolean enabled;
}
