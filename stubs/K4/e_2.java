// Stand-in for the Facebook SDK's obfuscated app-event helper: the set of event names that passed validation.
package K4;

import java.util.HashSet;

public final class e_2 {
    public static final HashSet<String> f = new HashSet<>();
}
