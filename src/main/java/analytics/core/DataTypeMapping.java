/*
 * Builds, once at class load, a table that maps each DataType constant's ordinal to a case number
 * from 1 to 10, so switches over DataType can branch on fixed integers instead of on the
 * constants.
 */
package analytics.core;

import core.model.DataType;

// Lookup table from DataType ordinals to switch case labels.
public abstract class DataTypeMapping {
    public static final int[] $SwitchMap$core$model$DataType;

    static {
        // Sized by values().length so every ordinal has a slot, and slots for constants not listed
        // below stay 0.
        int[] ordinals = new int[DataType.values().length];
        // Each assignment is wrapped on its own, so a constant missing from the enum at run time
        // only leaves its slot at 0 and the rest of the table still loads.
        try {
            ordinals[DataType.INTEGER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[DataType.DOUBLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[DataType.LONG.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[DataType.BOOLEAN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[DataType.FLOAT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[DataType.JSON_ARRAY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[DataType.JSON_OBJECT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[DataType.ARRAY.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[DataType.STRING.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[DataType.ISO_STRING.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$core$model$DataType = ordinals;
    }
}
