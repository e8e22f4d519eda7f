package encoding;

/**
 * One encodation mode: encodes characters from the context until it ends or asks for another mode.
 */
public interface DataEncoder {

  void encode(EncoderContext context);
}
