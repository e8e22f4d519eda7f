/*
 * Builds a text view with one line each for the cached UUID, USID and SID, showing a dash where a
 * value is not cached.
 */
package com.minevel.aideal.console

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.minevel.AiDeal

/**
 * Shows the ids of the current session, as cached.
 */
class SessionFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val textView = TextView(inflater.context)
        // If a lateinit property on the way to the cache is still unset, the view shows the
        // not-configured text instead of failing.
        textView.text = try {
            val cacheStorage = AiDeal.getInstance().cacheStorage
            listOf("aiDealUuid" to "UUID", "aiDealUsid" to "USID", "aiDealSid" to "SID")
                .joinToString("\n") { (key, label) -> "$label: ${cacheStorage.getString(key) ?: "-"}" }
        } catch (e: UninitializedPropertyAccessException) {
            "AiDeal is not configured"
        }
        return textView
    }

    companion object {
        fun newInstance(): SessionFragment = SessionFragment()
    }
}
