// Stand-in for the camera library's use-case and stream configurations handed to a use-case reset.
package camera

open class UseCaseConfiguration

open class StreamConfiguration
