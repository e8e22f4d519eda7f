/*
 * Holds a one-element array of style resource IDs as a shared constant.
 */
package inapp;

public abstract class InAppResources {
    public static final int[] STYLE_IDS = {2130968970};
}
