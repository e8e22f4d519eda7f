// Stand-in for the WebView Flutter plugin's classes (WebViewClientProxyApi, JavaScriptChannel, AndroidWebKitError): the members the tree calls, doing nothing here.
package io.flutter.plugins.webviewflutter

import android.net.http.SslError
import android.os.Message
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

class WebViewClientProxyApi {

    class WebViewClientImpl {

        companion object {
            @JvmStatic
            fun b(client: WebViewClientImpl?, view: WebView?, dontResend: Message?, resend: Message?) {
            }

            @JvmStatic
            fun i(client: WebViewClientImpl?, view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            }

            @JvmStatic
            fun k(client: WebViewClientImpl?, view: WebView?, request: WebResourceRequest?, response: WebResourceResponse?) {
            }

            @JvmStatic
            fun l(client: WebViewClientImpl?, view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
            }

            @JvmStatic
            fun n(client: WebViewClientImpl?, view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            }

            @JvmStatic
            fun v(client: WebViewClientImpl?, view: WebView?, first: String?, second: String?, third: String?) {
            }
        }
    }
}

class JavaScriptChannel {

    companion object {
        @JvmStatic
        fun a(channel: JavaScriptChannel?, message: String?) {
        }
    }
}

/**
 * Drops code and details and keeps only the message, while the Pigeon-generated error keeps all
 * three as properties.
 */
class AndroidWebKitError(code: String, message: String?, details: Any?) : Throwable(message)
