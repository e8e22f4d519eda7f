// Stand-in for the app-events SDK's key of stored events (access token and app id pair): only the type.
package app.push;

import java.io.Serializable;

public final class EventTask implements Serializable {
}
