/*
 * Maps a use case to a UseCaseType by testing q0_2, a0_2, f_2.z and e_2 in that order, and returns
 * UNDEFINED if none match.
 */
package E

import C.H0_2
import C.a0_2
import C.q0_2
import M.f_2
import U.e_2

object UseCaseMapper {
    @JvmStatic
    fun toType(useCase: H0_2): UseCaseType {
        if (useCase is q0_2) {
            return UseCaseType.PREVIEW
        }

        if (useCase is a0_2) {
            return UseCaseType.IMAGE_CAPTURE
        }

        // Tested before e_2, so a use case that passes both maps to VIDEO_CAPTURE.
        if (f_2.z(useCase)) {
            return UseCaseType.VIDEO_CAPTURE
        }

        if (useCase is e_2) {
            return UseCaseType.STREAM_SHARING
        }

        return UseCaseType.UNDEFINED
    }
}
