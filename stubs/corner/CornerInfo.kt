// Stand-in for an outside rounded display corner: its position (clockwise from top-left), radius and centre.
package corner

import android.graphics.Point

class CornerInfo(
    val position: Int,
    val radius: Int,
    val center: Point,
)
