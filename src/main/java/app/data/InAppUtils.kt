/*
 * Holds static helpers, exposed to Java through @JvmStatic. They cover JSON builders for in-app
 * campaign events, conversion of a CameraImage to a Bitmap, icon property readers that switch
 * between IconApi28 and reflection by SDK level, byte-pattern and bounds checks, and a lazily
 * created main-thread Handler. On the JSON path, buildInAppPayload or toActionJson calls
 * campaignToJson and nests its result under the "data" key, next to the serialized accountMeta.
 * The companion keeps two mutable fields: cachedMainHandler, which getMainHandler fills once, and
 * the public defaultRatio. The abstract members, covering input filters, enabled state, all-caps,
 * transformation wrapping and byte writing, are left to subclasses.
 */
package app.data

import ui.action.CustomAction
import ui.action.NavigationAction
import ui.action.RenderConfig
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.method.TransformationMethod
import android.util.Log
import androidx.camera.core.ImageProcessingUtil
import androidx.health.platform.client.proto.z_2
import app.model.AccountMeta
import app.push.AppUtils
import cache.MemoryCache
import camera.CameraImage
import app.model.CampaignData as CardTemplate
import healthdata.DataTypeMappings
import icons.IconApi28
import inapp.CampaignContext
import inapp.InAppData
import campaigndata.RequestHolder
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.lang.reflect.InvocationTargetException
import java.nio.charset.Charset
import kotlin.reflect.KClass
import logging.Logger2 as Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import androidx.core.os.HandlerCompat
import app.messaging.action.NotificationActionType as ActionType
import util.Preconditions

