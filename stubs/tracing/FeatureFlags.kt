// Stand-in for WorkManager's tracer: whether tracing is on, and the section label cut to the length Android takes.
package tracing

object FeatureFlags {

    @JvmStatic
    fun isTraceEnabled(): Boolean = androidx.tracing.Trace.isEnabled()

    @JvmStatic
    fun traceSectionName(label: String): String = if (label.length <= 127) label else label.substring(0, 127)
}
