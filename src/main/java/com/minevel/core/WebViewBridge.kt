/*
 * attach turns on JavaScript and registers the bridge. As with any added JavaScript interface, the
 * page sees it only after its next load, so attach comes before loading. Calls from the page
 * arrive on a WebView thread and are posted to the main thread. Replies go to the web view
 * attached last, held weakly, so a collected one gets none.
 */
package com.minevel.core

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.minevel.aideal.model.EmitArgFromWebView
import g.b.b.a
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONObject

/**
 * The JavaScript interface "AiDealBridge" of an attached web page. Its calls reach the listener on
 * the main thread; replies go back through window.aiDealCallback(id, args).
 */
class WebViewBridge(private val listener: WebViewListener) {

    interface WebViewListener {
        fun onPage(initDataString: String, initCallBackToWeb: a?)
        fun onEmit(event: String, data: Any?, callback: a?)
        fun onConversion(attr: String)
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private var webViewReference: WeakReference<WebView>? = null

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun attach(webView: WebView) {
        webViewReference = WeakReference(webView)
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(this, "AiDealBridge")
    }

    @JavascriptInterface
    fun page(initData: String, callbackId: String?) {
        // A callback exists only when the page passes an id; otherwise the listener gets null.
        val callback = callbackId?.let { callbackToWeb(it) }
        mainHandler.post { listener.onPage(initData, callback) }
    }

    @JavascriptInterface
    fun emit(arg: String) {
        // Text EmitArgFromWebView cannot read is dropped with no reply.
        val emitArg = EmitArgFromWebView.fromString(arg) ?: return
        val callback = emitArg.id?.let { callbackToWeb(it) }
        mainHandler.post { listener.onEmit(emitArg.event, emitArg.data, callback) }
    }

    @JavascriptInterface
    fun conversion(attr: String) {
        mainHandler.post { listener.onConversion(attr) }
    }

    private fun callbackToWeb(id: String): a = object : a {
        override fun a(vararg args: Any?) {
            // The id is quoted as a JSON string and args become a JSON array: id "7" with args
            // ("ok") gives window.aiDealCallback && window.aiDealCallback("7", ["ok"]). The guard
            // skips pages without that function.
            val script = "window.aiDealCallback && window.aiDealCallback(" +
                JSONObject.quote(id) + ", " + JSONArray(args.toList()) + ")"
            // Posted because evaluateJavascript must run on the main thread; nothing happens if
            // the web view is gone.
            mainHandler.post { webViewReference?.get()?.evaluateJavascript(script, null) }
        }
    }
}
