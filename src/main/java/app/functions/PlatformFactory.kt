/*
 * Provides one stateless object that serves as clock, cipher factory, SQLite open-helper factory,
 * barcode writer and size reader, along with parsing helpers for data points, unique ids and class
 * paths. Every helper reports failures through the companion log function. That function passes a
 * message to each registered printer that accepts the level. Bundles are flattened into a byte
 * array through a Parcel.
 */
package app.functions

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.messaging.InAppMessageManager
import com.google.zxing.BarcodeFormat
import barcode.BarcodeWriter
import barcode.linear.CodabarWriter
import barcode.linear.CodeWriter
import barcode.linear.EanWriter
import barcode.linear.UpcAWriter
import barcode.matrix.MatrixWriter
import barcode.pdf.Pdf417Writer
import clock.TimeProvider
import com.google.crypto.tink.subtle.EngineWrapper
import common.collect.BundleCollection
import core.logger.Logger
import core.model.UserAttribute
import features.FeatureName
import com.google.zxing.common.BitMatrix
import platform.SettingValue
import serialization.BundleConverter
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.ArrayList
import java.util.EnumMap
import java.util.regex.Pattern
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import org.json.JSONArray
import org.json.JSONObject

/**
 * Shared implementation of the clock, cipher, database helper and barcode factories,
 * plus logging and data point helpers.
 */
internal class PlatformFactory() : TimeProvider, EngineWrapper<Any>, SupportSQLiteOpenHelper.Factory, BarcodeWriter, SettingValue {

    /**
     * The variant is ignored, so every instance behaves the same.
     */
    constructor(variant: Int) : this()

    companion object {

        // The message and log-data lambdas run only for printers whose isLoggable accepts the
        // level, once per such printer; anything they or the printers throw is swallowed. The
        // default level is 5.
        @JvmStatic
        fun log(
            level: Int = 5,
            throwable: Throwable? = null,
            logData: () -> List<Any?> = { emptyList() },
            message: () -> String
        ) {
            val logPrinters = Logger.registry.value.logPrinters
            try {
                if (logPrinters.isEmpty()) return

                logPrinters.forEach {
                    if (it.isLoggable(level)) {
                        it.log(level, "MoEngage", "", message(), logData(), throwable)
                    }
                }
            } catch (ignored: Throwable) {
                /* no-op */
            }
        }

        /**
         * The call with a default mask, as compiled callers make it: bit 0 leaves the level at its
         * default, bit 1 the throwable, bit 2 the log data.
         */
        @JvmStatic
        fun log(level: Int, throwable: Throwable?, logData: (() -> List<Any?>)?, message: () -> Any?, mask: Int) = log(
            if (mask and 1 != 0) 5 else level,
            if (mask and 2 != 0) null else throwable,
            if (mask and 4 != 0 || logData == null) ({ emptyList() }) else logData
        ) { message().toString() }

        // Only arrays and JSONArray values can count as empty; a string, a collection or null
        // always yields false, so an empty string is not empty here.
        @JvmStatic
        fun isEmptyValue(attribute: UserAttribute): Boolean {
            val value = attribute.value
            return when (value) {
                is Array<*> -> value.isEmpty()
                is IntArray -> value.isEmpty()
                is FloatArray -> value.isEmpty()
                is DoubleArray -> value.isEmpty()
                is ShortArray -> value.isEmpty()
                is LongArray -> value.isEmpty()
                is JSONArray -> value.length() == 0
                else -> false
            }
        }

        // Converts each bundle with a BundleConverter, stores the list under "c" and the timestamp
        // under "d", then writes the parent bundle to a Parcel.
        @JvmStatic
        fun marshallBundles(timestamp: Long, bundles: BundleCollection): ByteArray {
            val converter = BundleConverter(4)
            val bundleParcels = ArrayList<Bundle>(bundles.size)
            bundles.forEach {
                val bundleParcel = converter.apply(it) as Bundle
                bundleParcels.add(bundleParcel)
            }
            val parentBundle = Bundle()
            parentBundle.putParcelableArrayList("c", bundleParcels)
            parentBundle.putLong("d", timestamp)
            val parcel = Parcel.obtain()
            parcel.writeBundle(parentBundle)
            // The bytes are taken before recycle, because recycle hands the Parcel back for reuse.
            val marshalledField = parcel.marshall()
            parcel.recycle()
            return marshalledField
        }
    }

