package app.options;

import bufferpool.BufferPool;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Interface for parsing image headers.
 */
public interface HeaderParser {
  /**
   * Parses the type of image from the given {@link InputStream}.
   *
   * @param is       An {@link java.io.InputStream} to read the header from.
   * @return The format of the image.
   */
  ImageType getType(InputStream is) throws IOException;

  /**
   * Parses the type of image from the given {@link java.nio.ByteBuffer}.
   *
   * @param byteBuffer A {@link java.nio.ByteBuffer} to parse the header from.
   * @return The format of the image.
   */
  ImageType getType(ByteBuffer byteBuffer) throws IOException;

  /**
   * Reads the orientation metadata for an image from the given stream.
   *
   * @param is A stream exposing the image file header to read the orientation from.
   */
  int getOrientation(InputStream is, BufferPool byteArrayPool) throws IOException;

  /**
   * Reads the orientation metadata for an image from the given buffer.
   *
   * @param byteBuffer A {@link ByteBuffer} exposing the image file header
   *                   to read the orientation from.
   */
  int getOrientation(ByteBuffer byteBuffer, BufferPool byteArrayPool) throws IOException;
}
