/*
 * Serves as one bridge object behind several unrelated interfaces, and each method works alone
 * with no shared state. The methods reset and clear a stored remote configuration, evaluate
 * numeric attribute filters, close resources quietly and read the first line of a cached stream.
 * They also point media readers at an asset file descriptor and re-unpack native library sources
 * after a link error. The companion object holds one nullable instance slot that callers can set
 * and read.
 */
package app.bridge

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.net.Uri
import app.callbacks.DispatchLambda
import app.filter.DoubleArrayEvaluatorMessage
import app.filter.FilterMatcher
import app.init.InitCallback
import app.wrapper.StorageWrapper
import cache.MemoryCache
import com.facebook.soloader.ApkSoSource
import com.facebook.soloader.SoLoaderULError
import com.facebook.soloader.SoSource
import com.facebook.soloader.UnpackingSoSource
import com.facebook.soloader.v_2
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import condition.model.AttributeFilter
import condition.model.ConditionOperator
import condition.model.LogicalOperator
import core.model.SdkInstance
import logging.Logger2
import factory.CoreFactory
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import db.EventBatch
import playback.ImageConstants
import recovery.SoLoaderRecovery
import storage.LocalStore
import support.KeyUtils
import support.ResourceCloser
import tasks.TaskRunner
import util.Closeables
import util.SourceReader
import video.MediaSourceSetter
import work.WorkConstants
import java.io.BufferedReader
import java.io.Closeable
import java.io.IOException
import java.io.InputStreamReader

