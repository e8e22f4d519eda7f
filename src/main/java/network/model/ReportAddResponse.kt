/*
 * Report-add outcome; defaults assume code 200, an empty message and no authentication error.
 */
package network.model

import auth.model.AuthenticationErrorResponse

internal data class ReportAddResponse(
    val isSuccess: Boolean,
    val responseCode: Int = 200,
    val message: String? = "",
    val authenticationErrorResponse: AuthenticationErrorResponse? = null
)
