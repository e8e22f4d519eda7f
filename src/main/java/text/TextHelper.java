/*
 * Offers copyOrEmpty, which returns "" for null or empty input and otherwise an equal string built
 * through a StringBuilder.
 */
package text;

import android.text.TextUtils;

import java.util.regex.Pattern;

public abstract class TextHelper {
    public static final int NONE = 0;
    static {
        Pattern.compile("[0-9]*[a-z|A-Z]*[一-龥]*");
    }

    public static String copyOrEmpty(String obj) {
        StringBuilder sb = new StringBuilder(512);
        // TextUtils.isEmpty is true for both null and zero length, so null never reaches append.
        if (!TextUtils.isEmpty(obj)) {
            sb.append(obj);
        }
        return sb.toString();
    }
}
