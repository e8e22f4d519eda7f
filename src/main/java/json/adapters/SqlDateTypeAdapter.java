/*
 * Converts java.sql Date, Time and Timestamp values to and from JSON strings as a TypeAdapter,
 * with the mode field i choosing the behaviour. Modes 0 and 1 parse and format through their own
 * SimpleDateFormat and lock on the adapter while doing so, because that formatter keeps mutable
 * state. Mode 2 wraps another adapter that reads and writes java.util.Date and turns its result
 * into a Timestamp. The three a_2 constants are read by SqlTypeAdapters.
 */
package json.adapters;

import gson.TypeAdapter;

import Pd.v_2;

import Sd.a_2;

import stream.JsonReader;

import stream.JsonToken;

import stream.JsonWriter;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends TypeAdapter {
    /**
     * Mode selector: 0 for java.sql.Date, 1 for java.sql.Time, 2 for Timestamp through a delegate
     * adapter.
     */
    public final int i;
    /**
     * A SimpleDateFormat in modes 0 and 1, or the delegate TypeAdapter in mode 2; each branch
     * casts it to the type its mode uses.
     */
    public final Object format;

    public static final a_2 DATE_FACTORY = new a_2(3);
    public static final a_2 TIME_FACTORY = new a_2(4);
    public static final a_2 TIMESTAMP_FACTORY = new a_2(5);

    /**
     * Builds mode 2; read expects the delegate to return a java.util.Date or null.
     */
    public SqlDateTypeAdapter(TypeAdapter typeAdapter) {
        super();
        this.i = 2;
        this.format = typeAdapter;
    }

    public SqlDateTypeAdapter(int i) {
        super();
        this.i = i;
        // Only 1 selects the 12-hour clock pattern; every other value gets the date-only pattern,
        // and both use the default locale, so month names and AM/PM markers follow it.
        switch (i) {
            case 1:
                this.format = new SimpleDateFormat("hh:mm:ss a");
                return;
            default:
                this.format = new SimpleDateFormat("MMM d, yyyy");
                return;
        }
    }

    @Override // gson.TypeAdapter
    public final Object read(JsonReader reader) {
        Date date;
        Time time;
        Timestamp timestamp;
        switch (this.i) {
            case 0:
                // Locked on this because parse changes the shared SimpleDateFormat's internal
                // state.
                synchronized (this) {
                    // A JSON null is consumed so the reader moves past it, and it maps to a null
                    // Date.
                    if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull();
                        date = null;
                    } else {
                        try {
                            // The parsed java.util.Date's epoch milliseconds become the
                            // java.sql.Date, interpreted in the default time zone.
                            date = new Date(((SimpleDateFormat) this.format).parse(reader.nextString()).getTime());
                        } catch (ParseException e) {
                            // A string that does not match the pattern is rethrown as a v_2 built
                            // with 8 and the ParseException as cause.
                            throw new v_2(8, e);
                        }
                    }
                }
                return date;
            case 1:
                synchronized (this) {
                    if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull();
                        time = null;
                    } else {
                        try {
                            // hh accepts 1 to 12 and the AM/PM marker chooses the half of the day.
                            time = new Time(((SimpleDateFormat) this.format).parse(reader.nextString()).getTime());
                        } catch (ParseException e) {
                            throw new v_2(8, e);
                        }
                    }
                }
                return time;
            default:
                // No lock here; the delegate's result is converted through its epoch milliseconds,
                // and null stays null.
                java.util.Date parsed = (java.util.Date) ((TypeAdapter) this.format).read(reader);
                if (parsed != null) {
                    timestamp = new Timestamp(parsed.getTime());
                } else {
                    timestamp = null;
                }
                return timestamp;
        }
    }

    @Override // gson.TypeAdapter
    public final void write(JsonWriter writer, Object obj) {
        switch (this.i) {
            case 0:
                Date date = (Date) obj;
                synchronized (this) {
                    // A null value is written as JSON null instead of being formatted.
                    if (date == null) {
                        writer.value(null);
                    } else {
                        writer.value(((SimpleDateFormat) this.format).format(date));
                    }
                }
                return;
            case 1:
                Time time = (Time) obj;
                synchronized (this) {
                    if (time == null) {
                        writer.value(null);
                    } else {
                        writer.value(((SimpleDateFormat) this.format).format(time));
                    }
                }
                return;
            // Mode 2 hands the Timestamp, a java.util.Date subclass, to the delegate unchanged.
            default:
                ((TypeAdapter) this.format).write(writer, (Timestamp) obj);
                return;
        }
    }
}
