// Stand-in for Firebase Sessions' component graph: only its main module's factory, asked for with a component container.
package com.google.firebase.sessions

import D0.b_2

interface FirebaseSessionsComponent {

    interface MainModule {

        companion object {
            /** No sessions component can be had here. */
            fun c(container: b_2): Any? = null
        }
    }
}
