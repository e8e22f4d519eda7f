// Stand-in for media3's UtcTimingElement: the manifest's clock source, a scheme and its value.
package dash;

public class UtcTimingElement {

  public String schemeIdUri;

  public String value;
}
