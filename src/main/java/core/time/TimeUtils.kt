package core.time

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Current time and ISO-8601 dates. Dates are written in GMT with milliseconds, for example
 * 2024-01-31T18:05:09.123Z.
 */
object TimeUtils {

    private const val ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    @JvmStatic
    fun currentSeconds(): Long = System.currentTimeMillis() / 1000

    /** The current time as an ISO-8601 date in GMT. */
    @JvmStatic
    fun currentGmtTime(): String = formatDate(Date())

    @JvmStatic
    fun formatDate(date: Date): String = isoFormat().format(date)

    /** Throws ParseException when the text is not an ISO-8601 date. */
    @JvmStatic
    fun parseIsoDate(isoDate: String): Date = isoFormat().parse(isoDate)!!

    /** Milliseconds of an ISO-8601 date. */
    @JvmStatic
    fun toMillis(isoDate: String): Long = parseIsoDate(isoDate).time

    /** Seconds since the epoch of an ISO-8601 date. */
    @JvmStatic
    fun String.toEpochSeconds(): Long = toMillis(this) / 1000

    @JvmStatic
    fun isIsoDate(value: String): Boolean {
        if (value.isBlank()) return false
        return try {
            parseIsoDate(value)
            true
        } catch (t: Throwable) {
            false
        }
    }

    // SimpleDateFormat is not thread-safe, so each call gets its own.
    private fun isoFormat(): SimpleDateFormat = SimpleDateFormat(ISO_FORMAT, Locale.ENGLISH).apply {
        timeZone = TimeZone.getTimeZone("GMT")
        isLenient = false
    }
}
