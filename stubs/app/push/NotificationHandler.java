// Stand-in for the app-events SDK's events of one session waiting to be sent.
package app.push;

import java.util.ArrayList;
import java.util.List;

public final class NotificationHandler {

  public final List<Object> events = new ArrayList<>();
}
