// Stand-in for the context of an unidentified event processor: the instance whose logger reports its failures.
package workmodels

class HandlerContext(val sdkInstance: Any?)
