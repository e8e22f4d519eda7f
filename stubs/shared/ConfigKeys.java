// Stand-in for the camera library's configuration (obfuscated name): its option keys and the parameters it is built from.
package shared;

import camera.impl.ParamsSnapshot;

public class ConfigKeys {

    public static final Object opt1 = new Object();
    public static final Object opt2 = new Object();
    public static final Object opt3 = new Object();
    public static final Object retries = new Object();
    public static final Object enabled = new Object();

    public final ParamsSnapshot params;

    public ConfigKeys(ParamsSnapshot params) {
        this.params = params;
    }
}
