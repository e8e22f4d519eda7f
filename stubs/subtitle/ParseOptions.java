// Stand-in for media3's SubtitleParser.OutputOptions.
package subtitle;

public class ParseOptions {
}
