/*
 * Describes a serial shape: its name, kind, nullability and inline flag, plus per-element names,
 * descriptors, annotations and optionality. getElementIndex maps a name to an index.
 */
package serial.kinds;

import app.cache.CacheKeys;

import java.util.List;

public interface SerialDescriptor {
    List getAnnotations();

    List getElementAnnotations(int i);

    SerialDescriptor getElementDescriptor(int i);

    int getElementIndex(String str);

    String getElementName(int i);

    int getElementsCount();

    CacheKeys getKind();

    boolean isElementOptional(int i);

    boolean isInline();

    boolean isNullable();

    String serialName();
}
