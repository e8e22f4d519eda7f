// Stand-in for the push module's remind-later picker fragments (DatePickerFragment, LaterDialogFragment, TimePickerFragment): the static members the tree calls.
package com.moengage.pushbase.internal.fragments

class DatePickerFragment {
    companion object {
        @JvmStatic
        fun j(): Any = Any()

        @JvmStatic
        fun k(): Any = Any()

        @JvmStatic
        fun l(): Any = Any()
    }
}

class LaterDialogFragment {
    companion object {
        @JvmStatic
        fun j(): Any = Any()

        @JvmStatic
        fun k(): Any = Any()
    }
}

class TimePickerFragment {
    companion object {
        @JvmStatic
        fun j(): Any = Any()

        @JvmStatic
        fun k(): Any = Any()

        @JvmStatic
        fun l(): Any = Any()
    }
}
