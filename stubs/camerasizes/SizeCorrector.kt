// Stand-in for CameraX's OutputSizesCorrector (renamed): the extra-size quirk and the excluded-sizes container of one camera.
package camerasizes

class SizeCorrector(@JvmField val extraSizeQuirk: Any?, @JvmField val excludedSizes: Any?)
