// Stand-in for the app-events SDK's store of parsed event rules.
package rules;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RulesStore {

    private static final List<Object> rules = new CopyOnWriteArrayList<>();

    public static List<Object> getRules() {
        return rules;
    }
}