abstract class InAppUtils {
    companion object {
        /**
         * Volatile, so that a Handler stored inside the lock in getMainHandler is seen by threads
         * that read this field on the unlocked fast path. It stays null until the first call.
         */
        @JvmField
        @Volatile
        var cachedMainHandler: Handler? = null

        @JvmField
        var defaultRatio = 0.3f

        /**
         * Returns an object with accountMeta and data keys. With a null campaign, data is an empty
         * object. Otherwise data is the campaignToJson output plus platform and a selfHandled
         * block holding the payload, dismiss interval and display rules. Throws ClassCastException
         * if campaign.campaignData is not a CardTemplate.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun buildInAppPayload(
            accountMeta: AccountMeta,
            campaign: RequestHolder?,
        ): JSONObject {
            val payload =
                JSONObject().apply {
                    put(KEY_ACCOUNT_META, AppUtils.accountMetaToJson(accountMeta))
                }
            if (campaign != null) {
                val data =
                    campaignToJson(campaign.campaignData as CardTemplate).apply {
                        put(KEY_PLATFORM, "android")
                        val selfHandledCfg = JSONObject()
                        val inAppData = campaign.inAppData
                        selfHandledCfg.put(KEY_PROPERTY, inAppData.payload)
                        selfHandledCfg.put(KEY_DISMISS_INTERVAL, inAppData.dismissInterval)
                        val displayRules = JSONObject()
                        val inAppDisplayRule = inAppData.displayRule
                        // org.json drops a key whose value is null, so a missing screen name is
                        // written as JSONObject.NULL and the screenName key stays present.
                        displayRules.put(KEY_SCREEN_NAME, inAppDisplayRule.screenName ?: JSONObject.NULL)
                        val contextTags = inAppDisplayRule.contextTags
                        // A null tag list becomes an empty array, as does a null screen list at
                        // the next step, so readers always find arrays under contexts and
                        // screenNames.
                        displayRules.put(
                            KEY_CONTEXTS,
                            if (contextTags == null) {
                                JSONArray()
                            } else {
                                JSONArray().also { array -> for (c in contextTags) array.put(c) }
                            },
                        )
                        val myScreens = inAppDisplayRule.myScreens
                        displayRules.put(
                            KEY_SCREENS,
                            if (myScreens == null) {
                                JSONArray()
                            } else {
                                JSONArray().also { array -> for (m in myScreens) array.put(m) }
                            },
                        )
                        selfHandledCfg.put(KEY_DISPLAY_RULE, displayRules)
                        put(KEY_SELF_HANDLED, selfHandledCfg)
                    }
                payload.put(KEY_PAYLOAD, data)
            } else {
                payload.put(KEY_PAYLOAD, JSONObject())
            }
            return payload
        }

        /**
         * Builds the same accountMeta/data envelope as buildInAppPayload, but describes an action
         * instead of display rules. renderConfig.type picks the branch, and renderConfig is then
         * cast to the matching subclass, so a type that disagrees with the object's class throws
         * ClassCastException.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun toActionJson(data: InAppData): JSONObject {
            return JSONObject().apply {
                put(KEY_ACCOUNT_META, AppUtils.accountMetaToJson(data.accountMeta))
                put(
                    KEY_PAYLOAD,
                    campaignToJson(
                        data.campaignData as CardTemplate,
                    ).apply {
                        put(KEY_PLATFORM, "android")
                        val renderConfig = data.renderConfig as RenderConfig
                        when (renderConfig.type) {
                            ActionType.NAVIGATE -> {
                                put(KEY_ACTION_TYPE, "navigation")
                                with(renderConfig as NavigationAction) {
                                    // The navigation type is stored in lower case from its
                                    // toString, so a value printing as SCREEN becomes "screen".
                                    // The key-value map is converted by AppUtils.mapToJson.
                                    put(
                                        KEY_NAVIGATION,
                                        JSONObject()
                                            .put(KEY_NAVIGATION_TYPE, navigationType.toString().lowercase())
                                            .put(KEY_VALUE, navigationUrl)
                                            .put(KEY_KV_PAIR, AppUtils.mapToJson(keyValuePairs as Map<String?, Any?>?)),
                                    )
                                }
                            }
                            ActionType.CUSTOM_ACTION -> {
                                put(KEY_ACTION_TYPE, "customAction")
                                with(renderConfig as CustomAction) {
                                    put(
                                        KEY_CUSTOM_ACTION,
                                        JSONObject()
                                            .put(KEY_KV_PAIR, AppUtils.mapToJson(kvPair as Map<String?, Any?>?)),
                                    )
                                }
                            }
                            else -> {
                                // Any other action type only logs. The object is still returned,
                                // but without actionType or any action details.
                                Logger.print(message = { "Invalid action type, InAppData: $data" })
                            }
                        }
                    },
                )
            }
        }

        /**
         * Looks up the name registered for prop in DataTypeMappings.typeNames and hands it to the
         * builder. A class with no entry throws UnsupportedOperationException.
         */
        @JvmStatic
        fun toProtoDataType(prop: KClass<*>): z_2 {
            val builder = z_2.t()
            val name = DataTypeMappings.typeNames[prop] as String?
                ?: throw UnsupportedOperationException("Not supported yet: $prop")
            builder.c()
            z_2.q(builder.b as z_2, name)
            return builder.a() as z_2
        }

        /**
         * Writes the campaign name, id and context payload. org.json removes a key whose value is
         * null, so a null name or id is simply absent. The cast throws if campaignContext is not a
         * CampaignContext.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun campaignToJson(campaignData: CardTemplate): JSONObject {
            return JSONObject()
                .put(KEY_CAMPAIGN_NAME, campaignData.campaignName as String?)
                .put(KEY_CAMPAIGN_ID, campaignData.campaignId as String?)
                .put(KEY_CAMPAIGN_CONTEXT, (campaignData.campaignContext as CampaignContext).payload)
        }

        /**
         * Forwards to memoryCache.execute with a lambda that passes its argument straight to
         * function and returns whatever function returns.
         */
        @JvmStatic
        suspend fun executeBlock(
            memoryCache: MemoryCache,
            function: suspend (Any?) -> Any?,
        ): Any? = memoryCache.execute { function(it) }

        /**
         * Returns the count from start to end, floored at zero and capped at limit. For example,
         * start 10, end 25, limit 8 gives min(15, 8) = 8, while start 30, end 25 gives max(0, -5)
         * = 0.
         */
        @JvmStatic
        fun clampRemaining(start: Int, limit: Int, end: Int): Int {
            return Math.min(Math.max(0, end - start), limit)
        }

        /**
         * String.toByteArray(Charset) replaces characters ASCII cannot represent with the
         * charset's replacement byte instead of throwing.
         */
        @JvmStatic
        fun toAsciiBytes(value: String): ByteArray {
            try {
                val charset = Charset.forName("ASCII")
                return value.toByteArray(charset)
            } catch (e: UnsupportedEncodingException) {
                throw RuntimeException("ASCII not found!", e)
            }
        }

        /**
         * Checks that a copy of count elements fits both ranges, and Preconditions.checkArgument
         * rejects the first rule that fails. For example, offset 4, count 6, length 10 gives 10 <=
         * 10 and passes, while count 7 gives 11 and fails.
         */
        @JvmStatic
        fun checkCopyBounds(offset: Int, otherLength: Int, otherOffset: Int, count: Int, length: Int) {
            Preconditions.checkArgument(count >= 0, "count (%d) ! >= 0", count)
            Preconditions.checkArgument(offset >= 0, "offset (%d) ! >= 0", offset)
            Preconditions.checkArgument(otherOffset >= 0, "otherOffset (%d) ! >= 0", otherOffset)
            Preconditions.checkArgument(offset + count <= length, "offset (%d) + count (%d) ! <= %d", offset, count, length)
            Preconditions.checkArgument(
                otherOffset + count <= otherLength,
                "otherOffset (%d) + count (%d) ! <= %d",
                otherOffset,
                count,
                otherLength,
            )
        }

        // Formats: 1 = RGBA_8888, 35 = YUV_420_888, 256 = JPEG, 4101 = JPEG_R
        @JvmStatic
        fun imageToBitmap(image: CameraImage): Bitmap {
            // RGBA_8888 is copied into a new ARGB_8888 bitmap, YUV_420_888 goes to
            // ImageProcessingUtil.b, and JPEG or JPEG_R is decoded from plane 0. Every other
            // format throws IllegalArgumentException before any buffer is touched.
            val format = image.getFormat()
            if (format != 1) {
                if (format != 35) {
                    if (format != 256 && format != 4101) {
                        throw IllegalArgumentException(
                            "Incorrect image format of the input image proxy: " + image.getFormat() +
                                ", only ImageFormat.YUV_420_888 and PixelFormat.RGBA_8888 are supported",
                        )
                    }
                    val jpegFormat = image.getFormat()
                    if (jpegFormat != 256 && jpegFormat != 4101) {
                        throw IllegalArgumentException("Incorrect image format of the input image proxy: " + image.getFormat())
                    }
                    // Reads all of plane 0. Rewinding resets the position to 0, so earlier reads
                    // do not shorten the copy, and capacity sets both the array size and the
                    // decode length.
                    val buffer = image.getPlanes()[0].getBuffer()
                    val capacity = buffer.capacity()
                    val bytes = ByteArray(capacity)
                    buffer.rewind()
                    buffer.get(bytes)
                    // decodeByteArray returns null for bytes it cannot decode, and that null is
                    // turned into UnsupportedOperationException.
                    return BitmapFactory.decodeByteArray(bytes, 0, capacity, null)
                        ?: throw UnsupportedOperationException("Decode jpeg byte array failed")
                }
                return ImageProcessingUtil.b(image)
            }
            val bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888)
            // The buffer is rewound so the copy starts at the first pixel. The row stride is
            // passed along because a plane's rows can be longer than width times four bytes.
            image.getPlanes()[0].getBuffer().rewind()
            ImageProcessingUtil.d(bitmap, image.getPlanes()[0].getBuffer(), image.getPlanes()[0].getRowStride())
            return bitmap
        }

