package inapp.view

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.functions.isValidContext
import app.inapp.InAppStateManager
import core.model.SdkInstance
import device.hasTopInset
import device.isKeyboardAware
import device.isTablet
import errors.CouldNotCreateViewException
import inapp.webview.HtmlJavaScriptInterface
import storage.AssetStore
import ui.style.BasicCampaignPayload
import ui.style.ViewCreationMeta

/**
 * [HtmlInAppViewEngine] is responsible for creating and displaying HTML-based InApp campaigns.
 *
 * This class extends [InAppViewEngine] and provides the specific implementation for generating
 * HTML-based In-App messages. It loads the HTML content from the campaign's asset path and sets up
 * focus handling, key events and keyboard insets handling.
 *
 * @constructor Creates an instance of [HtmlInAppViewEngine] with the provided context, SDK instance,
 * campaign payload, and view creation metadata.
 *
 * @param context The Android [Context] required for creating views.
 * @param sdkInstance The SDK instance responsible for managing InApp-related data and configurations.
 * @param payload The campaign payload containing the HTML data and related configurations.
 * @param viewCreationMeta Additional metadata used during the creation of the view.
 */
internal class HtmlInAppViewEngine(
    context: Context,
    sdkInstance: SdkInstance,
    payload: BasicCampaignPayload,
    viewCreationMeta: ViewCreationMeta,
) : InAppViewEngine(context, sdkInstance, payload, viewCreationMeta) {
    private val tag = "InApp_10.1.0_HtmlInAppViewEngine"

    /** The log tag, as the engine's focus and back-key log texts read it. */
    @JvmField
    val viewTag = tag

    /**
     * Creates a [RelativeLayout] for displaying HTML-based In-App campaigns.
     *
     * This function loads the HTML content from the local asset path, sets up keyboard insets
     * handling when required, and configures focus and key handling of the layout.
     *
     * @return A [RelativeLayout] containing the HTML in-app campaign.
     */
    @Throws(CouldNotCreateViewException::class)
    override fun createView(): RelativeLayout {
        val currentActivity = InAppStateManager.requireCurrentActivity()
        return RelativeLayout(currentActivity).apply {
            id = 20001
            // Tablets always fill the parent width. Other devices use the width given in
            // viewCreationMeta.
            val width = if (isTablet()) {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                viewCreationMeta.deviceDimensions.width
            }
            sdkInstance.logger.log { "${this@HtmlInAppViewEngine.tag} createView(): width: $width" }
            val (layoutWidth, marginTop, hasKeyboardHandled) =
                Triple(width, hasTopInset(), isKeyboardAware())

            sdkInstance.logger.log {
                "${this@HtmlInAppViewEngine.tag} createView(): layout params: $layoutWidth:$marginTop:$hasKeyboardHandled"
            }

            // The height always fills the parent. When a top inset exists, a margin the height of
            // the status bar keeps the content below the status bar.
            layoutParams = RelativeLayout.LayoutParams(
                layoutWidth,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).also { params ->
                params.setMargins(0, if (marginTop) statusBarHeight else 0, 0, 0)
            }

            if (hasKeyboardHandled) {
                try {
                    sdkInstance.logger.log {
                        "${this@HtmlInAppViewEngine.tag} createView(): setting up window insets listener"
                    }
                    if (!isValidContext(this@HtmlInAppViewEngine.context)) {
                        sdkInstance.logger.log {
                            "${this@HtmlInAppViewEngine.tag} createView(): context is not valid"
                        }
                    } else {
                        val activity = InAppStateManager.getCurrentActivity()
                        if (activity == null) {
                            sdkInstance.logger.log {
                                "${this@HtmlInAppViewEngine.tag} createView(): current activity is null"
                            }
                        } else {
                            // The listener is set on the activity's decor view, so it replaces any
                            // listener already there. Bottom padding follows the keyboard height,
                            // e.g. 0 when the keyboard is hidden.
                            ViewCompat.setOnApplyWindowInsetsListener(activity.window.decorView) { _, insets ->
                                val keyboardInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
                                sdkInstance.logger.log {
                                    "${this@HtmlInAppViewEngine.tag} createView(): keyboard inset: ${keyboardInsets.bottom}"
                                }
                                setPadding(0, 0, 0, keyboardInsets.bottom)
                                // The insets are returned unconsumed, so other views still receive
                                // them.
                                insets
                            }
                        }
                    }
                } catch (t: Throwable) {
                    // An insets setup failure is logged at level 1 and does not stop view
                    // creation.
                    sdkInstance.logger.log(1, t) {
                        "${this@HtmlInAppViewEngine.tag} createView(): window insets setup failed"
                    }
                }
            }
            val assetStore = AssetStore(this@HtmlInAppViewEngine.context, sdkInstance)
            val assetsPath = assetStore.getAssetPath("${payload.campaignId}/html", "")
            // When called off the UI thread this is posted, so the WebView may not be attached yet
            // when createView returns.
            InAppStateManager.requireCurrentActivity().runOnUiThread {
                // Inside apply, `context` is the layout's own context, which is the current
                // activity.
                val webView = WebView(context)
                // The page's script reaches the SDK through the interface it calls as
                // "moengageInternal".
                webView.settings.javaScriptEnabled = true
                webView.addJavascriptInterface(
                    HtmlJavaScriptInterface(InAppStateManager.requireCurrentActivity(), payload, this, sdkInstance),
                    "moengageInternal",
                )
                // The HTML is read from "<campaignId>/html" under the asset store and loaded
                // through a file URL.
                webView.loadUrl("file://$assetsPath")
                addView(webView)
            }
            sdkInstance.logger.log { "${this@HtmlInAppViewEngine.tag} createView(): assets path set" }
            isClickable = true
            isFocusable = true
            // Focus in touch mode is needed so the layout can hold focus and its key listener
            // receives key events.
            isFocusableInTouchMode = true
            requestFocus()
            setOnFocusChangeListener(HtmlFocusListener(this@HtmlInAppViewEngine))
            setOnKeyListener(HtmlKeyListener(this@HtmlInAppViewEngine))
            // Later focus searches try descendants such as the WebView before the layout itself.
            descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        }
    }
}