    fun isDataPointAllowed(dataPointString: String): Boolean {
        return try {
            val dataPoint = JSONObject(dataPointString)
            // A data point is allowed when it lacks "N_I_E" or holds 0 there; for example,
            // {"N_I_E":1} gives false. Malformed JSON or a non-integer value is logged and gives
            // true.
            !dataPoint.has("N_I_E") || dataPoint.getInt("N_I_E") == 0
        } catch (throwable: Throwable) {
            log(1, throwable) { "isDataPointAllowed() : " }
            return true
        }
    }

    /**
     * Rejects blank ids and any id that a regex matches in full, since Pattern.matches anchors
     * both ends; for example, "test.*" rejects "test123". The return inside forEach leaves the
     * whole function. An invalid regex is logged and yields true, but only patterns checked before
     * it have been tried.
     */
    fun isValidUniqueId(trackedUniqueId: String, uniqueIdRegexList: Set<String>): Boolean {
        if (trackedUniqueId.isBlank()) {
            log(2) { "isValidUniqueId() : tracked unique id is blank" }
            return false
        }
        try {
            uniqueIdRegexList.forEach { regex ->
                if (Pattern.matches(regex, trackedUniqueId)) {
                    return false
                }
            }
        } catch (throwable: Throwable) {
            log(1, throwable) { "isValidUniqueId() : " }
        }
        return true
    }

    /**
     * Loads each class without running static initializers, because the second argument is false.
     * The first missing class gives false; an empty array gives true.
     */
    fun isClassPathAvailable(classPaths: Array<String>): Boolean {
        try {
            for (classPath in classPaths) {
                Class.forName(classPath, false, javaClass.classLoader)
            }
            return true
        } catch (throwable: Throwable) {
            log(1) { "isClassPathAvailable() : ${classPaths.contentToString()} not present." }
            return false
        }
    }

    override fun getCurrentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getInstance(transformation: String, provider: Provider?): Any {
        // A null provider falls back to the default provider lookup for the transformation.
        return provider?.let { Cipher.getInstance(transformation, it) } ?: Cipher.getInstance(transformation)
    }

    /**
     * Any argument that is not a FeatureName throws a ClassCastException.
     */
    override fun getSize(o: Any?): Int {
        return (o as FeatureName).size()
    }

    /**
     * Picks a writer per format and hands it the same value, format and hints. Formats not listed,
     * such as MAXICODE, throw before any writer is built.
     */
    override fun encodeBarcode(value: String, format: BarcodeFormat, hints: EnumMap<*, *>?): BitMatrix {
        val writer = when (format) {
            BarcodeFormat.QR_CODE -> MatrixWriter(1)
            BarcodeFormat.CODABAR -> CodabarWriter(13)
            BarcodeFormat.CODE_128 -> CodeWriter(1)
            BarcodeFormat.AZTEC -> MatrixWriter(11)
            BarcodeFormat.DATA_MATRIX -> InAppMessageManager()
            BarcodeFormat.EAN_8 -> EanWriter(1)
            BarcodeFormat.EAN_13 -> EanWriter(0)
            BarcodeFormat.CODE_39 -> CodeWriter(2)
            BarcodeFormat.CODE_93 -> CodeWriter(3)
            BarcodeFormat.UPC_A -> UpcAWriter()
            BarcodeFormat.PDF_417 -> Pdf417Writer()
            BarcodeFormat.UPC_E -> EanWriter(2)
            BarcodeFormat.ITF -> CodeWriter(0)
            else -> throw IllegalArgumentException("No encoder available for format $format")
        }
        return writer.encodeBarcode(value, format, hints)
    }

    /**
     * Copies the configuration field by field into a new one for the framework factory; context,
     * name and callback must be non-null, or the casts throw.
     */
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        return FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration(
            configuration.context as Context,
            configuration.name as String,
            configuration.callback as SupportSQLiteOpenHelper.Callback,
            configuration.useNoBackupDirectory,
            configuration.allowDataLossOnRecovery
        ))
    }
}
