// Stand-in for the app-events SDK's reasons for a flush, of which StartupTask uses the timer.
package app.push;

public enum FlushReason {
    TIMER
}
