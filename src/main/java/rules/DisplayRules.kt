package rules

/**
 * Where a self-handled campaign may show: a screen name, context tags and screen names. The
 * payload names them screenName, contexts and screenNames.
 */
class DisplayRules(val screenName: String?, val contextTags: Set<String>?, val myScreens: Set<String>?) {

    override fun toString(): String {
        return "DisplayRules(screenName=$screenName, contextTags=$contextTags, myScreens=$myScreens)"
    }
}
