package app.options;

/**
 * An {@link Encoder} that also supplies a {@link ResourceEncoder} for the given options.
 */
public interface ResourceEncoderProvider extends Encoder {
  /**
   * Returns the {@link ResourceEncoder} for the given options.
   *
   * @param options The {@link Options}
   */
  ResourceEncoder getEncoder(Options options);
}
