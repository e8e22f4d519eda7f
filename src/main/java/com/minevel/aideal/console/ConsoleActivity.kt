/*
 * Shows the console layout, opens a new session fragment in the frame container when the session
 * text is tapped, and pops fragments on back before falling back to default handling.
 */
package com.minevel.aideal.console

import android.app.Activity
import android.app.Fragment
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.minevel.res.Ids
import com.minevel.res.Layouts

class ConsoleActivity : Activity() {
    // Views already looked up by id; only found views are kept
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    private fun setupListeners() {
        (findCachedViewById(Ids.txtSession) as TextView).setOnClickListener {
            showFragment(SessionFragment.newInstance())
        }
    }

    private fun showFragment(fragment: Fragment) {
        fragmentManager.beginTransaction()
            .replace(Ids.frameLayout, fragment)
            .addToBackStack(null)
            .commit()
    }

    fun findCachedViewById(id: Int): View? {
        val cache = viewCache
        var view = cache[id]
        // On a miss it calls findViewById; a null result is not stored, so a missing view is
        // looked up again on the next call.
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                cache[id] = view
            } else {
                view = null
            }
        }
        return view
    }

    override fun onBackPressed() {
        // Each press pops one fragment; default back handling runs only when the stack is empty.
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Layouts.console_activity)
        // This must follow setContentView, since the session view is looked up in that layout.
        setupListeners()
    }

    companion object
}
