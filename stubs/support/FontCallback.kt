// Stand-in for ResourcesCompat.FontCallback (renamed).
package support

interface FontCallback
