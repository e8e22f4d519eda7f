// Stand-in for unidentified library callbacks (renamed): a flags change, a progress report and a bitmap handed back for recycling.
package app.settings

interface AppSettings {
    fun onFlagsChanged(flags: Int, enabled: Int, requested: Int, source: Boolean)

    fun onProgress(current: Int, total: Int, out: Int, mode: Int)

    fun recycleBitmap(any: Any)
}
