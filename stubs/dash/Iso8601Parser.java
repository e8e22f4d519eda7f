// Stand-in for media3's DashMediaSource ISO 8601 parser of an http-iso UTC timing answer.
package dash;

public class Iso8601Parser {
}
