// Stand-in for the app-events SDK's settings read by StartupTask: its flush behaviour, automatic here.
package app.bradeza;

import app.push.FlushMode;

public class Config {

    public static FlushMode getFlushMode() {
        return FlushMode.AUTO;
    }
}
