// Stand-in for the camera library's config option key: its id, value class and token.
package camera.impl;

public class OptionKey {

    public final String id;
    public final Class<?> valueClass;
    public final Object token;

    public OptionKey(String id, Class<?> valueClass, Object token) {
        this.id = id;
        this.valueClass = valueClass;
        this.token = token;
    }
}
