/*
 * Checks at class load whether java.sql.Date can be loaded. If it can, the static fields hold the
 * SQL date and time adapter factories; if not, all five are null and SQL_AVAILABLE is false.
 * Callers must check SQL_AVAILABLE, or test for null, before using any of them.
 */
package json.adapters;

import Sd.a_2;

import java.sql.Date;
import java.sql.Timestamp;

public abstract class SqlTypeAdapters {
    public static ClassTypeFactory dateFactory;
    public static ClassTypeFactory timestampFactory;
    public static a_2 dateTypeFactory;
    public static a_2 timeTypeFactory;
    public static a_2 timestampTypeFactory;
    public static final boolean SQL_AVAILABLE;

    static {
        boolean bl;
        try {
            // forName throws ClassNotFoundException when the class is absent from the runtime,
            // which selects the null branch.
            Class.forName("java.sql.Date");
            bl = true;
        } catch (ClassNotFoundException e) {
            bl = false;
        }
        SQL_AVAILABLE = bl;
        if (bl) {
            dateFactory = new ClassTypeFactory(Date.class, 0);
            timestampFactory = new ClassTypeFactory(Timestamp.class, 1);
            dateTypeFactory = SqlDateTypeAdapter.DATE_FACTORY;
            timeTypeFactory = SqlDateTypeAdapter.TIME_FACTORY;
            timestampTypeFactory = SqlDateTypeAdapter.TIMESTAMP_FACTORY;
        } else {
            dateFactory = null;
            timestampFactory = null;
            dateTypeFactory = null;
            timeTypeFactory = null;
            timestampTypeFactory = null;
        }
    }
}
