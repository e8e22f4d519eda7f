/*
 * Unchecked exception that carries a message and an encodedImage value of type d_2.
 */
package app.image

import A5.d_2

class ImageDecodeException(
  message: String?, val encodedImage: d_2,
) : RuntimeException(message)