class SdkBridge() :
    FilterMatcher,
    WorkConstants,
    ResourceCloser,
    SourceReader,
    SoLoaderRecovery,
    MediaSourceSetter {

    // The argument is ignored.
    @Suppress("UNUSED_PARAMETER")
    constructor(i: Int) : this()

    // Drops the stored remote configuration.
    fun initRemoteConfig(context: Context, sdk: SdkInstance) {
        // Logs first, then works on a repository built fresh from the context and SDK instance, so
        // every following call acts on that one object.
        Logger2.log(sdk.logger, 0, null, null, InitCallback(this, 5), 7)
        val repository = CoreFactory.create(context, sdk)
        // The service calls run in this order before the repository is started again: reset the
        // cache, clear local state, stop sync, then stop timers.
        repository.services.resetCache()
        repository.services.clearLocalState()
        repository.services.stopSync()
        repository.services.stopTimers()
        repository.start()
        repository.setStartDelay(0L)
        // Both casts throw ClassCastException unless the storage is a StorageWrapper whose
        // localStore is a LocalStore.
        val store = (repository.services.storage as StorageWrapper).localStore as LocalStore
        // The key is deleted from the key-value store and from preferences, so neither storage
        // layer keeps a copy.
        store.keyValueStore.delete("remote_configuration")
        store.preference.removeKey("remote_configuration")
        // After the repository is disabled, both timeout setters are called, the second with zero,
        // and then the event batch is flushed.
        repository.setEnabled(false)
        repository.setTimeout()
        repository.setTimeout(0L)
        (repository.services.batch as EventBatch).flush()
    }

    /**
     * Returns whether the tracked attribute values, read as a JSON array of numbers, satisfy the
     * filter's operator under ANY_OF or ALL_OF semantics.
     */
    override fun matches(
        campaignAttributeFilter: AttributeFilter,
        trackedEventAttributes: JsonElement,
    ): Boolean {
        val pendingTasks = TaskRunner.pending
        // Hands a task to TaskRunner before any evaluation; the result does not depend on it.
        TaskRunner.execute(DispatchLambda(11, this, trackedEventAttributes))
        val filterValue = campaignAttributeFilter.value
        val filterOperator = campaignAttributeFilter.operator
        // With no filter value, only the EXISTS operator passes, and it falls through to the final
        // return true.
        if (filterValue == null) {
            val pendingTasks = TaskRunner.pending
            TaskRunner.execute(DoubleArrayEvaluatorMessage(this, 0))
            if (filterOperator != ConditionOperator.EXISTS) return false
        } else {
            // jsonArray and double throw if the attributes are not an array or an element is not
            // numeric; no exception is caught here.
            val attributeList = trackedEventAttributes.jsonArray
            val list =
                ArrayList<Double>(attributeList.size)
            for (element in attributeList) {
                val value = element.jsonPrimitive
                list.add(value.double)
            }
            // An empty attribute array never matches, whatever the operator.
            if (list.isEmpty()) {
                val pendingTasks = TaskRunner.pending
                TaskRunner.execute(DoubleArrayEvaluatorMessage(this, 1))
                return false
            }
            // A negated filter always uses ANY_OF; otherwise arrayFilterType applies, and ANY_OF
            // is the default when it is null.
            val logicalOperator =
                if (campaignAttributeFilter.negate) LogicalOperator.ANY_OF else campaignAttributeFilter.arrayFilterType
                    ?: LogicalOperator.ANY_OF
            // Dispatch on the operator's ordinal.
            val opIndex = filterOperator.ordinal
            // Each branch loops once over the values. ALL_OF stops with false at the first miss,
            // and ANY_OF stops with true at the first hit. Any other logical operator never
            // returns early and ends false.
            return when (opIndex) {
                // Ordinal 0 tests equality. For values [3.0, 5.0] and filter 5.0, ALL_OF fails at
                // 3.0, while ANY_OF reaches 5.0 and returns true.
                0 -> {
                    val doubleValue = filterValue.jsonPrimitive.double
                    val iterator = list.iterator()
                    while (iterator.hasNext()) {
                        val numericValue = iterator.next() as Double
                        when (logicalOperator) {
                            LogicalOperator.ALL_OF -> {
                                if (numericValue != doubleValue) return false
                            }

                            LogicalOperator.ANY_OF -> {
                                if (numericValue == doubleValue) return true
                            }

                            else -> {}
                        }
                    }
                    // The loop finished without an early return: under ALL_OF every value passed;
                    // under ANY_OF none matched.
                    if (logicalOperator == LogicalOperator.ALL_OF) true else false
                }

                // Ordinal 1 passes values strictly below the filter value; equal values fail.
                1 -> {
                    val doubleValue = filterValue.jsonPrimitive.double
                    val iterator = list.iterator()
                    while (iterator.hasNext()) {
                        val numericValue = iterator.next() as Double
                        when (logicalOperator) {
                            LogicalOperator.ALL_OF -> {
                                if (!(numericValue < doubleValue)) return false
                            }

                            LogicalOperator.ANY_OF -> {
                                if (numericValue < doubleValue) return true
                            }

                            else -> {}
                        }
                    }
                    if (logicalOperator == LogicalOperator.ALL_OF) true else false
                }

                // Ordinal 2 passes values strictly above the filter value.
                2 -> {
                    val doubleValue = filterValue.jsonPrimitive.double
                    val iterator = list.iterator()
                    while (iterator.hasNext()) {
                        val numericValue = iterator.next() as Double
                        when (logicalOperator) {
                            LogicalOperator.ALL_OF -> {
                                if (!(numericValue > doubleValue)) return false
                            }

                            LogicalOperator.ANY_OF -> {
                                if (numericValue > doubleValue) return true
                            }

                            else -> {}
                        }
                    }
                    if (logicalOperator == LogicalOperator.ALL_OF) true else false
                }

                // Ordinal 3 is an inclusive range from value to value1 and needs both bounds. If
                // value is greater than value1, the range is empty: with 10 and 2 no element is
                // ever in 10..2.
                3 -> {
                    val value1 = campaignAttributeFilter.value1
                    if (value1 == null) {
                        val pendingTasks = TaskRunner.pending
                        TaskRunner.execute(DoubleArrayEvaluatorMessage(this, 2))
                        return false
                    }
                    val firstBound = filterValue.jsonPrimitive.double
                    val secondBound = value1.jsonPrimitive.double
                    val iterator = list.iterator()
                    while (iterator.hasNext()) {
                        val numericValue = iterator.next() as Double
                        when (logicalOperator) {
                            LogicalOperator.ALL_OF -> {
                                numericValue in firstBound..secondBound || return false
                            }

                            LogicalOperator.ANY_OF -> {
                                if (numericValue in firstBound..secondBound)
                                    return true
                            }

                            else -> {}
                        }
                    }
                    if (logicalOperator == LogicalOperator.ALL_OF) true else false
                }

                // Ordinal 4 tests membership: the filter value must itself be a numeric JSON
                // array, and each attribute value is looked up in it.
                4 -> {
                    val expectedList = filterValue.jsonArray
                    val expectedValues =
                        ArrayList<Double>(expectedList.size)
                    for (element in expectedList) {
                        val value = element.jsonPrimitive
                        expectedValues.add(value.double)
                    }
                    val iterator = list.iterator()
                    while (iterator.hasNext()) {
                        val contains = expectedValues.contains((iterator.next() as Double))
                        if (contains) {
                            if (logicalOperator == LogicalOperator.ANY_OF) return true
                        } else if (!contains && logicalOperator == LogicalOperator.ALL_OF) {
                            return false
                        }
                    }
                    if (logicalOperator == LogicalOperator.ALL_OF) true else false
                }

                else -> {
                    val pendingTasks = TaskRunner.pending
                    TaskRunner.execute(DoubleArrayEvaluatorMessage(this, 3))
                    return false
                }
            }
        }
        // Reached only when the filter value is null and the operator is EXISTS.
        return true
    }

    override fun closeQuietly(o: Any?) {
        try {
            // A non-Closeable argument throws ClassCastException, which is not caught; only
            // IOException is swallowed.
            Closeables.close(o as Closeable?)
        } catch (e: IOException) {
            // Failures while closing are ignored.
        }
    }

    /**
     * Reads only up to the first line terminator; readLine returns null on an empty stream, and
     * that null is passed on to wrapLine.
     */
    override fun readFirstLine(uri: Uri, input: MemoryCache): Any? =
        ImageConstants.wrapLine(BufferedReader(InputStreamReader(input)).readLine())

    override fun get(): Any = false

    override fun setExtractorSource(extractor: MediaExtractor, o: Any?) {
        // The argument must be an AssetFileDescriptor; passing its start offset and length limits
        // reading to that slice of the underlying file.
        val descriptor = o as AssetFileDescriptor
        extractor.setDataSource(
            descriptor.fileDescriptor,
            descriptor.startOffset,
            descriptor.length,
        )
    }

    override fun setRetrieverSource(retriever: MediaMetadataRetriever, o: Any?) {
        val descriptor = o as AssetFileDescriptor
        retriever.setDataSource(
            descriptor.fileDescriptor,
            descriptor.startOffset,
            descriptor.length,
        )
    }

    override fun reunpackSoSources(e: UnsatisfiedLinkError, sources: Array<SoSource>): Boolean {
        // Only SoLoaderULError instances that are not v_2 trigger re-unpacking; any other link
        // error returns false at once.
        if (e is SoLoaderULError && e !is v_2) {
            val libraryName = e.soName
            KeyUtils.logMessage(
                StringBuilder("Reunpacking NonApk UnpackingSoSources due to ").append(e),
                if (libraryName == null) "" else ", retrying for specific library $libraryName",
                "SoLoader",
            )
            for (source in sources) {
                // APK-backed sources are skipped; each other unpacking source is prepared again
                // with flag 2.
                if (source is UnpackingSoSource && source !is ApkSoSource) {
                    try {
                        LogInstrumentation.e("SoLoader", "Runpacking ${source.name}")
                        source.prepare(2)
                    } catch (unpackError: Exception) {
                        LogInstrumentation.e(
                            "SoLoader",
                            "Encountered an exception while reunpacking ${source.name} " +
                                "for library $libraryName: ",
                            unpackError,
                        )
                        // The first failure stops the loop, so later sources are not re-unpacked.
                        return false
                    }
                }
            }
            // True when every qualifying source was re-prepared, including when none qualified.
            return true
        }
        return false
    }

    companion object {
        @JvmField
        var instance: SdkBridge? = null
    }
}
