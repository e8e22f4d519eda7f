package filestore

/**
 * Fixed FileManager log texts; kind 0 to 2 pick a text.
 */
class FileManagerLogMessage(val fileManager: FileManager, val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> "Core_FileManager saveImageFile() : could not close the file stream"
        1 -> "Core_FileManager saveImageFile() : "
        else -> "Core_FileManager deleteFolder() : could not delete the folder"
    }
}
