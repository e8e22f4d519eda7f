/*
 * Wraps one string in BaseData and prints it as the backgroundColor in toString.
 */
package app.style;

import util.StringUtils;

public final class ImageStyle extends BaseData {
    @Override
    public final String toString() {
        return StringUtils.concat(new StringBuilder("ImageStyle(backgroundColor='"), (String) this.data, "')");
    }

    public ImageStyle(String str) {
        super(str);
    }
}
