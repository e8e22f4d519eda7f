// Stand-in for media3's HttpDataSource.CleartextNotPermittedException.
package datasource;

import java.io.IOException;

public class CleartextException extends IOException {
}
