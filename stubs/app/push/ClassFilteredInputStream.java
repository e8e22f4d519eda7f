// Stand-in for the app-events SDK's object stream that reads its persisted event classes.
package app.push;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class ClassFilteredInputStream extends ObjectInputStream {

    public ClassFilteredInputStream(InputStream in) throws IOException {
        super(in);
    }
}
