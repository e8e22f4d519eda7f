// Stand-in for media3's Loader.UnexpectedLoaderException: a load ended by an unexpected throwable.
package loader;

import java.io.IOException;

public class UnexpectedLoaderException extends IOException {
}
