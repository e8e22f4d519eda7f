// Stand-in for the app-events SDK's event rules parser; rules are not kept here.
package parsing;

import org.json.JSONObject;

public class RuleParser {

    public static void parse(JSONObject rules) {
    }
}
