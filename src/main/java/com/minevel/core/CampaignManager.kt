/*
 * Every entry point reloads the campaign from AiDealCacheStorage and lets the state template move
 * its state. It then hands the campaign to show, which alone decides whether anything appears.
 * show needs pageTypes set first, which start and showCampaign do. The optional count down
 * override is applied inside load, so each reloaded copy carries it. One web view is tracked,
 * weakly, and each new one replaces the last. The page's open and close calls arrive on a WebView
 * thread and are posted to the main thread before touching views or state.
 */
package com.minevel.core

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout
import com.minevel.aideal.AiDealCacheStorage
import com.minevel.aideal.CampaignState
import com.minevel.aideal.PageType
import com.minevel.aideal.model.CampaignData
import com.minevel.common.json.deserialization.serialize
import com.minevel.core.payloads.Attributes
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * Shows the current campaign over the bottom of the page, in a web view, and moves it through its
 * states. The campaign's markup may call AiDealCampaign.open() and AiDealCampaign.close().
 */
class CampaignManager(private val aiDealCacheStorage: AiDealCacheStorage, private val socket: SocketClient) {

    /**
     * The page's interface calls are moved onto this looper because views may only be changed on
     * the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Types of the page now shown, compared with the campaign's silenced types in show; replaced,
     * not merged, on each start or showCampaign.
     */
    private var pageTypes: List<PageType> = emptyList()
    // milliseconds; 0 keeps the campaign's own count down
    private var offerCountDownTime = 0L
    /**
     * Held weakly so the view does not keep its activity alive; null once removed or before any
     * view was made.
     */
    private var campaignView: WeakReference<WebView>? = null

    fun setPageTypes(pageTypes: ArrayList<PageType>) {
        // Copied, so later changes to the caller's list do not change what show checks.
        this.pageTypes = ArrayList(pageTypes)
    }

    fun setOfferCountDownTime(second: Int) {
        // The Long factor keeps the product from overflowing Int: 90 seconds gives 90000 ms.
        offerCountDownTime = second * 1000L
    }

    /**
     * Shows a campaign already under way on a newly opened page.
     */
    fun start(context: Context, pageTypes: ArrayList<PageType>) {
        setPageTypes(pageTypes)
        val data = load() ?: return
        // Only a campaign already in a state other than NONE is resumed. onPageView lets the
        // template move it for this page view, and with no template the state stays as it is.
        if (data.currentState == CampaignState.NONE) return
        data.stateTemplate?.let { data.currentState = it.onPageView(data.currentState) }
        show(context, data)
    }

    fun showCampaign(contextReference: WeakReference<Context>?, pageTypes: ArrayList<PageType>, attributes: Attributes) {
        // A context that was already collected ends the call with nothing changed.
        val context = contextReference?.get() ?: return
        setPageTypes(pageTypes)
        // Another campaign starts over.
        val previous = load()
        // A different element clears state and offer end time, so the new campaign starts at its
        // template's initial state with a fresh count down. The same element keeps both.
        if (previous != null && previous.elementId != attributes.elementId) {
            aiDealCacheStorage.state = CampaignState.NONE
            aiDealCacheStorage.remove(KEY_OFFER_END_TIME)
        }
        aiDealCacheStorage.saveString(KEY_ATTRIBUTES, serialize(attributes, Attributes::class))
        // Loaded only after the new attributes are saved.
        val data = load() ?: return
        // The control group gets no campaign.
        if (data.isControl) return
        val template = data.stateTemplate ?: return
        // Only a fresh campaign takes the initial state; one already under way keeps its state.
        if (data.currentState == CampaignState.NONE) {
            data.currentState = template.initialState
        }
        show(context, data)
    }

    fun stop(context: Context) {
        val webView = campaignView?.get() ?: return
        // Identity check: a later activity may already own the view, and stopping an earlier one
        // must not remove it.
        if (webView.context !== context) return
        remove()
    }

