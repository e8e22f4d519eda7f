package types

/**
 * The media kind of an inbox message; gcm_image_url gives an image.
 */
enum class ImageType {
    IMAGE
}
