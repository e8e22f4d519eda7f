// Stand-in for the app-events SDK's flush behaviour: automatic or only when asked.
package app.push;

public enum FlushMode {
    AUTO,
    EXPLICIT_ONLY
}
