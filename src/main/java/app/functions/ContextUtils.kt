package app.functions

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import androidx.core.app.NotificationManagerCompat
import app.model.AccountMeta
import app.model.PlatformInfo
import app.state.GlobalState
import core.AppContext
import core.model.DeviceType
import core.model.SdkInstance
import environment.ServerEnvironment
import java.security.MessageDigest
import java.util.UUID
import org.json.JSONObject

/** Helpers over the host app's context, shared by the SDK core. */
object ContextUtils {

    /** The JSON object's keys with their values, nested objects and arrays as they are. */
    fun parseToMap(json: JSONObject): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        json.keys().forEach { key -> map[key] = json.get(key) }
        return map
    }

    /** The JSON object's values as text, JSON null as null. */
    fun jsonToMap(jsonObject: JSONObject): Map<String, String?> {
        val map = mutableMapOf<String, String?>()
        jsonObject.keys().forEach { key -> map[key] = if (jsonObject.isNull(key)) null else jsonObject.get(key).toString() }
        return map
    }

    fun getContextInfo(context: Context): ApplicationInfo = context.applicationInfo

    fun isDebugBuild(context: Context): Boolean =
        (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    /**
     * DEFAULT follows the build type: TEST for a debuggable app, LIVE otherwise. Before
     * [GlobalState.contextInfo] is set, DEFAULT counts as LIVE.
     */
    fun isDebugEnvironment(environment: ServerEnvironment): Boolean {
        return when (environment) {
            ServerEnvironment.TEST -> true
            ServerEnvironment.LIVE -> false
            ServerEnvironment.DEFAULT -> {
                val contextInfo = GlobalState.contextInfo ?: return false
                (contextInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            }
        }
    }

    @Suppress("DEPRECATION")
    fun getAppMeta(context: Context): AppContext {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return AppContext(packageInfo.versionCode)
    }

    fun createAppContext(context: Context): AppContext = getAppMeta(context)

    /** Android everywhere; the os type is set only on a TV. */
    fun createPlatformInfo(context: Context): PlatformInfo {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
        val isTv = uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
        return PlatformInfo("ANDROID", if (isTv) "ANDROID_TV" else null)
    }

    fun getSystemService(context: Context, serviceName: String): Any? = context.getSystemService(serviceName)

    /** Runs the task on the caller's thread; its result is not kept. */
    fun runTask(task: () -> Any) {
        task()
    }

    fun getApplicationContext(context: Context): Context = context.applicationContext ?: context

    /** Always posted, so the runnable runs after the caller's current work even on the main thread. */
    fun postOnMainThread(runnable: Runnable) {
        Handler(Looper.getMainLooper()).post(runnable)
    }

    fun runOnUi(block: () -> Unit) {
        runOnMainThread(block)
    }

    /** The account an instance's callbacks and events are reported for. */
    fun getAccountMeta(sdkInstance: SdkInstance): AccountMeta = AccountMeta(sdkInstance.instanceMeta.instanceId)

    /** A new random id for a request or a stored batch. */
    fun newRequestId(): String = UUID.randomUUID().toString()

    /** TV by the UI mode, tablet by a large or bigger screen, else mobile. */
    fun getDeviceType(context: Context): DeviceType {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
        if (uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) return DeviceType.TV
        val screenSize = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) DeviceType.TABLET else DeviceType.MOBILE
    }

    /** False when the WebView provider can't be loaded, for example while it is being updated. */
    fun isWebViewAvailable(context: Context): Boolean = try {
        CookieManager.getInstance()
        true
    } catch (t: Throwable) {
        false
    }

    fun isPushPermissionGranted(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** The SDK's own version as a number, 10.1.0 as 100100, sent as sdk_ver. */
    fun sdkVersionCode(): Int = 100100

    /** The SHA-256 of the text as lower-case hex. */
    fun hashString(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}

fun isActivityContext(context: Context): Boolean = context is Activity

/** An activity that is neither finishing nor destroyed; any other context counts as valid. */
fun isValidContext(context: Context): Boolean {
    if (context !is Activity) return true
    return !context.isFinishing && !context.isDestroyed
}

/** Runs at once when called on the main thread, else posts to it. */
fun runOnMainThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        block()
    } else {
        Handler(Looper.getMainLooper()).post { block() }
    }
}
