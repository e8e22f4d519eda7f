// Stand-in for the profile installer library's diagnostics callback (renamed): the profile-compressed diagnostic.
package app.callbacks

interface ProfileCallback {
    fun onProfileCompressed()
}
