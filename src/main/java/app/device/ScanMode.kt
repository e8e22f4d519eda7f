package app.device

/**
 * How often analysed frames reach the scanner. NO_DUPLICATES drops a frame whose barcode values
 * equal the last ones reported, NORMAL lets one frame through and then waits out the delay, and
 * UNRESTRICTED passes every frame.
 */
enum class ScanMode {
    NO_DUPLICATES,
    NORMAL,
    UNRESTRICTED,
}
