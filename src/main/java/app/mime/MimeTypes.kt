/*
 * Maps a path's extension to a MIME type, lowercasing it first and then trying
 * MimeTypes2.EXTENSION_TO_MIME, then MimeTypes2.MIME_TYPE_MAP, then extraMimeTypes, and returning
 * null if all three miss.
 */
package app.mime

import java.util.Locale

object MimeTypes {
    // Fallback mime types for extensions that no other lookup knows
    val extraMimeTypes: Map<String, String> = mapOf(
        "mkv" to "video/x-matroska",
        "glb" to "model/gltf-binary"
    )

    fun getMimeType(path: String): String? {
        val lastDot = path.lastIndexOf('.')
        // A path with no dot, or one ending in a dot such as file., has no extension and yields
        // null; archive.tar.gz yields gz.
        val extension = if (lastDot >= 0 && lastDot != path.length - 1)
            path.substring(lastDot + 1)
        else
            null
        return if (extension != null) {
            val lowercaseExtension = extension.lowercase(Locale.US)
            val nameAndCharset = MimeTypes2.EXTENSION_TO_MIME[lowercaseExtension] as String?
                ?: MimeTypes2.MIME_TYPE_MAP.getMimeTypeFromExtension(lowercaseExtension) ?: extraMimeTypes.get(lowercaseExtension)
            nameAndCharset
        } else {
            null
        }
    }
}
