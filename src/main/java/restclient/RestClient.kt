/*
 * Each execute call opens its own HttpURLConnection, applies method, timeouts, content type and
 * headers, writes any body, then reads the success or error stream fully into a string; the
 * connection is disconnected on every path, and IOExceptions from connecting or writing reach the
 * caller.
 */
package restclient

import api.response.ApiResponse
import api.response.ErrorResponse
import api.response.Request
import api.response.SuccessResponse
import core.model.SdkInstance
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Sends one [request] and hands back what the server answered: a SuccessResponse for a 2xx code,
 * else an ErrorResponse with the code and the error body.
 */
internal class RestClient(private val request: Request, private val sdkInstance: SdkInstance) {

    fun execute(): ApiResponse {
        if (request.shouldLogRequest) {
            sdkInstance.logger.log { "RestClient execute(): ${request.requestType} ${request.uri}" }
        }
        val connection = URL(request.uri.toString()).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = request.requestType.name
            // timeOut is in seconds: 10 becomes 10000 ms, used for both connecting and reading.
            connection.connectTimeout = request.timeOut * 1000
            connection.readTimeout = request.timeOut * 1000
            // Set before the header loop, so a Content-Type entry in headers overwrites it.
            connection.setRequestProperty("Content-Type", request.contentType)
            for ((key, value) in request.headers) {
                connection.setRequestProperty(key, value)
            }
            val body = request.requestBody
            if (body != null) {
                // doOutput must be set before outputStream is requested; use closes the stream
                // once the UTF-8 bytes are written.
                connection.doOutput = true
                connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            }
            // Reading responseCode sends the request and waits for the status line.
            val responseCode = connection.responseCode
            val responseHeaders = connection.headerFields.orEmpty()
            if (request.shouldLogRequest) {
                sdkInstance.logger.log { "RestClient execute(): ${request.uri} answered $responseCode" }
            }
            return if (responseCode in 200..299) {
                SuccessResponse(read(connection.inputStream), responseHeaders)
            } else {
                // errorStream can be null, which read turns into an empty body.
                ErrorResponse(responseCode, read(connection.errorStream), responseHeaders)
            }
        } finally {
            connection.disconnect()
        }
    }

    private fun read(inputStream: InputStream?): String =
        inputStream?.use { it.readBytes().toString(Charsets.UTF_8) } ?: ""
}
