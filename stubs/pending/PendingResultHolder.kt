// Stand-in for another Flutter plugin's holder of a method result waiting to be answered.
package pending

import io.flutter.plugin.common.MethodChannel

class PendingResultHolder(var result: MethodChannel.Result?)
