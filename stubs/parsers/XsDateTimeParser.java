// Stand-in for media3's DashMediaSource xs:dateTime parser of an http-xsdate UTC timing answer.
package parsers;

public class XsDateTimeParser {

  public final int kind;

  public XsDateTimeParser(int kind) {
    this.kind = kind;
  }
}
