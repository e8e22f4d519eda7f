// Stand-in for a camera library option value (obfuscated name) that SdkUtils.buildDefaultConfig puts in its parameters.
package cameraoptions;

public class ConfigOption3 {
}
