// Stand-in for Glide's Options, given to an encoder.
package encode;

public class EncodeOptions {
}
