/*
 * Accepts a file name only when it starts with the stored prefix; the directory is ignored.
 */
package app.files;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixFilter implements FilenameFilter {

    public final String prefix;

    public PrefixFilter(String str) {
        prefix = str;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.startsWith(prefix);
    }

}
