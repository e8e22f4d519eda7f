/*
 * getInstance builds one instance on the application context. The HurlStack hook passes every
 * outgoing URL through rewrite before connecting. current lets other classes reach it without a
 * Context, returning null until getInstance has run.
 */
package com.minevel.core

import android.content.Context
import android.net.Uri
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.Volley

/**
 * The SDK's one Volley queue. With a server URL set in the meta-data, every request goes to that
 * server, keeping its path and query.
 */
class RequestManager private constructor(context: Context) {
    val serverUrl: String? = ManifestReader(context).serverUrl()?.trimEnd('/')

    private val requestQueue: RequestQueue =
        Volley.newRequestQueue(context.applicationContext, HurlStack { url -> rewrite(url) })

    fun <T> addToQueue(request: Request<T>) {
        requestQueue.add(request)
    }

    fun cancelAll(tag: Any) {
        requestQueue.cancelAll(tag)
    }

    private fun rewrite(url: String): String {
        val base = serverUrl ?: return url
        if (url.startsWith(base)) return url
        val uri = Uri.parse(url)
        return base + (uri.encodedPath ?: "") + (uri.encodedQuery?.let { "?$it" } ?: "")
    }

    companion object {
        @Volatile private var INSTANCE: RequestManager? = null

        @JvmStatic
        fun getInstance(context: Context): RequestManager =
            INSTANCE ?: synchronized(this) {
                // Checked again under the lock so two first calls cannot build two queues;
                // contexts passed later are ignored.
                INSTANCE ?: RequestManager(context.applicationContext).also { INSTANCE = it }
            }

        internal fun current(): RequestManager? = INSTANCE
    }
}
