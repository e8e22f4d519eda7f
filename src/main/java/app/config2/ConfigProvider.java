/*
 * Supplies a Point2 configuration through its single getConfig method.
 */
package app.config2;

import app.geometry.Point2;

public interface ConfigProvider {
    Point2 getConfig();

}