        // Lazily creates the main-thread handler using double-checked locking
        @JvmStatic
        fun getMainHandler(): Handler? {
            if (cachedMainHandler != null) {
                return cachedMainHandler
            }
            // The second null check inside the lock stops two threads that both missed the fast
            // path from each creating a Handler. HandlerCompat.createAsync builds an asynchronous
            // Handler on the main looper.
            synchronized(InAppUtils::class.java) {
                if (cachedMainHandler == null) {
                    cachedMainHandler = HandlerCompat.createAsync(Looper.getMainLooper())
                }
            }
            return cachedMainHandler
        }

        /**
         * On API 28 and later this asks IconApi28. Below that it calls a public no-argument
         * getResId on the icon by reflection and returns 0 when the method is missing,
         * inaccessible or throws.
         */
        @JvmStatic
        fun getIconResId(icon: Any): Int {
            if (Build.VERSION.SDK_INT >= 28) {
                return IconApi28.getResId(icon)
            }
            try {
                return icon.javaClass.getMethod("getResId").invoke(icon) as Int
            } catch (e: IllegalAccessException) {
                Log.e("IconCompat", "Unable to get icon resource", e)
                return 0
            } catch (e: InvocationTargetException) {
                Log.e("IconCompat", "Unable to get icon resource", e)
                return 0
            } catch (e: NoSuchMethodException) {
                Log.e("IconCompat", "Unable to get icon resource", e)
                return 0
            }
        }

        /**
         * Same split as getIconResId, reading getResPackage instead. A reflection failure is
         * logged and yields null.
         */
        @JvmStatic
        fun getIconResPackage(icon: Any): String? {
            if (Build.VERSION.SDK_INT >= 28) {
                return IconApi28.getResPackage(icon)
            }
            try {
                return icon.javaClass.getMethod("getResPackage").invoke(icon) as String?
            } catch (e: IllegalAccessException) {
                Log.e("IconCompat", "Unable to get icon package", e)
                return null
            } catch (e: InvocationTargetException) {
                Log.e("IconCompat", "Unable to get icon package", e)
                return null
            } catch (e: NoSuchMethodException) {
                Log.e("IconCompat", "Unable to get icon package", e)
                return null
            }
        }

