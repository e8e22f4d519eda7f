package results

import io.flutter.plugin.common.MethodChannel

/**
 * A Flutter call waiting for its answer: the result to reply to once the outcome is known.
 */
class ResultHolder(val result: MethodChannel.Result)
