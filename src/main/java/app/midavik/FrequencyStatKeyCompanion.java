/*
 * A final class with no fields or methods, so its instances carry nothing.
 */
package app.midavik;

public final class FrequencyStatKeyCompanion {
}