        /**
         * Same split again, reading getType. Failures log the icon itself and return -1, so a
         * caller can tell them apart from any non-negative type value.
         */
        @JvmStatic
        fun getIconType(icon: Any): Int {
            if (Build.VERSION.SDK_INT >= 28) {
                return IconApi28.getType(icon)
            }
            try {
                return icon.javaClass.getMethod("getType").invoke(icon) as Int
            } catch (e: IllegalAccessException) {
                Log.e("IconCompat", "Unable to get icon type $icon", e)
                return -1
            } catch (e: InvocationTargetException) {
                Log.e("IconCompat", "Unable to get icon type $icon", e)
                return -1
            } catch (e: NoSuchMethodException) {
                Log.e("IconCompat", "Unable to get icon type $icon", e)
                return -1
            }
        }

        /**
         * Same split, reading getUri. Any of the three caught reflection failures is logged and
         * yields null.
         */
        @JvmStatic
        fun getIconUri(icon: Any): Uri? {
            if (Build.VERSION.SDK_INT >= 28) {
                return IconApi28.getUri(icon)
            }
            try {
                return icon.javaClass.getMethod("getUri").invoke(icon) as Uri?
            } catch (e: IllegalAccessException) {
                Log.e("IconCompat", "Unable to get icon uri", e)
                return null
            } catch (e: InvocationTargetException) {
                Log.e("IconCompat", "Unable to get icon uri", e)
                return null
            } catch (e: NoSuchMethodException) {
                Log.e("IconCompat", "Unable to get icon uri", e)
                return null
            }
        }

        /**
         * True when pattern occurs in byteArray starting at offset. For example, size 5, offset 3
         * and a 3-byte pattern needs 6 bytes, so it returns false before any indexing. An empty
         * pattern matches at any offset up to the array size. offset must not be negative.
         */
        @JvmStatic
        fun matchesAt(byteArray: ByteArray, offset: Int, pattern: ByteArray): Boolean {
            if (pattern.size + offset > byteArray.size) {
                return false
            }
            for (index in pattern.indices) {
                if (byteArray[offset + index] != pattern[index]) {
                    return false
                }
            }
            return true
        }

        // Both sides scaled by 4/3 must reach 2048
        @JvmStatic
        fun exceedsMinSize(width: Int, height: Int): Boolean {
            // For example, 1536 × 1.3333334 truncates to 2048 and passes, while 1535 gives 2046
            // and fails. So each side needs at least 1536.
            return (width * 1.3333334f).toInt() >= 2048 && (height * 1.3333334f).toInt() >= 2048
        }

        /**
         * Prefix test built on matchesAt. A pattern longer than byteArray returns false.
         */
        @JvmStatic
        fun startsWith(byteArray: ByteArray, pattern: ByteArray): Boolean {
            return matchesAt(byteArray, 0, pattern)
        }

        /**
         * VirtualMachineError, ThreadDeath and LinkageError are rethrown unchanged. Any other
         * throwable returns normally, leaving the caller to handle it.
         */
        @JvmStatic
        fun throwIfFatal(e: Throwable) {
            if (e is VirtualMachineError) {
                throw e
            }
            if (e is ThreadDeath) {
                throw e
            }
            if (e is LinkageError) {
                throw e
            }
        }

        private const val KEY_ACCOUNT_META = "accountMeta"

        /**
         * Top-level envelope key, written as "data". The "payload" key inside selfHandled comes
         * from KEY_PROPERTY instead.
         */
        private const val KEY_PAYLOAD = "data"

        private const val KEY_PLATFORM = "platform"

        private const val KEY_SELF_HANDLED = "selfHandled"

        private const val KEY_DISMISS_INTERVAL = "dismissInterval"

        private const val KEY_PROPERTY = "payload"

        private const val KEY_DISPLAY_RULE = "displayRules"

        private const val KEY_SCREEN_NAME = "screenName"

        private const val KEY_CONTEXTS = "contexts"

        private const val KEY_SCREENS = "screenNames"

        private const val KEY_ACTION_TYPE = "actionType"

        private const val KEY_NAVIGATION_TYPE = "navigationType"

        private const val KEY_NAVIGATION = "navigation"

        private const val KEY_CUSTOM_ACTION = "customAction"

        private const val KEY_KV_PAIR = "kvPair"

        private const val KEY_VALUE = "value"

        private const val KEY_CAMPAIGN_CONTEXT = "campaignContext"

        private const val KEY_CAMPAIGN_NAME = "campaignName"

        private const val KEY_CAMPAIGN_ID = "campaignId"
    }

    /**
     * Subclass hooks that nothing in the companion calls. writeBytes may throw IOException.
     */
    abstract fun getFilters(filters: Array<InputFilter>): Array<InputFilter>

    abstract fun isEnabled(): Boolean

    abstract fun setAllCaps(allCaps: Boolean)

    abstract fun setEnabled(enabled: Boolean)

    abstract fun wrapTransformationMethod(method: TransformationMethod): TransformationMethod

    @Throws(IOException::class)
    abstract fun writeBytes(offset: Int, length: Int, data: ByteArray)
}