    /**
     * Used both when an offer runs out and after a coupon is redeemed.
     */
    fun reset(context: Context) {
        stop(context)
        aiDealCacheStorage.state = CampaignState.NONE
        aiDealCacheStorage.remove(KEY_ATTRIBUTES)
        aiDealCacheStorage.remove(KEY_OFFER_END_TIME)
    }

    fun redeemCoupon(context: Context) {
        val data = load() ?: return
        // Nothing is sent or cleared when no campaign loads; otherwise the redeem goes out before
        // the campaign is reset.
        socket.emit("coupon_redeem", JSONObject().put("element_id", data.elementId))
        reset(context)
    }

    private fun load(): CampaignData? =
        CampaignData.load(aiDealCacheStorage)?.also {
            if (offerCountDownTime != 0L) it.setOfferCountDownTime(offerCountDownTime)
        }

    private fun show(context: Context, data: CampaignData) {
        // A context that is not an Activity has no content view to host the campaign, so nothing
        // is shown.
        val activity = context as? Activity ?: return
        if (data.isControl) return
        // If any of the page's types is silenced, a view already shown is taken down too, not just
        // left unshown.
        if (pageTypes.any { it in data.silencedPageTypeSet }) {
            remove()
            return
        }
        val state = data.currentState
        if (state == CampaignState.FIRST_OFFER || state == CampaignState.OFFER) {
            val now = System.currentTimeMillis()
            val endTime = data.getOfferEndTime()
            // 0 means the count down has not started, so it starts now: now 1000000 with a 60000
            // ms count down ends at 1060000. A later show before that time keeps it; after it the
            // campaign is reset.
            if (endTime == 0L) {
                data.setOfferEndTime(now + data.getOfferCountDownTime())
            } else if (endTime < now) {
                // the offer ran out
                reset(context)
                return
            }
        }
        // The current view is reused only when it belongs to this activity; otherwise a new one is
        // made, and without a content root nothing is shown.
        val webView = campaignView?.get()?.takeIf { it.context === activity } ?: createView(activity) ?: return
        webView.loadDataWithBaseURL(null, data.getHtml(), "text/html", "utf-8", null)
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun createView(activity: Activity): WebView? {
        // Removing first keeps an earlier activity's view from staying behind once the reference
        // is replaced.
        remove()
        val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return null
        val webView = WebView(activity)
        // JavaScript is needed for the markup to call AiDealCampaign.
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(CampaignInterface(), "AiDealCampaign")
        // Full width and its own height, placed at the bottom of the content root.
        root.addView(
            webView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
        )
        campaignView = WeakReference(webView)
        return webView
    }

    private fun remove() {
        val webView = campaignView?.get()
        // The reference is cleared even when the view is already gone; a view with no parent is
        // left as is.
        campaignView = null
        (webView?.parent as? ViewGroup)?.removeView(webView)
    }

    /**
     * Inner so its calls reach this manager's load, show and remove.
     */
    private inner class CampaignInterface {
        @JavascriptInterface
        fun open() {
            mainHandler.post {
                // The view may be gone by the time this runs; then the open is ignored.
                val webView = campaignView?.get() ?: return@post
                val data = load() ?: return@post
                val template = data.stateTemplate ?: return@post
                // The template picks the next state; the server is told before the new state is
                // shown.
                data.currentState = template.onOpen(data.currentState)
                socket.emit("campaign_open", JSONObject().put("element_id", data.elementId))
                show(webView.context, data)
            }
        }

        // Hidden on this page only; the next page shows it again.
        @JavascriptInterface
        fun close() {
            // Posted like open, since views change only on the main thread.
            mainHandler.post { remove() }
        }
    }

    private companion object {
        const val KEY_ATTRIBUTES = "aiDealCampaignAttributes"
        const val KEY_OFFER_END_TIME = "aiDealOfferEndTime"
    }
}
