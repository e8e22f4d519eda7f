/*
 * Defines option keys for a target's class and name in an options holder, each with a null
 * default.
 */
package app.camera;

import camera.impl.OptionKey;
import camera.impl.OptionsHolder;

public interface TargetOptions extends OptionsHolder {
    public static final OptionKey TARGET_CLASS = new OptionKey("camerax.core.target.class", Class.class, null);
    public static final OptionKey TARGET_NAME = new OptionKey("camerax.core.target.name", String.class, null);
}
