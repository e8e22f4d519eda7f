/*
 * Stores a value on a View, either through the subclass's getValue and setValue or, on older
 * platform versions, in the view's tag under tagKey. Tag-stored changes also put an accessibility
 * delegate wrapper on the view and send a content-change notification with eventFlags.
 */
package accessibility;

import android.os.Build;
import android.view.View;

import encoding.Utf8Codec;

import java.nio.ByteBuffer;

import viewsupport.DelegateAdapter;
import viewsupport.DelegateWrapper;
import viewsupport.TransitionNames;

public abstract class ViewTagProperty {
    public int tagKey;
    public Object valueType;
    public int eventFlags;
    public int minSdkVersion;

    /**
     * Creates the shared Utf8Codec default instance on first construction and reuses it
     * afterwards.
     */
    public ViewTagProperty() {
        if (Utf8Codec.defaultInstance == null) {
            Utf8Codec.defaultInstance = new Utf8Codec();
        }
    }

    // Reads a short at the given offset, or 0 when the offset lies past the end.
    public int readShort(int offset) {
        if (offset < this.eventFlags) {
            return ((ByteBuffer) this.valueType).getShort(this.minSdkVersion + offset);
        }
        return 0;
    }

    public abstract Object getValue(View view);

    public abstract void setValue(View view, Object value);

    public void setValueOnView(View view, Object value) {
        Object currentValue;
        // On a platform at or above minSdkVersion, the subclass setter does all the work and no
        // tag, delegate or notification is touched.
        if (Build.VERSION.SDK_INT >= minSdkVersion) {
            setValue(view, value);
            return;
        }
        if (Build.VERSION.SDK_INT >= minSdkVersion) {
            currentValue = getValue(view);
        } else {
            currentValue = view.getTag(tagKey);
            // A tag of the wrong type counts as null, so it is compared as if no value were
            // stored.
            if (!((Class) valueType).isInstance(currentValue)) {
                currentValue = null;
            }
        }
        if (!valuesEqual(currentValue, value)) {
            // Reuses the wrapper already held by a DelegateAdapter, wraps any other delegate, or
            // creates an empty wrapper when the view has none. The tag is written and the
            // notification sent only after that wrapper is set.
            View.AccessibilityDelegate delegate = TransitionNames.getAccessibilityDelegate(view);
            DelegateWrapper wrapper = null;
            if (delegate == null) {
                wrapper = null;
            } else if (delegate instanceof DelegateAdapter) {
                wrapper = ((DelegateAdapter) delegate).wrapper;
            } else {
                wrapper = new DelegateWrapper(delegate);
            }
            if (wrapper == null) {
                wrapper = new DelegateWrapper();
            }
            TransitionNames.setAccessibilityDelegate(view, wrapper);
            view.setTag(tagKey, value);
            TransitionNames.notifyContentChange(view, eventFlags);
        }
    }

    public abstract boolean valuesEqual(Object value1, Object value2);

    /**
     * Skips the codec setup done by the no-argument constructor.
     */
    public ViewTagProperty(int unused) {
    }
}
