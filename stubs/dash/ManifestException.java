// Stand-in for media3's DashMediaSource manifest error, set when stale manifest reloads give up.
package dash;

import java.io.IOException;

public class ManifestException extends IOException {
}
