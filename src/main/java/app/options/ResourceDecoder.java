package app.options;

import resource.Resource;

import java.io.IOException;

/**
 * An interface for decoding resources.
 */
public interface ResourceDecoder {
  /**
   * Returns {@code true} if this decoder can decode the given input, returns
   * {@code false} otherwise.
   *
   * @param source The input data.
   * @param options The options to use when decoding.
   */
  boolean handles(Object source, Options options) throws IOException;

    /**
     * Decodes the input data into a {@link Resource}.
     *
     *
     * @param source  The input data.
     * @param width   The requested width.
     * @param height  The requested height.
     * @param options The options to use when decoding.
     */
    Resource decode(Object source, int width, int height, Options options) throws IOException;
}
